/*
 * Stand-in for the media and image host (media.video-provider.example) that the content API's answers point at:
 * HLS for every playable id (a master playlist with variants and an audio group per language, media playlists:
 * live ones sliding with the clock, archive and video ones ending after their length; segments of MPEG-TS null
 * packets), SRT subtitles made for the item's length, and solid-colour placeholder PNGs for the images it names.
 */
package ua.solletec.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.time.ZonedDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Routes each path by four patterns, and answers 404 for playlists, segments and subtitles of ids
 * the Catalogue does not know; images are drawn for any name. Each playlist request records its id
 * for streamed(). The master playlist lists one audio rendition per catalogue language, with the
 * first as the default, plus three video variants for HD items or two otherwise. A duration of 0
 * counts as live: six 10-second segments ending at the clock's current segment. Any other duration
 * gets ceil(duration/10) segments and an end tag; for 25 s that is 10, 10 and 5. Segments are 1 +
 * n%16 null packets. Subtitle cues start every 20 s and last 10 s. Images are solid colours taken
 * from a hash of kind/id.
 */
public class MediaHost {
    private static final int SEGMENT = 10;
    private static final int LIVE_WINDOW = 6;
    private static final int SUBTITLE_EVERY = 20;
    private static final int[][] VARIANTS = {{800_000, 640, 360}, {2_500_000, 1280, 720}, {5_000_000, 1920, 1080}};
    private static final Pattern HLS = Pattern.compile("/hls/([^/]+)/(master|v(\\d+)|a_([a-z]+))\\.m3u8");
    private static final Pattern SEGMENT_PATH = Pattern.compile("/hls/([^/]+)/seg/[^/]+/(\\d+)\\.ts");
    private static final Pattern SRT = Pattern.compile("/srt/([^/]+)/([a-z]+)\\.srt");
    private static final Pattern IMAGE = Pattern.compile("/img/([a-z]+)/([^/]+)\\.png");

    /** The data's three-letter codes (those of the app's subtitles) as HLS names languages. */
    private static final Map<String, String> LANGUAGES = Map.of("ukr", "uk", "eng", "en", "rus", "ru");

    private final HttpServer mServer;
    private final Catalogue mCatalogue;
    private final Set<String> mStreamed = ConcurrentHashMap.newKeySet();

    MediaHost(InetAddress address, int port, Catalogue catalogue) throws IOException {
        mCatalogue = catalogue;
        mServer = Http.server(address, port, "/", this::handle);
    }

    void start() {
        mServer.start();
    }

    void stop() {
        mServer.stop(0);
    }

    /** The ids whose playlists were asked for. */
    public Set<String> streamed() {
        return new HashSet<>(mStreamed);
    }

    static String masterUrl(String id) {
        return "http://" + StandIns.MEDIA_HOST + "/hls/" + id + "/master.m3u8";
    }

    static String subtitleUrl(String id, String language) {
        return "http://" + StandIns.MEDIA_HOST + "/srt/" + id + "/" + language + ".srt";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher m;
        if ((m = HLS.matcher(path)).matches() && mCatalogue.entry(m.group(1)) != null) {
            Catalogue.Entry entry = mCatalogue.entry(m.group(1));
            mStreamed.add(m.group(1));
            String body = "master".equals(m.group(2)) ? master(entry)
                    : m.group(3) != null ? media(entry, "v" + m.group(3)) : media(entry, "a_" + m.group(4));
            Http.text(exchange, 200, "application/vnd.apple.mpegurl", body);
        } else if ((m = SEGMENT_PATH.matcher(path)).matches() && mCatalogue.entry(m.group(1)) != null) {
            Http.send(exchange, 200, "video/mp2t", nullPackets(Integer.parseInt(m.group(2))));
        } else if ((m = SRT.matcher(path)).matches() && mCatalogue.entry(m.group(1)) != null
                && mCatalogue.subtitles(mCatalogue.entry(m.group(1))).contains(m.group(2))) {
            Http.text(exchange, 200, "application/x-subrip; charset=utf-8", srt(mCatalogue.entry(m.group(1)), m.group(2)));
        } else if ((m = IMAGE.matcher(path)).matches()) {
            Http.send(exchange, 200, "image/png", png(m.group(1), m.group(2)));
        } else {
            Http.text(exchange, 404, "text/plain", "not here: " + path);
        }
    }

    private String master(Catalogue.Entry entry) {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:4\n");
        List<String> languages = mCatalogue.audio(entry);
        for (int i = 0; i < languages.size(); i++) {
            String language = languages.get(i);
            playlist.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"audio\",LANGUAGE=\"").append(LANGUAGES.getOrDefault(language, language))
                    .append("\",NAME=\"").append(language.toUpperCase(Locale.ROOT)).append("\",DEFAULT=")
                    .append(i == 0 ? "YES" : "NO").append(",AUTOSELECT=YES,URI=\"a_").append(language).append(".m3u8\"\n");
        }
        int variants = mCatalogue.hd(entry) ? VARIANTS.length : VARIANTS.length - 1;
        for (int i = 0; i < variants; i++) {
            playlist.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(VARIANTS[i][0]).append(",RESOLUTION=")
                    .append(VARIANTS[i][1]).append('x').append(VARIANTS[i][2]).append(",AUDIO=\"audio\"\n")
                    .append('v').append(VARIANTS[i][0]).append(".m3u8\n");
        }
        return playlist.toString();
    }

    /** A live stream shows the last segments of the clock; anything else all its segments and an end. */
    private String media(Catalogue.Entry entry, String rendition) {
        ZonedDateTime now = mCatalogue.now();
        int duration = mCatalogue.duration(entry, now);
        long first = duration == 0 ? now.toEpochSecond() / SEGMENT - LIVE_WINDOW : 0;
        long count = duration == 0 ? LIVE_WINDOW : (duration + SEGMENT - 1) / SEGMENT;
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                .append(SEGMENT).append("\n#EXT-X-MEDIA-SEQUENCE:").append(first).append('\n');
        if (duration > 0) {
            playlist.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        }
        for (long n = first; n < first + count; n++) {
            long length = duration > 0 && n == count - 1 ? duration - n * SEGMENT : SEGMENT;
            playlist.append("#EXTINF:").append(length).append(".0,\nseg/").append(rendition).append('/').append(n).append(".ts\n");
        }
        if (duration > 0) {
            playlist.append("#EXT-X-ENDLIST\n");
        }
        return playlist.toString();
    }

    /** MPEG-TS null packets (PID 0x1FFF), as many as the segment number picks between 1 and 16. */
    private static byte[] nullPackets(int segment) {
        byte[] packets = new byte[188 * (1 + segment % 16)];
        for (int i = 0; i < packets.length; i += 188) {
            packets[i] = 0x47;
            packets[i + 1] = 0x1F;
            packets[i + 2] = (byte) 0xFF;
            packets[i + 3] = 0x10;
            for (int j = 4; j < 188; j++) {
                packets[i + j] = (byte) 0xFF;
            }
        }
        return packets;
    }

    /** A cue every SUBTITLE_EVERY seconds of the item's length naming the item, the language and the time. */
    private String srt(Catalogue.Entry entry, String language) {
        int duration = Math.max(mCatalogue.duration(entry, mCatalogue.now()), SUBTITLE_EVERY);
        String title = Catalogue.str(entry.json, "title");
        StringBuilder srt = new StringBuilder();
        for (int cue = 0; cue * SUBTITLE_EVERY < duration; cue++) {
            int start = cue * SUBTITLE_EVERY;
            srt.append(cue + 1).append('\n').append(time(start)).append(" --> ")
                    .append(time(Math.min(start + SUBTITLE_EVERY / 2, duration))).append('\n')
                    .append(title).append(" [").append(language).append("] ").append(time(start), 0, 8).append("\n\n");
        }
        return srt.toString();
    }

    private static String time(int seconds) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d,000", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** Icons and logos square, posters upright, frames and the rest wide; the colour follows from the name. */
    private static byte[] png(String kind, String id) throws IOException {
        int width;
        int height;
        switch (kind) {
            case "icon":
            case "logo":
                width = 96;
                height = 96;
                break;
            case "poster":
                width = 200;
                height = 300;
                break;
            default:
                width = 320;
                height = 180;
        }
        int hash = (kind + "/" + id).hashCode();
        Color colour = Color.getHSBColor((hash & 0xFFFF) / 65536f, 0.5f, 0.8f);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = colour.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
