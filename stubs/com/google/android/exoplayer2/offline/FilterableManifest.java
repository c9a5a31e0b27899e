package com.google.android.exoplayer2.offline;

import java.util.List;

/** Stand-in for ExoPlayer 2 (see SegmentDownloader): a manifest that keeps only chosen streams. */
public interface FilterableManifest<T> {
    T copy(List<StreamKey> streamKeys);
}
