package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Stand-in for ExoPlayer 2 (see offline.SegmentDownloader): reads http(s) and file URIs. */
public class DataSource {
    public InputStream open(DataSpec dataSpec) throws IOException {
        return new URL(dataSpec.uri.toString()).openStream();
    }
}
