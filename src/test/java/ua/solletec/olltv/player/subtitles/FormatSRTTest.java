/*
 * Tests that FormatSRT reads SRT bytes into a TimedTextObject whose captions iterate by start
 * time, and that the object, once init() has run, answers which cue is showing at a playback
 * position. The sample mixes CRLF line ends, a byte order mark, cues out of order and a final cue
 * without a blank line.
 */
package ua.solletec.olltv.player.subtitles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class FormatSRTTest {

    /**
     * The text is fed as UTF-8 bytes, so the byte order mark reaches the parser ahead of the first
     * cue number.
     */
    private static TimedTextObject parse(String srt) throws IOException {
        return new FormatSRT().parseFile(new ByteArrayInputStream(srt.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * The map's value order is taken as is; the assertions rely on it being start-time order, not
     * file order.
     */
    private static List<Caption> captions(TimedTextObject tto) {
        return new ArrayList<>(tto.captions.values());
    }

    /**
     * Windows line ends, a byte order mark, cues out of file order and a last cue without a blank
     * line after it.
     */
    private static final String SRT = "\uFEFF1\r\n"
            + "00:00:01,000 --> 00:00:03,500\r\n"
            + "Перший рядок\r\n"
            + "Другий рядок\r\n"
            + "\r\n"
            + "3\r\n"
            + "01:01:10,250 --> 01:01:12,000\r\n"
            + "<i>Кінець</i>\r\n"
            + "\r\n"
            + "2\r\n"
            + "00:00:05,000 --> 00:00:07,040\r\n"
            + "Друга репліка";

    @Test
    public void cuesAreTimedInMillisecondsAndOrderedByStart() throws IOException {
        List<Caption> captions = captions(parse(SRT));

        assertEquals(3, captions.size());
        assertEquals(1000, captions.get(0).getStart());
        assertEquals(3500, captions.get(0).getEnd());
        assertEquals(5000, captions.get(1).getStart());
        assertEquals(7040, captions.get(1).getEnd());
        assertEquals("Друга репліка", captions.get(1).getText());
        // 01:01:10,250 gives (3600 + 70) * 1000 + 250 = 3670250 ms.
        assertEquals((3600 + 70) * 1000 + 250, captions.get(2).getStart());
        assertEquals((3600 + 72) * 1000, captions.get(2).getEnd());
    }

    @Test
    public void linesOfACueAreJoinedWithHtmlBreaksAndTagsKept() throws IOException {
        List<Caption> captions = captions(parse(SRT));

        assertEquals("Перший рядок<br />Другий рядок", captions.get(0).getText());
        assertEquals("<i>Кінець</i>", captions.get(2).getText());
    }

    @Test
    public void playerFindsTheCueOfAPositionAfterGapsAndBackwardSeeks() throws IOException {
        TimedTextObject tto = parse(SRT);
        tto.init();

        // 4000 ms falls in the gap between 3500 and 5000; asking for 1000 after 6000 is a backward
        // seek; 3671000 lies inside the last cue, which ends at 3672000, so content is finished
        // only after that point.
        assertTrue(tto.hasTextToDisplay(2000));
        assertEquals("Перший рядок<br />Другий рядок", tto.getCurrentText());
        assertFalse(tto.hasTextToDisplay(4000));
        assertTrue(tto.hasTextToDisplay(6000));
        assertEquals("Друга репліка", tto.getCurrentText());
        assertTrue(tto.hasTextToDisplay(1000));
        assertEquals("Перший рядок<br />Другий рядок", tto.getCurrentText());
        assertTrue(tto.hasTextToDisplay(3671000));
        assertEquals("<i>Кінець</i>", tto.getCurrentText());
        assertFalse(tto.textContentFinished(3671000));
        assertTrue(tto.textContentFinished(3673000));
    }

    @Test
    public void badTimingSkipsOnlyItsCueAndSameStartsAreBothKept() throws IOException {
        TimedTextObject tto = parse("1\n"
                + "00:00:0x,000 --> 00:00:02,000\n"
                + "Зіпсована\n"
                + "\n"
                + "2\n"
                + "00:00:03,000 --> 00:00:04,000\n"
                + "Перша\n"
                + "\n"
                + "3\n"
                + "00:00:03,000 --> 00:00:05,000\n"
                + "Друга\n"
                + "\n");
        List<Caption> captions = captions(tto);

        assertEquals(2, captions.size());
        assertEquals("Перша", captions.get(0).getText());
        assertEquals("Друга", captions.get(1).getText());
        assertEquals(3000, captions.get(1).getStart());
        assertTrue(tto.warnings.contains("line 2"));
    }
}
