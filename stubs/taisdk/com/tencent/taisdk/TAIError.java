// Stand-in for the TAI oral evaluation SDK (com.tencent.taisdk): the outcome of a call; code 0
// is success.
package com.tencent.taisdk;

public class TAIError {
    public int code;
    public String desc;

    public TAIError() {
    }

    TAIError(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }
}
