package ua.solletec.olltv.player.subtitles;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a SubRip (.srt) file: cues separated by blank lines, each a number, a timing line
 * "00:01:02,500 --> 00:01:04,000" and one or more lines of text. The cue numbers are not read;
 * the captions are keyed by their start, so they come out in time order whatever the file's order.
 */
public class FormatSRT {

    private static final String TIMING_SEPARATOR = "-->";
    private static final String LINE_BREAK = "<br />";
    /**
     * hours:minutes:seconds,milliseconds; some files write a dot before the milliseconds.
     */
    private static final Pattern TIME = Pattern.compile("(\\d+):(\\d{2}):(\\d{2})[,.](\\d{3})");

    /**
     * Reads the stream (UTF-8) to its end; the caller closes it. A cue whose timing line cannot be
     * read is skipped and noted in the warnings.
     */
    public TimedTextObject parseFile(InputStream is) throws IOException {
        TimedTextObject tto = new TimedTextObject();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

        int lineNumber = 0;
        boolean inCue = false;
        boolean skippingCue = false;
        int start = 0;
        int end = 0;
        StringBuilder text = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            lineNumber++;
            line = line.trim();
            if (line.isEmpty()) {
                // a blank line ends the cue
                if (inCue) {
                    addCaption(tto, new Caption(start, end, text.toString()));
                }
                inCue = false;
                skippingCue = false;
            } else if (inCue) {
                if (text.length() > 0) {
                    text.append(LINE_BREAK);
                }
                text.append(line);
            } else if (!skippingCue && line.contains(TIMING_SEPARATOR)) {
                int separator = line.indexOf(TIMING_SEPARATOR);
                start = parseTime(line.substring(0, separator));
                end = parseTime(line.substring(separator + TIMING_SEPARATOR.length()));
                if (start < 0 || end < 0) {
                    tto.warnings += "incorrect time format at line " + lineNumber + "\n\n";
                    skippingCue = true;
                } else {
                    inCue = true;
                    text.setLength(0);
                }
            }
            // any other line before the timing line is the cue number: ignored
        }
        // the last cue may end with the file instead of a blank line
        if (inCue) {
            addCaption(tto, new Caption(start, end, text.toString()));
        }
        tto.built = true;
        return tto;
    }

    /**
     * Two cues that start at the same millisecond both stay: the later one in the file is keyed one
     * millisecond later (its own start is unchanged).
     */
    private void addCaption(TimedTextObject tto, Caption caption) {
        int key = caption.getStart();
        while (tto.captions.containsKey(key)) {
            key++;
        }
        tto.captions.put(key, caption);
    }

    /**
     * Milliseconds, or -1 when the text does not start with a time. What follows the time (SRT
     * position coordinates) is ignored.
     */
    private int parseTime(String time) {
        Matcher matcher = TIME.matcher(time.trim());
        if (!matcher.lookingAt()) {
            return -1;
        }
        int hours = Integer.parseInt(matcher.group(1));
        int minutes = Integer.parseInt(matcher.group(2));
        int seconds = Integer.parseInt(matcher.group(3));
        int millis = Integer.parseInt(matcher.group(4));
        return ((hours * 60 + minutes) * 60 + seconds) * 1000 + millis;
    }
}
