package com.google.android.exoplayer2.offline;

/** Stand-in for ExoPlayer 2 (see SegmentDownloader): chooses a stream; for HLS the variant index. */
public final class StreamKey {
    public final int groupIndex;
    public final int trackIndex;

    public StreamKey(int groupIndex, int trackIndex) {
        this.groupIndex = groupIndex;
        this.trackIndex = trackIndex;
    }
}
