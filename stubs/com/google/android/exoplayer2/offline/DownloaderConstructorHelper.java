package com.google.android.exoplayer2.offline;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.File;

/** Stand-in for ExoPlayer 2 (see SegmentDownloader): where downloads are stored and read from. */
public final class DownloaderConstructorHelper {
    private final File cacheDir;

    public DownloaderConstructorHelper(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public File getCacheDir() {
        return cacheDir;
    }

    public DataSource createDataSource() {
        return new DataSource();
    }
}
