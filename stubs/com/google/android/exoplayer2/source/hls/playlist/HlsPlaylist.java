package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.FilterableManifest;

/** Stand-in for ExoPlayer 2 (see offline.SegmentDownloader): a master or media playlist. */
public abstract class HlsPlaylist implements FilterableManifest<HlsPlaylist> {
    /** The playlist's own URI, against which the URIs in it are resolved. */
    public final String baseUri;

    protected HlsPlaylist(String baseUri) {
        this.baseUri = baseUri;
    }
}
