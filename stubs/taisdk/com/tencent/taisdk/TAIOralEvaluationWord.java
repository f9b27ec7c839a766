// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): the score of one word.
package com.tencent.taisdk;

public class TAIOralEvaluationWord {
    public String word;
    /** 0..100. */
    public double pronAccuracy;
    /** 0..1. */
    public double pronFluency;
}
