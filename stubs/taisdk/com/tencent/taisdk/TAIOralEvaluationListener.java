// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): what an evaluation reports, on
// the main thread. Listeners written for either of the SDK's two callback sets (with or without
// the error in onEvaluationData, with or without the flag in onEndOfSpeech) are served: each
// event is reported through both forms, and a listener overrides the ones it uses.
package com.tencent.taisdk;

public interface TAIOralEvaluationListener {

    default void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
    }

    default void onEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result, TAIError error) {
    }

    default void onFinalEvaluationData(TAIOralEvaluationData data, TAIOralEvaluationRet result) {
    }

    default void onEvaluationError(TAIOralEvaluationData data, TAIError error) {
    }

    /** Speech ended: vadInterval of silence followed it. */
    default void onEndOfSpeech(boolean isSpeak) {
    }

    default void onEndOfSpeech() {
    }

    /** Every 100 ms while recording: loudness 0..10. */
    default void onVolumeChanged(int volume) {
    }
}
