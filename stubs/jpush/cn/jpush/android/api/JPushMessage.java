// Stand-in for JPush (cn.jpush.android): the answer to an alias, tag or mobile number call.
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    private final int sequence;
    private final int errorCode;
    private String alias;
    private Set<String> tags;
    private String checkTag;
    private boolean tagCheckStateResult;
    private String mobileNumber;

    /**
     * JPushInterface builds every answer with error code 0, so a call never reports failure here,
     * unlike JPush, whose alias and tag calls can fail with nonzero codes.
     */
    JPushMessage(int sequence, int errorCode) {
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    JPushMessage alias(String alias) {
        this.alias = alias;
        return this;
    }

    JPushMessage tags(Set<String> tags) {
        this.tags = tags;
        return this;
    }

    JPushMessage checkTag(String tag, boolean bound) {
        checkTag = tag;
        tagCheckStateResult = bound;
        return this;
    }

    JPushMessage mobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        return this;
    }

    public int getSequence() {
        return sequence;
    }

    /** 0 when the call succeeded. */
    public int getErrorCode() {
        return errorCode;
    }

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public boolean getTagCheckStateResult() {
        return tagCheckStateResult;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    @Override
    public String toString() {
        return "JPushMessage{sequence=" + sequence + ", errorCode=" + errorCode + ", alias=" + alias
                + ", tags=" + tags + ", checkTag=" + checkTag + ", tagCheckStateResult=" + tagCheckStateResult
                + ", mobileNumber=" + mobileNumber + "}";
    }
}
