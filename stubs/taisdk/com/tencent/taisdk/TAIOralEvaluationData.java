// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): a piece of the recorded audio.
package com.tencent.taisdk;

public class TAIOralEvaluationData {
    public int seqId;
    /** The last piece of the recording. */
    public boolean bEnd;
    /** The audio bytes (AAC, ADTS stream) of this piece. */
    public byte[] audio;
}
