package ua.solletec.olltv.player.subtitles;

/**
 * One cue of a subtitle file: its text, shown from start to end (milliseconds of playback).
 * The text is HTML: lines are joined with line breaks and the file's own tags are kept.
 */
public class Caption {

    private final int mStart;
    private final int mEnd;
    private final String mText;

    Caption(int start, int end, String text) {
        mStart = start;
        mEnd = end;
        mText = text;
    }

    public int getStart() {
        return mStart;
    }

    public int getEnd() {
        return mEnd;
    }

    public String getText() {
        return mText;
    }
}
