package com.google.android.exoplayer2.offline;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2.11's SegmentDownloader; ExoPlayer 2 is not served here (see README).
 * download() gets the manifest, keeps the streams that the stream keys choose (all when there are
 * none), gets their segments and stores each segment's bytes in the helper's cache folder.
 */
public abstract class SegmentDownloader<M extends FilterableManifest<M>> {

    protected static class Segment implements Comparable<Segment> {
        public final long startTimeUs;
        public final DataSpec dataSpec;

        public Segment(long startTimeUs, DataSpec dataSpec) {
            this.startTimeUs = startTimeUs;
            this.dataSpec = dataSpec;
        }

        @Override
        public int compareTo(Segment other) {
            return Long.compare(startTimeUs, other.startTimeUs);
        }
    }

    private final DataSpec manifestDataSpec;
    private final List<StreamKey> streamKeys;
    private final DownloaderConstructorHelper constructorHelper;

    public SegmentDownloader(Uri manifestUri, List<StreamKey> streamKeys, DownloaderConstructorHelper constructorHelper) {
        this.manifestDataSpec = new DataSpec(manifestUri);
        this.streamKeys = streamKeys;
        this.constructorHelper = constructorHelper;
    }

    /**
     * Unlike ExoPlayer 2.11, which takes a ProgressListener and caches segments into the helper's
     * Cache through CacheUtil, this stub reports no progress and writes each segment whole into a
     * plain file named after its URI.
     */
    public final void download() throws IOException, InterruptedException {
        DataSource dataSource = constructorHelper.createDataSource();
        M manifest = getManifest(dataSource, manifestDataSpec);
        if (!streamKeys.isEmpty()) {
            manifest = manifest.copy(streamKeys);
        }
        List<Segment> segments = getSegments(dataSource, manifest, false);
        Collections.sort(segments);
        File cacheDir = constructorHelper.getCacheDir();
        cacheDir.mkdirs();
        for (Segment segment : segments) {
            String name = segment.dataSpec.uri.toString().replaceAll("[^A-Za-z0-9.-]", "_");
            try (InputStream in = dataSource.open(segment.dataSpec)) {
                Files.copy(in, new File(cacheDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    protected abstract M getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException;

    protected abstract List<Segment> getSegments(DataSource dataSource, M manifest, boolean allowIncompleteList)
            throws InterruptedException, IOException;
}
