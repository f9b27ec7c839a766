// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): the score of a recording.
package com.tencent.taisdk;

import java.util.ArrayList;
import java.util.List;

public class TAIOralEvaluationRet {
    public String sessionId;
    /** 0..100. */
    public double suggestedScore;
    /** 0..100. */
    public double pronAccuracy;
    /** 0..1. */
    public double pronFluency;
    /** 0..1. */
    public double pronCompletion;
    public List<TAIOralEvaluationWord> words = new ArrayList<>();
}
