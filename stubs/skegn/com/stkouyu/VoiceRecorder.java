// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu): the recorder and the plain measure it
// scores with (the TAI stand-in, stubs/taisdk, records and scores with it too). Android's MediaRecorder writes AAC (ADTS) to the file; every 100 ms the loudest
// amplitude of the last frame is kept and reported. A frame counts as voiced when its amplitude
// passes VOICE_AMPLITUDE. No speech model is used: the measure knows only how much and how evenly
// the speaker was heard against the time the reference text needs. Where the host gives the words
// that were said (the system property lel.speech, which LaunchApp's "say" sets), the take is scored
// from those words against the reference text instead.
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
     * The measure of the words said (null where the host does not know them: then the recording's
     * measure below) against the reference words: each reference word scores 100 times how near the
     * nearest word said is to it letter by letter (the same word 100, another word about 0);
     * completion: the share of the reference words said; fluency: the fewer of the two word counts
     * over the greater; overall: the words' mean score times fluency. Nothing said scores 0.
     */
    public static Score score(List<Integer> frames, List<String> words, String said) {
        if (said == null || words.isEmpty()) return score(frames, words.size());
        Score score = new Score();
        score.seconds = frames.size() * FRAME_MS / 1000.0;
        score.words = new double[words.size()];
        List<String> heard = new ArrayList<>();
        for (String word : said.toLowerCase().split("[^a-z0-9']+")) if (!word.isEmpty()) heard.add(word);
        if (heard.isEmpty()) return score;
        score.voiced = true;
        double sum = 0;
        int found = 0;
        for (int w = 0; w < words.size(); w++) {
            String word = words.get(w).toLowerCase();
            for (String h : heard) score.words[w] = Math.max(score.words[w], 100.0 * (1 - distance(word, h) / (double) Math.max(word.length(), h.length())));
            if (heard.contains(word)) found++;
            sum += score.words[w];
        }
        score.completion = found / (double) words.size();
        score.fluency = Math.min(heard.size(), words.size()) / (double) Math.max(heard.size(), words.size());
        score.overall = sum / words.size() * score.fluency;
        return score;
    }

    /** The letters to change, add or drop to make one word the other (Levenshtein). */
    private static int distance(String a, String b) {
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) row[j] = j;
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                row[j] = Math.min(Math.min(row[j] + 1, row[j - 1] + 1), diagonal + (a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1));
                diagonal = above;
            }
        }
        return row[b.length()];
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
