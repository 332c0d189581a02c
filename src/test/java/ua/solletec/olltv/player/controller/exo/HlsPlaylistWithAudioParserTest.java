/*
 * Tests that HlsPlaylistWithAudioParser turns master-playlist text into an HlsCustomMasterPlayList
 * of variants, audio tracks and subtitles, and media-playlist text into an HlsMediaPlaylist of
 * segments with a live flag. Every case parses a string against the same BASE URI, so the expected
 * resolved addresses can be derived from it. The master's masterVideo() and masterAudio(i) are
 * checked as the playlists the player receives. Text the parser cannot read must end in an
 * IOException rather than a partial playlist.
 */
package ua.solletec.olltv.player.controller.exo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.android.exoplayer.chunk.Format;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsMediaPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

/**
 * Robolectric only for android.net.Uri, which resolves the audio track URIs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HlsPlaylistWithAudioParserTest {

    /**
     * The query string and the last path segment matter: a relative audio URI resolves against the
     * folder of the master file, and the token is dropped.
     */
    private static final String BASE = "http://tv.example.com/live/ch1/master.m3u8?token=abc";

    /**
     * Three audio renditions share one group but only two carry a URI; attribute order varies
     * between lines, and the last variant has neither RESOLUTION nor video codecs.
     */
    private static final String MASTER = "#EXTM3U\n"
            + "#EXT-X-VERSION:4\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"ukr\",NAME=\"Українська\",DEFAULT=YES\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"rus\",NAME=\"Русский\",URI=\"audio/rus/index.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",NAME=\"English\",LANGUAGE=\"eng\",URI=\"http://cdn.example.com/eng.m3u8\"\n"
            + "#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"subs\",LANGUAGE=\"ukr\",NAME=\"Субтитри\",URI=\"subs/ukr.m3u8\"\n"
            + "\n"
            + "#EXT-X-STREAM-INF:AVERAGE-BANDWIDTH=700000,BANDWIDTH=800000,CODECS=\"avc1.4d401e,mp4a.40.2\",RESOLUTION=640x360,AUDIO=\"aac\"\n"
            + "low/index.m3u8\n"
            + "#EXT-X-STREAM-INF:RESOLUTION=1280x720,BANDWIDTH=2500000,AUDIO=\"aac\"\n"
            + "mid/index.m3u8\n"
            + "#EXT-X-STREAM-INF:BANDWIDTH=64000,CODECS=\"mp4a.40.2\"\n"
            + "http://cdn.example.com/radio.m3u8\n";

    /**
     * Each call builds a fresh parser, so no state carries between tests.
     */
    private static HlsPlaylist parse(String text) throws IOException {
        return new HlsPlaylistWithAudioParser().parse(BASE, text);
    }

    @Test
    public void masterPlaylistGivesVariantsWithBitrateResolutionAndCodecs() throws IOException {
        HlsCustomMasterPlayList master = (HlsCustomMasterPlayList) parse(MASTER);

        assertEquals(BASE, master.baseUri);
        assertEquals(3, master.variants.size());
        Format low = master.variants.get(0).getFormat();
        assertEquals("low/index.m3u8", master.variants.get(0).url);
        // BANDWIDTH, not AVERAGE-BANDWIDTH, becomes the bitrate: 800000 rather than 700000.
        assertEquals(800000, low.bitrate);
        assertEquals("avc1.4d401e,mp4a.40.2", low.codecs);
        assertEquals(640, low.width);
        assertEquals(360, low.height);
        Format mid = master.variants.get(1).getFormat();
        assertEquals(2500000, mid.bitrate);
        assertEquals(1280, mid.width);
        assertEquals(720, mid.height);
        // An absent CODECS attribute stays null, while an absent RESOLUTION gives -1 for width and
        // height, as the radio variant shows.
        assertNull(mid.codecs);
        Format radio = master.variants.get(2).getFormat();
        // Variant URLs are kept as written, relative or absolute, without resolving them against
        // BASE.
        assertEquals("http://cdn.example.com/radio.m3u8", master.variants.get(2).url);
        assertEquals(64000, radio.bitrate);
        assertEquals(-1, radio.width);
        assertEquals(-1, radio.height);

        // The video master keeps all three variants and only the SUBTITLES rendition, whose URI is
        // also left unresolved.
        HlsMasterPlaylist video = master.masterVideo();
        assertEquals(3, video.variants.size());
        assertEquals(1, video.subtitles.size());
        assertEquals("Субтитри", video.subtitles.get(0).name);
        assertEquals("ukr", video.subtitles.get(0).language);
        assertEquals("subs/ukr.m3u8", video.subtitles.get(0).uri);
    }

    @Test
    public void audioRenditionsWithAUriBecomeTracksThatResolveAgainstThePlaylist() throws IOException {
        HlsCustomMasterPlayList master = (HlsCustomMasterPlayList) parse(MASTER);

        // The Ukrainian rendition has no URI: it is the sound inside the variants (track 0).
        assertEquals(2, master.audioTracks.size());
        assertEquals("rus", master.audioTracks.get(0).getLanguage());
        assertEquals("audio/rus/index.m3u8", master.audioTracks.get(0).getUri());
        assertEquals("eng", master.audioTracks.get(1).getLanguage());
        assertEquals("http://cdn.example.com/eng.m3u8", master.audioTracks.get(1).getUri());

        // Resolving "audio/rus/index.m3u8" against BASE replaces "master.m3u8?token=abc" with the
        // relative path under ".../live/ch1/", while an absolute URI is taken unchanged as the
        // single variant of its audio master.
        assertEquals("http://tv.example.com/live/ch1/audio/rus/index.m3u8", master.masterAudio(0).baseUri);
        assertEquals("http://cdn.example.com/eng.m3u8", master.masterAudio(1).variants.get(0).url);
    }

    @Test
    public void mediaPlaylistGivesSegmentsAndIsLiveUntilItsEndTag() throws IOException {
        // CRLF line ends, and EXTINF lines with a trailing comma, with a title and with no comma
        // at all, so the duration must be read up to the comma or the line end.
        String media = "#EXTM3U\r\n"
                + "#EXT-X-TARGETDURATION:10\r\n"
                + "#EXT-X-MEDIA-SEQUENCE:2680\r\n"
                + "#EXTINF:9.009,\r\n"
                + "seg2680.ts\r\n"
                + "#EXTINF:9.5,Новини\r\n"
                + "seg2681.ts\r\n"
                + "#EXTINF:3\r\n"
                + "http://cdn.example.com/seg2682.ts\r\n";

        HlsMediaPlaylist live = (HlsMediaPlaylist) parse(media);
        assertTrue(live.live);
        assertEquals(BASE, live.baseUri);
        assertEquals(2680, live.mediaSequence);
        assertEquals(10, live.targetDurationSecs);
        assertEquals(3, live.segments.size());
        assertEquals("seg2680.ts", live.segments.get(0).url);
        assertEquals(9.009, live.segments.get(0).durationSecs, 1e-9);
        assertEquals(9.5, live.segments.get(1).durationSecs, 1e-9);
        assertEquals("http://cdn.example.com/seg2682.ts", live.segments.get(2).url);
        assertEquals(3.0, live.segments.get(2).durationSecs, 1e-9);

        // The same text with an end tag appended: only the live flag should change.
        HlsMediaPlaylist recorded = (HlsMediaPlaylist) parse(media + "#EXT-X-ENDLIST\r\n");
        assertFalse(recorded.live);
    }

    @Test
    public void unreadablePlaylistsAreLoadErrors() {
        // Four failures: no M3U header, a variant without BANDWIDTH, a non-numeric BANDWIDTH and a
        // non-numeric segment duration.
        assertUnreadable("<html>Not found</html>");
        assertUnreadable("#EXTM3U\n#EXT-X-STREAM-INF:RESOLUTION=640x360\nlow.m3u8\n");
        assertUnreadable("#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=high\nlow.m3u8\n");
        assertUnreadable("#EXTM3U\n#EXTINF:long,\nseg.ts\n");
    }

    /**
     * Only an IOException passes; a playlist that parses fails the test, and any other exception
     * escapes and fails it too.
     */
    private static void assertUnreadable(String text) {
        try {
            parse(text);
            fail("parsed: " + text);
        } catch (IOException expected) {
            // ManifestFetcher hands this to onSingleManifestError
        }
    }
}
