package talrino.app;

import android.net.Uri;

import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.SegmentDownloader;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylist;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.List;

/**
 * SegmentDownloader for the HLS stream at url. The base class receives the parsed Uri, the
 * streamKeys choosing which streams to fetch, and the constructor helper.
 */
public class HlsDownloader extends SegmentDownloader<HlsPlaylist> {

    public HlsDownloader(String url, List<StreamKey> streamKeys, DownloaderConstructorHelper constructorHelper) {
        super(Uri.parse(url), streamKeys, constructorHelper);
    }


    @Override
    protected HlsPlaylist getManifest(DataSource dataSource, DataSpec dataSpec) throws IOException {
        return null;
    }

    @Override
    protected List<Segment> getSegments(DataSource dataSource, HlsPlaylist manifest, boolean allowIncompleteList) throws InterruptedException, IOException {
        return null;
    }
}
