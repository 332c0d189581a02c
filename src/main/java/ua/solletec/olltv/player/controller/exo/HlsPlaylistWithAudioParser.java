package ua.solletec.olltv.player.controller.exo;

import com.google.android.exoplayer.hls.HlsMediaPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.Subtitle;
import com.google.android.exoplayer.hls.Variant;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses an HLS playlist for ManifestFetcher. A master playlist (one with #EXT-X-STREAM-INF or
 * #EXT-X-MEDIA tags) becomes an HlsCustomMasterPlayList: its variant streams in playlist order,
 * its subtitle renditions, and its audio renditions (#EXT-X-MEDIA TYPE=AUDIO) that have a URI of
 * their own, in playlist order. An audio rendition without a URI is the sound muxed into the
 * variants, which the player plays as its first track, so it is not listed. Anything else becomes
 * an HlsMediaPlaylist of segments. URIs are kept as written: they resolve against the playlist's
 * base URI (the URL it was loaded from) where they are loaded.
 */
public class HlsPlaylistWithAudioParser implements ManifestFetcher.Parser<HlsPlaylist> {

    private static final String PLAYLIST_HEADER = "#EXTM3U";
    private static final String STREAM_INF_TAG = "#EXT-X-STREAM-INF:";
    private static final String MEDIA_TAG = "#EXT-X-MEDIA:";
    private static final String MEDIA_DURATION_TAG = "#EXTINF:";
    private static final String TARGET_DURATION_TAG = "#EXT-X-TARGETDURATION:";
    private static final String MEDIA_SEQUENCE_TAG = "#EXT-X-MEDIA-SEQUENCE:";
    private static final String ENDLIST_TAG = "#EXT-X-ENDLIST";

    private static final String TYPE_AUDIO = "AUDIO";
    private static final String TYPE_SUBTITLES = "SUBTITLES";

    /**
     * NAME=value or NAME="quoted, value" in an attribute list.
     */
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(?:\"([^\"]*)\"|([^,]*))");
    private static final Pattern RESOLUTION = Pattern.compile("(\\d+)x(\\d+)");

    @Override
    public HlsPlaylist parse(String connectionUrl, String text) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        if (lines.isEmpty() || !lines.get(0).startsWith(PLAYLIST_HEADER)) {
            throw new IOException("not an HLS playlist: no " + PLAYLIST_HEADER + " header");
        }
        for (String line : lines) {
            if (line.startsWith(STREAM_INF_TAG) || line.startsWith(MEDIA_TAG)) {
                return parseMasterPlaylist(connectionUrl, lines);
            }
        }
        return parseMediaPlaylist(connectionUrl, lines);
    }

    private HlsCustomMasterPlayList parseMasterPlaylist(String baseUri, List<String> lines)
            throws IOException {
        List<Variant> variants = new ArrayList<>();
        List<Subtitle> subtitles = new ArrayList<>();
        List<AudioTrack> audioTracks = new ArrayList<>();

        // the attributes of the last #EXT-X-STREAM-INF, waiting for the URI line after it
        Map<String, String> streamInf = null;
        for (String line : lines) {
            if (line.startsWith(MEDIA_TAG)) {
                Map<String, String> media = parseAttributes(line.substring(MEDIA_TAG.length()));
                String type = media.get("TYPE");
                String uri = media.get("URI");
                if (uri == null) {
                    continue;
                }
                if (TYPE_AUDIO.equals(type)) {
                    audioTracks.add(new AudioTrack(media.get("LANGUAGE"), uri));
                } else if (TYPE_SUBTITLES.equals(type)) {
                    subtitles.add(new Subtitle(media.get("NAME"), uri, media.get("LANGUAGE")));
                }
            } else if (line.startsWith(STREAM_INF_TAG)) {
                streamInf = parseAttributes(line.substring(STREAM_INF_TAG.length()));
            } else if (!line.startsWith("#") && streamInf != null) {
                int bitrate = parseInt(streamInf.get("BANDWIDTH"), "BANDWIDTH");
                int width = -1;
                int height = -1;
                String resolution = streamInf.get("RESOLUTION");
                if (resolution != null) {
                    Matcher matcher = RESOLUTION.matcher(resolution);
                    if (!matcher.matches()) {
                        throw new IOException("bad RESOLUTION: " + resolution);
                    }
                    width = parseInt(matcher.group(1), "RESOLUTION");
                    height = parseInt(matcher.group(2), "RESOLUTION");
                }
                variants.add(new Variant(variants.size(), line, bitrate, streamInf.get("CODECS"), width, height));
                streamInf = null;
            }
        }
        return new HlsCustomMasterPlayList(baseUri, variants, subtitles, audioTracks);
    }

    /**
     * A playlist without #EXT-X-ENDLIST is live: its server keeps adding segments.
     */
    private HlsMediaPlaylist parseMediaPlaylist(String baseUri, List<String> lines) throws IOException {
        int mediaSequence = 0;
        int targetDurationSecs = 0;
        boolean live = true;
        double segmentDurationSecs = 0;
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        for (String line : lines) {
            if (line.startsWith(TARGET_DURATION_TAG)) {
                targetDurationSecs = parseInt(line.substring(TARGET_DURATION_TAG.length()), "target duration");
            } else if (line.startsWith(MEDIA_SEQUENCE_TAG)) {
                mediaSequence = parseInt(line.substring(MEDIA_SEQUENCE_TAG.length()), "media sequence");
            } else if (line.startsWith(MEDIA_DURATION_TAG)) {
                // "#EXTINF:<duration>,[<title>]"
                String duration = line.substring(MEDIA_DURATION_TAG.length());
                int comma = duration.indexOf(',');
                segmentDurationSecs = parseDouble(comma < 0 ? duration : duration.substring(0, comma));
            } else if (line.equals(ENDLIST_TAG)) {
                live = false;
            } else if (!line.startsWith("#")) {
                segments.add(new HlsMediaPlaylist.Segment(line, segmentDurationSecs));
                segmentDurationSecs = 0;
            }
        }
        return new HlsMediaPlaylist(baseUri, mediaSequence, targetDurationSecs, live, segments);
    }

    private static Map<String, String> parseAttributes(String attributeList) {
        Map<String, String> attributes = new HashMap<>();
        Matcher matcher = ATTRIBUTE.matcher(attributeList);
        while (matcher.find()) {
            String quoted = matcher.group(2);
            attributes.put(matcher.group(1), quoted != null ? quoted : matcher.group(3).trim());
        }
        return attributes;
    }

    /**
     * A number the player cannot read makes the whole playlist unreadable: ManifestFetcher
     * reports an IOException as a load error.
     */
    private static int parseInt(String value, String name) throws IOException {
        if (value == null) {
            throw new IOException("missing " + name);
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new IOException("bad " + name + ": " + value);
        }
    }

    private static double parseDouble(String value) throws IOException {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            throw new IOException("bad segment duration: " + value);
        }
    }
}
