/*
 * Receives JPush broadcasts and branches on the intent action. Most actions are only logged. A
 * custom message is re-sent as a local broadcast, and a tapped notification launches
 * OpenClickActivity with the push extras. printBundle builds the log text for every extra and
 * expands the JSON in the EXTRA key into one line per field. processCustomMessage forwards only
 * while MainActivity.isForeground is set, using the action
 * com.belvitia.lelstudent.MESSAGE_RECEIVED_ACTION. Any exception inside onReceive is caught and
 * its stack trace printed, so it never leaves the receiver.
 */
package com.belvitia.lelstudent.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.jpush.android.helper.Logger;

import com.belvitia.lelstudent.activity.MainActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Covers every step below, including printBundle: a null extras bundle makes keySet or a
        // getter throw, and the catch at the end takes it.
        try {
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Intent jpushIntent = new Intent(context, OpenClickActivity.class);
                // All push extras are copied so OpenClickActivity can read key1, key2 and key3
                // from its own intent.
                jpushIntent.putExtras(bundle);
                // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to
                // start one; CLEAR_TOP reuses an existing OpenClickActivity by clearing what is
                // above it.
                jpushIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(jpushIntent);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself, defaulting to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Known keys use their typed getter, NOTIFICATION_ID as int and CONNECTION_CHANGE as
            // boolean; any other key falls through to the untyped bundle.get.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // A missing or empty EXTRA string is logged and skipped rather than parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Each JSON field becomes its own line; EXTRA {"a":"1","b":"2"} appends two
                    // lines ending value: [a - 1] and value: [b - 2].
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and the EXTRA key then adds nothing to the output.
                    Logger.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }
    
    // 前台时把自定义消息以本地广播发出
    private void processCustomMessage(Context context, Bundle bundle) {
        if (MainActivity.isForeground) {
        	String message = bundle.getString("cn.jpush.android.MESSAGE");
        	String extras = bundle.getString("cn.jpush.android.EXTRA");
        	Intent msgIntent = new Intent("com.belvitia.lelstudent.MESSAGE_RECEIVED_ACTION");
        	msgIntent.putExtra("message", message);
        	// The message is always sent. extras is attached only when it is non-empty and parses
        	// as a JSON object with at least one field, so {} or unparsable text leaves it off.
        	if (!ExampleUtil.isEmpty(extras)) {
        		try {
        			JSONObject extraJson = new JSONObject(extras);
        			if (extraJson.length() > 0) {
        				msgIntent.putExtra("extras", extras);
        			}
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}

        	}
        	LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }
}
