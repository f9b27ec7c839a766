// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): recorder settings.
package com.tencent.taisdk;

public class TAIRecorderParam {
    public int fragSize = 1024;
    public boolean fragEnable;
    /** Whether the end of speech is detected (onEndOfSpeech). */
    public boolean vadEnable;
    /** Milliseconds of silence after speech that end it. */
    public int vadInterval = 5000;
}
