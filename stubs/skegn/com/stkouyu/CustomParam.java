// Stand-in for the SkEgn speech-scoring SDK (com.stkouyu): one extra engine parameter.
package com.stkouyu;

public class CustomParam {
    private final String key;
    private final String value;

    public CustomParam(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
