package com.google.android.exoplayer2.source.hls.playlist;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/** Stand-in for ExoPlayer 2 (see offline.SegmentDownloader): the segments of one variant. */
public final class HlsMediaPlaylist extends HlsPlaylist {
    public final List<Segment> segments;

    public HlsMediaPlaylist(String baseUri, List<Segment> segments) {
        super(baseUri);
        this.segments = segments;
    }

    /** A media playlist holds one stream, so there is nothing to choose. */
    @Override
    public HlsMediaPlaylist copy(List<StreamKey> streamKeys) {
        return this;
    }

    public static final class Segment {
        /** As written (may be relative to baseUri). */
        public final String url;
        public final long durationUs;
        public final long relativeStartTimeUs;

        public Segment(String url, long durationUs, long relativeStartTimeUs) {
            this.url = url;
            this.durationUs = durationUs;
            this.relativeStartTimeUs = relativeStartTimeUs;
        }
    }
}
