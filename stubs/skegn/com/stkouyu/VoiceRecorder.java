// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu): the recorder and the plain measure it
// scores with (the TAI stand-in, stubs/taisdk, records and scores with it too). Android's MediaRecorder writes AAC (ADTS) to the file; every 100 ms the loudest
// amplitude of the last frame is kept and reported. A frame counts as voiced when its amplitude
// passes VOICE_AMPLITUDE. No speech model is used: the measure knows only how much and how evenly
// the speaker was heard against the time the reference text needs.
package com.stkouyu;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class VoiceRecorder {
    public static final int FRAME_MS = 100;
    public static final int VOICE_AMPLITUDE = 1500;
    /** Speaking time one word of the reference text is given. */
    public static final int MS_PER_WORD = 400;

    public interface Tick {
        void onFrame(int amplitude, long elapsedMs);
    }

    /** The measure of one recording; scores are 0..100, completion and fluency 0..1. */
    public static final class Score {
        public double completion;
        public double fluency;
        public double overall;
        public double seconds;
        public boolean voiced;
        public double[] words = new double[0];
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Integer> frames = new ArrayList<>();
    private MediaRecorder recorder;
    private long startedAt;
    private Tick tick;
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) return;
            int amplitude = recorder.getMaxAmplitude();
            frames.add(amplitude);
            tick.onFrame(amplitude, SystemClock.elapsedRealtime() - startedAt);
            main.postDelayed(this, FRAME_MS);
        }
    };

    public void start(Context context, File file, Tick tick) throws IOException {
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        // the file is there even when no audio comes (the caller uploads it)
        if (!file.isFile() && !file.createNewFile()) throw new IOException("cannot create " + file);
        MediaRecorder r = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? new MediaRecorder(context) : new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(16000);
            r.setAudioEncodingBitRate(32000);
            r.setOutputFile(file.getPath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw new IOException("the recorder cannot start: " + e.getMessage(), e);
        }
        recorder = r;
        frames.clear();
        startedAt = SystemClock.elapsedRealtime();
        this.tick = tick;
        main.postDelayed(poll, FRAME_MS);
    }

    public boolean isRecording() {
        return recorder != null;
    }

    /** Ends the recording (the file is then complete) and gives the frames' amplitudes. */
    public List<Integer> stop() {
        main.removeCallbacks(poll);
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException noAudio) {
                // stopped before any audio came: the file stays empty
            }
            recorder.release();
            recorder = null;
        }
        return new ArrayList<>(frames);
    }

    /** Loudness 0..10 of an amplitude. */
    public static int level(int amplitude) {
        return Math.min(10, amplitude * 10 / 20000);
    }

    /**
     * completion: voiced time over the time the words need (at most 1); fluency: the voiced share
     * of the span from the first to the last voiced frame; overall: 60% completion, 40% fluency.
     * Each word gets the same measure over its equal share of that span.
     */
    public static Score score(List<Integer> frames, int wordCount) {
        Score score = new Score();
        score.seconds = frames.size() * FRAME_MS / 1000.0;
        int first = -1, last = -1, voiced = 0;
        for (int i = 0; i < frames.size(); i++) {
            if (frames.get(i) > VOICE_AMPLITUDE) {
                if (first < 0) first = i;
                last = i;
                voiced++;
            }
        }
        int words = Math.max(1, wordCount);
        score.words = new double[wordCount];
        if (voiced == 0) return score;
        score.voiced = true;
        score.completion = Math.min(1.0, voiced * (double) FRAME_MS / (words * MS_PER_WORD));
        score.fluency = voiced / (double) (last - first + 1);
        score.overall = 100 * (0.6 * score.completion + 0.4 * score.fluency);
        double span = (last - first + 1) / (double) words;
        for (int w = 0; w < wordCount; w++) {
            int from = first + (int) Math.floor(w * span);
            int to = Math.max(from + 1, first + (int) Math.floor((w + 1) * span));
            int heard = 0;
            for (int i = from; i < to && i <= last; i++) if (frames.get(i) > VOICE_AMPLITUDE) heard++;
            score.words[w] = 100 * (0.6 * score.completion + 0.4 * heard / (double) (to - from));
        }
        return score;
    }
}
