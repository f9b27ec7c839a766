/*
 * Logs the push service's replies to tag, tag check, alias and mobile number calls through one
 * shared instance. Each callback builds a short text about what the call touched and hands it,
 * with the reply, to log, which picks the log level from the reply's error code.
 */
package com.belvitia.lelstudent.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushMessage;

import com.belvitia.lelstudent.utils.LogUtil;

/**
 * Receives the answers of the push service to alias, tag and mobile number calls and logs whether
 * each one succeeded.
 */
class TagAliasOperatorHelper {
    private static final String TAG = "JIGUANG-TagAliasHelper";
    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    /**
     * Synchronized so that callers on different threads all get the single instance built on the
     * first call.
     */
    static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tags " + jPushMessage.getTags(), jPushMessage);
    }

    void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        log("tag " + jPushMessage.getCheckTag() + " bound " + jPushMessage.getTagCheckStateResult(), jPushMessage);
    }

    void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        log("alias " + jPushMessage.getAlias(), jPushMessage);
    }

    void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        log("mobile number " + jPushMessage.getMobileNumber(), jPushMessage);
    }

    private void log(String what, JPushMessage jPushMessage) {
        // Zero means success; any other code is logged at error level with the code. The sequence
        // ties each line to the request that started it.
        if (jPushMessage.getErrorCode() == 0) {
            LogUtil.i(TAG, "sequence " + jPushMessage.getSequence() + ": " + what + " done");
        } else {
            LogUtil.e(TAG, "sequence " + jPushMessage.getSequence() + ": " + what + " failed, error "
                    + jPushMessage.getErrorCode());
        }
    }
}
