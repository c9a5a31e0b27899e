package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for ExoPlayer 2 (see offline.SegmentDownloader): the variants of a stream. */
public final class HlsMasterPlaylist extends HlsPlaylist {
    public final List<Variant> variants;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants) {
        super(baseUri);
        this.variants = variants;
    }

    /** Keeps the variants whose index a stream key names. */
    @Override
    public HlsMasterPlaylist copy(List<StreamKey> streamKeys) {
        List<Variant> chosen = new ArrayList<>();
        for (StreamKey streamKey : streamKeys) {
            chosen.add(variants.get(streamKey.trackIndex));
        }
        return new HlsMasterPlaylist(baseUri, chosen);
    }

    public static final class Variant {
        /** The variant's media playlist, as written (may be relative to baseUri). */
        public final String url;

        public Variant(String url) {
            this.url = url;
        }
    }
}
