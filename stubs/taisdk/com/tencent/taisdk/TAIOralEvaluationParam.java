// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): what one evaluation scores.
// The account and server fields are carried only: the stand-in calls no service.
package com.tencent.taisdk;

import android.content.Context;

public class TAIOralEvaluationParam {
    public Context context;
    public String sessionId;
    public String appId;
    public String soeAppId;
    public String secretId;
    public String secretKey;
    public String token;
    public int workMode;
    public int evalMode;
    public int storageMode;
    public int fileType;
    public int serverType;
    /** 0: refText is plain text; 1: refText is JSON {"wordlist": [{"word": ...}, ...]}. */
    public int textMode;
    /** 1.0 (lenient) to 2.0 (strict): the scores are divided by it. */
    public double scoreCoeff = 1.0;
    public String refText;
    public int timeout;
    public int retryTimes;
}
