package com.belvitia.lelstudent.launch;

import android.media.MediaRecorder;
import android.os.SystemClock;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's microphone and camera for Android's MediaRecorder (Robolectric's own shadow writes
 * nothing): when a recording stops, its file holds what was recorded, as on a phone. The words the
 * person said (the system property lel.speech, which AppDriver's say sets) are spoken into it by the
 * host's espeak-ng; without words it holds silence as long as the recording. A camera's recording
 * is a test-pattern video of the profile's size with that sound. The host's ffmpeg writes the file
 * in the recorder's output format. Registered for the tests and the start command in
 * robolectric.properties.
 */
@Implements(MediaRecorder.class)
public class PhoneMediaRecorder extends ShadowMediaRecorder {
    private static final Set<PhoneMediaRecorder> RECORDING = Collections.newSetFromMap(new WeakHashMap<>());
    private long startedAt;

    /** Whether a recorder of the app records now. */
    public static boolean isRecording() {
        RECORDING.removeIf(recorder -> recorder.getState() != STATE_RECORDING);
        return !RECORDING.isEmpty();
    }

    @Override
    @Implementation
    protected void start() {
        super.start();
        startedAt = SystemClock.uptimeMillis();
        RECORDING.add(this);
    }

    // as on a phone, a recording that is stopped, reset or released ends with its file complete
    @Override
    @Implementation
    protected void stop() {
        long taken = taken();
        super.stop();
        if (taken >= 0) write(taken);
    }

    @Override
    @Implementation
    protected void reset() {
        long taken = taken();
        super.reset();
        if (taken >= 0) write(taken);
    }

    @Override
    @Implementation
    protected void release() {
        long taken = taken();
        super.release();
        if (taken >= 0) write(taken);
    }

    /** How long this recorder has been recording, or -1 when it is not recording. */
    private long taken() {
        return getState() == STATE_RECORDING ? SystemClock.uptimeMillis() - startedAt : -1;
    }

    private void write(long millis) {
        String path = getOutputPath();
        if (path == null) return;
        String words = System.getProperty("lel.speech", "").trim();
        String seconds = String.valueOf(Math.max(1, millis / 1000.0));
        List<String> ffmpeg = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        boolean video = getCamera() != null || getVideoSource() != 0;
        if (video) {
            String size = Math.max(176, getVideoWidth()) + "x" + Math.max(144, getVideoHeight());
            ffmpeg.addAll(Arrays.asList("-f", "lavfi", "-t", seconds, "-i", "testsrc=size=" + size + ":rate=15"));
        }
        File speech = null;
        try {
            if (words.isEmpty()) {
                ffmpeg.addAll(Arrays.asList("-f", "lavfi", "-t", seconds, "-i", "anullsrc=r=16000:cl=mono"));
            } else {
                speech = File.createTempFile("speech", ".wav");
                run(Arrays.asList("espeak-ng", "-v", "en", "-w", speech.getPath(), words));
                ffmpeg.addAll(Arrays.asList("-i", speech.getPath()));
            }
            if (video) ffmpeg.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p"));
            int format = getOutputFormat();
            ffmpeg.addAll(Arrays.asList("-c:a", "aac", "-f", format == MediaRecorder.OutputFormat.AAC_ADTS ? "adts"
                    : format == MediaRecorder.OutputFormat.THREE_GPP ? "3gp" : "mp4", path));
            run(ffmpeg);
        } catch (IOException | InterruptedException e) {
            System.out.println("[phone] the recorder wrote nothing to " + path + ": " + e.getMessage());
        } finally {
            if (speech != null) speech.delete();
        }
    }

    private static void run(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes());
        if (process.waitFor() != 0) throw new IOException(command.get(0) + " failed: " + output.trim());
    }
}
