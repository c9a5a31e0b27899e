/*
 * Downloads an HLS stream for offline use by telling ExoPlayer's SegmentDownloader which manifest
 * to read and which segment files to fetch. getManifest parses any playlist from the data source.
 * getSegments expands a master playlist by fetching and parsing each variant's media playlist,
 * then turns every media segment into a Segment with its start time and absolute address. resolve
 * joins relative paths onto the playlist's base URI.
 */
package talrino.app;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

public class HlsDownloader extends SegmentDownloader<HlsPlaylist> {

    public HlsDownloader(String url, List<StreamKey> streamKeys, DownloaderConstructorHelper constructorHelper) {
        // The string is parsed into a Uri, and the stream keys go unchanged to the base class.
        super(Uri.parse(url), streamKeys, constructorHelper);
    }


    @Override
    protected HlsPlaylist getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException {
        // try-with-resources closes the stream even when parsing throws.
        try (InputStream in = dataSource.open(dataSpec)) {
            return new HlsPlaylistParser().parse(dataSpec.uri, in);
        }
    }

    @Override
    protected List<Segment> getSegments(DataSource dataSource, HlsPlaylist manifest, boolean allowIncompleteList) throws InterruptedException, IOException {
        List<HlsMediaPlaylist> mediaPlaylists = new ArrayList<>();
        if (manifest instanceof HlsMasterPlaylist) {
            // Each variant's segments are listed in its own media playlist.
            for (HlsMasterPlaylist.Variant variant : ((HlsMasterPlaylist) manifest).variants) {
                // Any IOException while fetching or parsing a variant playlist propagates,
                // whatever allowIncompleteList is.
                mediaPlaylists.add((HlsMediaPlaylist) getManifest(dataSource, new DataSpec(resolve(manifest.baseUri, variant.url))));
            }
        } else {
            mediaPlaylists.add((HlsMediaPlaylist) manifest);
        }
        List<Segment> segments = new ArrayList<>();
        for (HlsMediaPlaylist mediaPlaylist : mediaPlaylists) {
            for (HlsMediaPlaylist.Segment segment : mediaPlaylist.segments) {
                // Start times are relative to their own media playlist, so segments from different
                // variants can share the same time.
                segments.add(new Segment(segment.relativeStartTimeUs, new DataSpec(resolve(mediaPlaylist.baseUri, segment.url))));
            }
        }
        return segments;
    }

    private static Uri resolve(String baseUri, String url) {
        // With java.net.URI rules, a base ending in "/a/master.m3u8" and a url "v1/index.m3u8"
        // give ".../a/v1/index.m3u8", and an absolute url is returned as is.
        return Uri.parse(URI.create(baseUri).resolve(url).toString());
    }
}
