/*
 * Each muxer is tracked by its native handle. The constructor records the output path, and
 * nativeAddTrack records the source file and stream index of each track whose format carries the
 * extractor's keys. After Robolectric's own stop, nativeStop removes both entries and runs ffmpeg
 * to rebuild the file from those streams. A muxer with no such tracks keeps Robolectric's output,
 * and ffmpeg failures are printed, not thrown.
 */
package com.belvitia.lelstudent.launch;

import android.media.MediaMuxer;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.util.ReflectionHelpers;

/**
 * The phone's media muxer for Android's MediaMuxer (Robolectric's writes the samples' bytes one
 * after the other): when it stops, the file holds the streams that its tracks came from
 * (PhoneMediaExtractor names them in each track's format), copied into an MP4 by the host's ffmpeg.
 * Registered in robolectric.properties.
 */
@Implements(MediaMuxer.class)
public class PhoneMediaMuxer extends ShadowMediaMuxer {
    /**
     * Output path for each native handle, added at construction and removed at stop.
     */
    private static final Map<Long, String> PATHS = new ConcurrentHashMap<>();
    /**
     * For each handle, pairs of source path and stream index in the order the tracks were added,
     * which is also ffmpeg's -map order.
     */
    private static final Map<Long, List<String[]>> STREAMS = new ConcurrentHashMap<>();

    @Override
    @Implementation
    protected void __constructor__(String path, int format) throws IOException {
        super.__constructor__(path, format);
        MediaMuxer muxer = ReflectionHelpers.getField(this, "realMuxer");
        // Keyed by the real muxer's handle, because the static native methods receive only that
        // handle.
        PATHS.put(ReflectionHelpers.<Long>getField(muxer, "mNativeObject"), path);
    }

    @Implementation
    protected static int nativeAddTrack(long nativeObject, String[] keys, Object[] values) {
        List<String> names = Arrays.asList(keys);
        // Tracks without SOURCE get no stream entry and are only passed on.
        if (names.contains(PhoneMediaExtractor.SOURCE)) {
            STREAMS.computeIfAbsent(nativeObject, n -> new ArrayList<>()).add(new String[] {
                    String.valueOf(values[names.indexOf(PhoneMediaExtractor.SOURCE)]), String.valueOf(values[names.indexOf(PhoneMediaExtractor.STREAM)])});
        }
        // The shadow's own track index is returned, so samples are still written through
        // Robolectric.
        return ShadowMediaMuxer.nativeAddTrack(nativeObject, keys, values);
    }

    @Implementation
    protected static void nativeStop(long nativeObject) {
        // Runs first so that ffmpeg's -y then overwrites what Robolectric wrote.
        ShadowMediaMuxer.nativeStop(nativeObject);
        String path = PATHS.remove(nativeObject);
        List<String[]> streams = STREAMS.remove(nativeObject);
        // Null when no track came from the extractor, or when stop already ran for this handle.
        if (path == null || streams == null) return;
        List<String> inputs = new ArrayList<>();
        List<String> ffmpeg = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        List<String> maps = new ArrayList<>();
        for (String[] stream : streams) {
            // One input per distinct file: streams (a,0),(a,1),(b,0) give inputs a, b and maps
            // 0:0, 0:1, 1:0.
            if (!inputs.contains(stream[0])) {
                inputs.add(stream[0]);
                ffmpeg.addAll(Arrays.asList("-i", stream[0]));
            }
            maps.addAll(Arrays.asList("-map", inputs.indexOf(stream[0]) + ":" + stream[1]));
        }
        ffmpeg.addAll(maps);
        ffmpeg.addAll(Arrays.asList("-c", "copy", "-f", "mp4", path));
        try {
            // Output is read to the end before waitFor, so a full pipe cannot stall ffmpeg.
            Process process = new ProcessBuilder(ffmpeg).redirectErrorStream(true).start();
            String output = new String(process.getInputStream().readAllBytes());
            if (process.waitFor() != 0) System.out.println("[phone] the media muxer cannot write " + path + ": " + output.trim());
        } catch (IOException | InterruptedException e) {
            System.out.println("[phone] the media muxer cannot write " + path + ": " + e);
        }
    }
}
