// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): the cloud evaluation is a
// vendor service that is not rebuilt. startRecordAndEvaluation records through Android's
// recorder; stopRecordAndEvaluation ends it and hands the listener the audio (one last piece)
// with a score computed by VoiceRecorder's plain measure of the recording against refText, or of
// the words said (the system property lel.speech, where the host gives them) against it (no speech
// model).
package com.tencent.taisdk;

import android.content.Context;
import com.stkouyu.VoiceRecorder;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Of the evaluation parameters only context, sessionId, refText, textMode and scoreCoeff are read,
 * so any other field set on them has no effect here, and the score is worked out on the device
 * rather than by Tencent Cloud.
 */
public class TAIOralEvaluation {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final VoiceRecorder recorder = new VoiceRecorder();
    private TAIOralEvaluationListener listener;
    private TAIRecorderParam recorderParam = new TAIRecorderParam();
    private TAIOralEvaluationParam param;
    private File file;

    public void setListener(TAIOralEvaluationListener listener) {
        this.listener = listener;
    }

    public void setRecorderParam(TAIRecorderParam recorderParam) {
        if (recorderParam != null) this.recorderParam = recorderParam;
    }

    public boolean isRecording() {
        return recorder.isRecording();
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param, TAIOralEvaluationCallback callback) {
        if (recorder.isRecording()) {
            answer(callback, 1, "an evaluation is already recording");
            return;
        }
        Context context = param == null ? null : param.context;
        if (context == null) {
            answer(callback, 2, "the parameters have no context");
            return;
        }
        this.param = param;
        String session = param.sessionId != null ? param.sessionId : UUID.randomUUID().toString();
        file = new File(new File(context.getCacheDir(), "taisdk"), session + ".aac");
        final boolean vad = recorderParam.vadEnable;
        final int vadInterval = recorderParam.vadInterval;
        final long[] lastVoice = {-1};
        final boolean[] ended = {false};
        try {
            recorder.start(context, file, (amplitude, elapsedMs) -> {
                TAIOralEvaluationListener l = listener;
                if (l == null) return;
                l.onVolumeChanged(VoiceRecorder.level(amplitude));
                if (amplitude > VoiceRecorder.VOICE_AMPLITUDE) {
                    lastVoice[0] = elapsedMs;
                } else if (vad && !ended[0] && lastVoice[0] >= 0 && elapsedMs - lastVoice[0] >= vadInterval) {
                    ended[0] = true;
                    l.onEndOfSpeech(true);
                    l.onEndOfSpeech();
                }
            });
        } catch (IOException e) {
            answer(callback, 3, e.getMessage());
            return;
        }
        answer(callback, 0, "ok");
    }

    public void stopRecordAndEvaluation(TAIOralEvaluationCallback callback) {
        if (!recorder.isRecording()) {
            answer(callback, 4, "no evaluation is recording");
            return;
        }
        List<Integer> frames = recorder.stop();
        answer(callback, 0, "ok");
        final TAIOralEvaluationData data = new TAIOralEvaluationData();
        data.seqId = 1;
        data.bEnd = true;
        final TAIError ok = new TAIError(0, "ok");
        // The whole recording reaches the listener as a single last piece after stop, unlike the
        // SDK, which hands over the audio in numbered pieces with their evaluation while the
        // recording runs.
        data.audio = readAll(file);
        final TAIOralEvaluationRet ret = evaluate(param, frames);
        final TAIOralEvaluationListener l = listener;
        if (l == null) return;
        main.post(() -> {
            l.onEvaluationData(data, ret);
            l.onEvaluationData(data, ret, ok);
            l.onFinalEvaluationData(data, ret);
        });
    }

    private static byte[] readAll(File file) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) bytes.write(buffer, 0, read);
        } catch (IOException e) {
            // no audio was written: an empty piece
        }
        return bytes.toByteArray();
    }

    private void answer(TAIOralEvaluationCallback callback, int code, String desc) {
        if (callback != null) callback.onResult(new TAIError(code, desc));
    }

    static TAIOralEvaluationRet evaluate(TAIOralEvaluationParam param, List<Integer> frames) {
        List<String> words = words(param.refText, param.textMode);
        VoiceRecorder.Score score = VoiceRecorder.score(frames, words, System.getProperty("lel.speech"));
        double coeff = Math.max(1.0, param.scoreCoeff);
        TAIOralEvaluationRet ret = new TAIOralEvaluationRet();
        ret.sessionId = param.sessionId;
        ret.suggestedScore = score.overall / coeff;
        ret.pronAccuracy = score.overall / coeff;
        ret.pronFluency = score.fluency;
        ret.pronCompletion = score.completion;
        for (int i = 0; i < words.size(); i++) {
            TAIOralEvaluationWord word = new TAIOralEvaluationWord();
            word.word = words.get(i);
            word.pronAccuracy = score.words[i] / coeff;
            word.pronFluency = score.fluency;
            ret.words.add(word);
        }
        return ret;
    }

    /** The words of the reference text: its words, or the "word"s of its JSON word list. */
    static List<String> words(String refText, int textMode) {
        List<String> words = new ArrayList<>();
        if (refText == null) return words;
        if (textMode == 1 && refText.trim().startsWith("{")) {
            try {
                JSONArray list = new JSONObject(refText).optJSONArray("wordlist");
                for (int i = 0; list != null && i < list.length(); i++) {
                    String word = list.optJSONObject(i) == null ? list.optString(i) : list.optJSONObject(i).optString("word");
                    if (!word.isEmpty()) words.add(word);
                }
                return words;
            } catch (org.json.JSONException e) {
                // not a word list after all: read it as text
            }
        }
        for (String word : refText.split("[^A-Za-z0-9']+")) if (!word.isEmpty()) words.add(word);
        return words;
    }
}
