// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu): the cloud scoring engine is a vendor
// service that is not rebuilt. startRecord records through Android's recorder into the setting's
// file; stopRecord ends it and answers onScore with a result shaped as the engine's JSON, computed
// by VoiceRecorder's plain measure of the recording against the reference text, or of the words
// said against it where the host gives them. There is no speech model: the words said are the text
// of the system property lel.speech (LaunchApp's "say"), and free speech ("asr.eval") is recognised
// as them and scored word by word from them; without them, or on a silent scored take, the result
// comes with warning 1006. A scored take that the app does not stop ends by itself, as the engine
// limits a take by its reference text: after 2 s and 1 s a word of it.
package com.stkouyu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stkouyu.listener.OnRecorderListener;
import com.stkouyu.setting.RecordSetting;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SkEgnManager {
    @SuppressLint("StaticFieldLeak")
    private static SkEgnManager instance;

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final VoiceRecorder recorder = new VoiceRecorder();
    private boolean initialized;
    private RecordSetting setting;
    private OnRecorderListener listener;
    private File file;
    private final Runnable limit = this::stopRecord;

    private SkEgnManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SkEgnManager getInstance(Context context) {
        if (instance == null) instance = new SkEgnManager(context);
        return instance;
    }

    /** Connects the engine for the user; the stand-in needs no account, so any keys do. */
    public void initCloudServer(String appKey, String secretKey, String userId) {
        initialized = true;
    }

    public void startRecord(RecordSetting setting, final OnRecorderListener listener) {
        if (recorder.isRecording()) cancel();
        if (!initialized) {
            main.post(() -> {
                listener.onRecordInitialized(false);
                listener.onStartRecordFail("the engine is not initialised (initCloudServer)");
            });
            return;
        }
        this.setting = setting;
        this.listener = listener;
        String dir = setting.getRecordFilePath() != null ? setting.getRecordFilePath()
                : new File(context.getCacheDir(), "skegn").getPath();
        String name = setting.getRecordName() != null ? setting.getRecordName()
                : "record_" + System.currentTimeMillis() + "." + setting.getAudioType();
        file = new File(dir, name);
        final boolean reportVolume = setting.isNeedSoundIntensity();
        try {
            recorder.start(context, file, (amplitude, elapsedMs) -> {
                int volume = VoiceRecorder.level(amplitude);
                if (reportVolume) listener.onRecording(amplitude > VoiceRecorder.VOICE_AMPLITUDE ? 1 : 0, volume);
                listener.onTick(elapsedMs, volume);
            });
        } catch (IOException e) {
            final String message = e.getMessage();
            main.post(() -> {
                listener.onRecordInitialized(true);
                listener.onStartRecordFail(message);
            });
            return;
        }
        final String path = file.getPath();
        main.post(() -> {
            listener.onRecordInitialized(true);
            listener.onStart();
            listener.onRecorderStarted(path);
        });
        main.removeCallbacks(limit);
        if (!free(setting)) main.postDelayed(limit, 2000 + 1000L * setting.getRefText().trim().split("\\s+").length);
    }

    private static boolean free(RecordSetting setting) {
        return "asr.eval".equals(setting.getCoreType()) || setting.getRefText() == null || setting.getRefText().trim().isEmpty();
    }

    /** Ends the recording; onRecordEnd, then onScore follow. */
    public void stopRecord() {
        if (!recorder.isRecording()) return;
        List<Integer> frames = recorder.stop();
        final OnRecorderListener done = listener;
        final String json = result(setting, frames, file);
        main.post(() -> {
            done.onRecordEnd();
            done.onRecorderStopped(true, 0);
            done.onScore(json);
        });
    }

    /** Ends the recording without a score and without telling the listener. */
    public void cancel() {
        recorder.stop();
    }

    public void recycle() {
        cancel();
        listener = null;
    }

    static String result(RecordSetting setting, List<Integer> frames, File file) {
        String refText = setting.getRefText() == null ? "" : setting.getRefText();
        boolean free = free(setting);
        String heard = free ? System.getProperty("lel.speech", "").trim() : "";
        List<String> words = new ArrayList<>();
        for (String word : (free ? heard : refText).split("[^A-Za-z0-9']+")) if (!word.isEmpty()) words.add(word);
        VoiceRecorder.Score score = VoiceRecorder.score(frames, words, System.getProperty("lel.speech"));
        try {
            JSONObject result = new JSONObject();
            result.put("overall", Math.round(score.overall));
            result.put("pronunciation", Math.round(score.overall));
            result.put("fluency", Math.round(100 * score.fluency));
            result.put("integrity", Math.round(100 * score.completion));
            result.put("rhythm", Math.round(100 * score.fluency));
            result.put("duration", String.valueOf(score.seconds));
            result.put("recognition", heard);
            JSONArray wordList = new JSONArray();
            for (int i = 0; i < words.size(); i++) {
                long wordScore = Math.round(score.words[i]);
                wordList.put(new JSONObject().put("word", words.get(i)).put("charType", 0)
                        .put("scores", new JSONObject().put("overall", wordScore).put("pronunciation", wordScore)));
            }
            result.put("words", wordList);
            JSONArray warning = new JSONArray();
            if (free ? heard.isEmpty() : !score.voiced) {
                warning.put(new JSONObject().put("code", "1006")
                        .put("message", free ? "nothing was recognised" : "no voice was heard"));
            }
            result.put("warning", warning);
            return new JSONObject().put("refText", refText)
                    .put("audioUrl", setting.isNeedAttachAudioUrlInResult() ? file.getPath() : "")
                    .put("result", result).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
