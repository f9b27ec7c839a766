// Stand-in for JPush (cn.jpush.android): a custom (in-app) message as the receivers get it.
package cn.jpush.android.api;

public class CustomMessage {
    public String message;
    /** JSON object text of the message's extra fields. */
    public String extra;
}
