// Stand-in for JPush (cn.jpush.android): push is a vendor service that is not rebuilt. init
// registers this device locally: it gets a registration id (made once, then kept), which is
// broadcast to the app with the SDK's REGISTRATION action and handed to the app's
// JPushMessageReceiver subclasses. Alias, tags and mobile number are kept on the device, and each
// call answers the receivers with a JPushMessage. No message ever arrives, as no server sends any.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;

    private interface Delivery {
        void to(JPushMessageReceiver receiver, Context context);
    }

    /**
     * In this stub the flag only turns on the one registration log line in init; in JPush it turns
     * on the SDK's own debug logging.
     */
    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        final Context app = context.getApplicationContext();
        final String id = getRegistrationID(app);
        if (debugMode) Log.d(TAG, "registered as " + id);
        Intent registration = new Intent("cn.jpush.android.intent.REGISTRATION");
        registration.setPackage(app.getPackageName());
        registration.putExtra("cn.jpush.android.REGISTRATION_ID", id);
        app.sendBroadcast(registration);
        deliver(app, (receiver, c) -> receiver.onRegister(c, id));
    }

    /** This device's registration id: made at the first call, the same ever after. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        deliver(context, (r, c) -> r.onAliasOperatorResult(c, new JPushMessage(sequence, 0).alias(alias)));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        deliver(context, (r, c) -> r.onAliasOperatorResult(c, new JPushMessage(sequence, 0)));
    }

    public static void getAlias(Context context, int sequence) {
        String alias = prefs(context).getString("alias", null);
        deliver(context, (r, c) -> r.onAliasOperatorResult(c, new JPushMessage(sequence, 0).alias(alias)));
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        // Any set is stored as given, with no check on how many tags there are or on their length
        // or characters; JPush checks these and answers a bad set with a nonzero error code.
        saveTags(context, tags == null ? new HashSet<>() : new HashSet<>(tags));
        answerTags(context, sequence);
    }

    public static void addTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) all.addAll(tags);
        saveTags(context, all);
        answerTags(context, sequence);
    }

    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> all = tags(context);
        if (tags != null) all.removeAll(tags);
        saveTags(context, all);
        answerTags(context, sequence);
    }

    public static void cleanTags(Context context, int sequence) {
        saveTags(context, new HashSet<>());
        answerTags(context, sequence);
    }

    public static void getAllTags(Context context, int sequence) {
        answerTags(context, sequence);
    }

    public static void checkTagBindState(Context context, int sequence, String tag) {
        boolean bound = tags(context).contains(tag);
        deliver(context, (r, c) -> r.onCheckTagOperatorResult(c, new JPushMessage(sequence, 0).checkTag(tag, bound)));
    }

    public static void setMobileNumber(Context context, int sequence, String mobileNumber) {
        prefs(context).edit().putString("mobile_number", mobileNumber).apply();
        deliver(context, (r, c) -> r.onMobileNumberOperatorResult(c, new JPushMessage(sequence, 0).mobileNumber(mobileNumber)));
    }

    private static void answerTags(Context context, int sequence) {
        Set<String> tags = tags(context);
        deliver(context, (r, c) -> r.onTagOperatorResult(c, new JPushMessage(sequence, 0).tags(tags)));
    }

    private static Set<String> tags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<>()));
    }

    private static void saveTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(JPushInterface.class.getName(), Context.MODE_PRIVATE);
    }

    /** Calls each JPushMessageReceiver subclass that the app's manifest declares, on the main thread. */
    private static void deliver(Context context, final Delivery delivery) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            ActivityInfo[] receivers;
            try {
                receivers = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS).receivers;
            } catch (PackageManager.NameNotFoundException e) {
                return;
            }
            if (receivers == null) return;
            for (ActivityInfo info : receivers) {
                try {
                    Class<?> type = Class.forName(info.name, true, app.getClassLoader());
                    if (JPushMessageReceiver.class.isAssignableFrom(type)) {
                        delivery.to((JPushMessageReceiver) type.getDeclaredConstructor().newInstance(), app);
                    }
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "cannot reach receiver " + info.name, e);
                }
            }
        });
    }
}
