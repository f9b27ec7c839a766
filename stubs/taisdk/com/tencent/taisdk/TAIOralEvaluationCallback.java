// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): answers a start or stop call.
package com.tencent.taisdk;

public interface TAIOralEvaluationCallback {
    void onResult(TAIError error);
}
