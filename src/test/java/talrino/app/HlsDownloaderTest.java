/*
 * Checks HlsDownloader against a small HLS stream written to a temporary folder and read through
 * file URLs. Each segment file holds only its own name, e.g. low/seg0.ts holds "low0", so the
 * sorted contents of the cache folder show exactly which segments were fetched, whatever file
 * names the cache uses.
 */
package talrino.app;

import static org.junit.Assert.assertEquals;

import com.google.android.exoplayer2.offline.DownloaderConstructorHelper;
import com.google.android.exoplayer2.offline.StreamKey;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HlsDownloaderTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A master playlist with variants low and high, two segments each; a segment holds its name. */
    @Before
    public void writeStream() throws IOException {
        // Variant order matters: low is variant 0 and high is variant 1, which the StreamKey in
        // the test relies on.
        write("master.m3u8", "#EXTM3U\n#EXT-X-STREAM-INF:BANDWIDTH=200000\nlow/index.m3u8\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000\nhigh/index.m3u8\n");
        for (String variant : new String[]{"low", "high"}) {
            write(variant + "/index.m3u8", "#EXTM3U\n#EXTINF:4.0,\nseg0.ts\n#EXTINF:4.0,\nseg1.ts\n#EXT-X-ENDLIST\n");
            write(variant + "/seg0.ts", variant + "0");
            write(variant + "/seg1.ts", variant + "1");
        }
    }

    private void write(String name, String text) throws IOException {
        File file = new File(folder.getRoot(), name);
        file.getParentFile().mkdirs();
        Files.writeString(file.toPath(), text);
    }

    /** Downloads the playlist into a new cache folder and gives what the folder then holds. */
    private List<String> download(String playlist, StreamKey... streamKeys) throws Exception {
        // A fresh cache folder per download keeps one call's files out of the next call's result.
        File cache = folder.newFolder();
        String url = new File(folder.getRoot(), playlist).toURI().toString();
        new HlsDownloader(url, Arrays.asList(streamKeys), new DownloaderConstructorHelper(cache)).download();
        List<String> stored = new ArrayList<>();
        for (File file : cache.listFiles()) {
            stored.add(Files.readString(file.toPath()));
        }
        // Sorted because listFiles returns files in no defined order.
        Collections.sort(stored);
        return stored;
    }

    @Test
    public void downloadsEveryVariantOrOnlyTheChosenOne() throws Exception {
        assertEquals(Arrays.asList("high0", "high1", "low0", "low1"), download("master.m3u8"));
        // StreamKey(0, 1) picks group 0, variant 1 of the master list, which is high, so only its
        // two segments are stored.
        assertEquals(Arrays.asList("high0", "high1"), download("master.m3u8", new StreamKey(0, 1)));
        assertEquals(Arrays.asList("low0", "low1"), download("low/index.m3u8"));
    }

    @Test(expected = IOException.class)
    public void unreadablePlaylistFails() throws Exception {
        // A playlist file that does not exist must surface as an IOException from download.
        download("missing.m3u8");
    }
}
