package com.google.android.exoplayer2.source.hls.playlist;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ExoPlayer 2 (see offline.SegmentDownloader): reads the #EXT-X-STREAM-INF lines of a
 * master playlist and the #EXTINF lines of a media playlist, each followed by its URI.
 */
public final class HlsPlaylistParser {
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        String line = reader.readLine();
        if (line == null || !line.trim().equals("#EXTM3U")) {
            throw new IOException("Not an HLS playlist (no #EXTM3U): " + uri);
        }
        List<HlsMasterPlaylist.Variant> variants = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        boolean variantFollows = false;
        long durationUs = -1;
        long startTimeUs = 0;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.startsWith("#EXT-X-STREAM-INF")) {
                variantFollows = true;
            } else if (line.startsWith("#EXTINF:")) {
                durationUs = (long) (Double.parseDouble(line.substring(8).split(",")[0]) * 1_000_000);
            } else if (!line.isEmpty() && !line.startsWith("#")) {
                if (variantFollows) {
                    variants.add(new HlsMasterPlaylist.Variant(line));
                    variantFollows = false;
                } else if (durationUs >= 0) {
                    segments.add(new HlsMediaPlaylist.Segment(line, durationUs, startTimeUs));
                    startTimeUs += durationUs;
                    durationUs = -1;
                }
            }
        }
        // Unlike ExoPlayer, whose parser throws when it finds no master or media tags, this stub
        // then returns an empty media playlist, and it ignores variant attributes and every other
        // tag.
        return variants.isEmpty() ? new HlsMediaPlaylist(uri.toString(), segments) : new HlsMasterPlaylist(uri.toString(), variants);
    }
}
