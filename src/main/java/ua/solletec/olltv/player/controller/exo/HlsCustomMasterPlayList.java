/*
 * Extends an HLS playlist with a list of alternate audio tracks alongside the video variants and
 * subtitles, and splits it into the two master playlists the player uses. masterVideo gives the
 * video variants with subtitles, while masterAudio turns one chosen audio track into its own
 * single-variant master.
 */
package ua.solletec.olltv.player.controller.exo;

import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.Subtitle;
import com.google.android.exoplayer.hls.Variant;
import com.google.android.exoplayer.util.UriUtil;

import java.util.ArrayList;
import java.util.List;

public class HlsCustomMasterPlayList extends HlsPlaylist {

  public final List<Variant> variants;
  public final List<Subtitle> subtitles;
  public final List<AudioTrack> audioTracks;

  public HlsCustomMasterPlayList(String baseUri, List<Variant> variants, List<Subtitle> subtitles, List<AudioTrack> audioTracks) {
    super(baseUri, 0);
    this.variants = variants;
    this.subtitles = subtitles;
    this.audioTracks = audioTracks;
  }

  public HlsMasterPlaylist masterVideo(){
    return new HlsMasterPlaylist(baseUri, variants, subtitles);
  }

  public HlsMasterPlaylist masterAudio(int i){
    // The chosen track's URI is resolved against this playlist's base URI, then used as both the
    // new playlist's base and its only variant, with bitrate 0, no codecs, width and height -1,
    // and no subtitles. An index outside audioTracks throws from get.
    List<Variant> variants = new ArrayList<>();
    String audioTrack = UriUtil.resolveToUri(baseUri, audioTracks.get(i).getUri()).toString();
    variants.add(new Variant(0, audioTrack, 0, null, -1, -1));
    return new HlsMasterPlaylist(audioTrack, variants, null);
  }

}
