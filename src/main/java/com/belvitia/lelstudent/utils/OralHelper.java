package com.belvitia.lelstudent.utils;

import android.content.Context;

import com.tencent.taisdk.TAIError;
import com.tencent.taisdk.TAIOralEvaluation;
import com.tencent.taisdk.TAIOralEvaluationCallback;
import com.tencent.taisdk.TAIOralEvaluationListener;
import com.tencent.taisdk.TAIOralEvaluationParam;
import com.tencent.taisdk.TAIRecorderParam;

import java.io.File;
import java.util.UUID;

/**
 * Records the user reading a text aloud and has it scored by the Tencent oral evaluation SDK.
 * The screens build the parameters with {@link #setParamsZL}, set a listener for the results and
 * start and stop the recording here.
 */
public class OralHelper {

    private final Context context;
    private final TAIOralEvaluation oral = new TAIOralEvaluation();

    public OralHelper(Context context) {
        this.context = context;
    }

    public void setListener(TAIOralEvaluationListener listener) {
        oral.setListener(listener);
    }

    public boolean isRecording() {
        return oral.isRecording();
    }

    public void setRecorderParam(TAIRecorderParam param) {
        oral.setRecorderParam(param);
    }

    public TAIOralEvaluationParam setParamsZL(String text) {
        return setParamsZL(text, 4000, false);
    }

    /**
     * The evaluation of text: streamed while recording, in sentence mode (free reading when
     * isSentence is false), the recording stopping after silenceMillis of silence.
     */
    public TAIOralEvaluationParam setParamsZL(String text, int silenceMillis, boolean isSentence) {
        TAIOralEvaluationParam param = new TAIOralEvaluationParam();
        param.context = context;
        param.sessionId = UUID.randomUUID().toString();
        param.appId = "YOUR_APP_ID";
        param.soeAppId = "default";
        param.secretId = "YOUR_SECRET_ID";
        param.secretKey = "YOUR_SECRET_KEY";
        param.token = "";
        param.workMode = 0;
        param.evalMode = isSentence ? 1 : 0;
        param.storageMode = 1;
        param.fileType = 3;
        param.serverType = 0;
        param.textMode = 0;
        param.scoreCoeff = 1.0;
        param.refText = text;
        param.timeout = 8;
        param.retryTimes = 5;

        TAIRecorderParam recorderParam = new TAIRecorderParam();
        recorderParam.fragSize = 1024;
        recorderParam.fragEnable = true;
        recorderParam.vadEnable = true;
        recorderParam.vadInterval = silenceMillis > 0 ? silenceMillis : 4000;
        oral.setRecorderParam(recorderParam);
        return param;
    }

    public void startRecordAndEvaluation(TAIOralEvaluationParam param) {
        oral.startRecordAndEvaluation(param, new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError error) {
                if (error != null && error.code != 0) {
                    LogUtil.e("OralHelper", "start: " + error.desc);
                }
            }
        });
    }

    public void stopRecordAndEvaluation() {
        oral.stopRecordAndEvaluation(new TAIOralEvaluationCallback() {
            @Override
            public void onResult(TAIError error) {
                if (error != null && error.code != 0) {
                    LogUtil.e("OralHelper", "stop: " + error.desc);
                }
            }
        });
    }

    /** Removes an earlier recording of the same text before it is recorded again. */
    public void deleteHistoryData(String path) {
        if (path != null) {
            File file = new File(path);
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
