package com.belvitia.lelstudent.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/**
 * WeChat on the phone, a plain stand-in of that other program: the package com.tencent.mm with the
 * signature that the WeChat SDK checks, its providers that the SDK asks (a token, the WeChat version,
 * the pay entry, a customer service chat), and its entry activities, which take what the app hands
 * over (a share, a login request, a pay request, a mini program to open) and print it as "[wechat] ...". It answers nothing:
 * a login's answer is the `wechat <code>` command (AppDriver.wechat), and a pay request gets no paid answer.
 */
public final class PhoneWeChat {
    static final String PACKAGE = ConstantsAPI.WXApp.WXAPP_PACKAGE_NAME;
    private static final List<String> handed = new ArrayList<>();

    private PhoneWeChat() { }

    /** Installs WeChat on the phone. */
    static void install(Application app) {
        handed.clear();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        // the WeChat app's own signature, which the SDK compares (WXApiImplComm.WX_APP_SIGNATURE)
        wechat.signatures = new Signature[] {new Signature(ReflectionHelpers.<String>getStaticField(
                ReflectionHelpers.loadClass(PhoneWeChat.class.getClassLoader(), "com.tencent.mm.opensdk.openapi.WXApiImplComm"), "WX_APP_SIGNATURE"))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.plugin.provider");
    }

    /** What the app handed to WeChat so far, one line each (as printed, without "[wechat] "). */
    public static List<String> handed() {
        return handed;
    }

    private static void hand(String line) {
        handed.add(line);
        System.out.println("[wechat] " + line);
    }

    /** An activity start for WeChat: its entry activity takes the SDK's request; true when it was for WeChat. */
    static boolean receive(Intent intent) {
        String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
        if (!PACKAGE.equals(pkg)) return false;
        Bundle b = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        switch (b.getInt("_wxapi_command_type")) {
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                SendMessageToWX.Req share = new SendMessageToWX.Req(b);
                String[] scenes = {"friends", "moments", "favorite"};
                hand("share scene=" + (share.scene < scenes.length ? scenes[share.scene] : String.valueOf(share.scene)) + describe(share.message));
                break;
            case ConstantsAPI.COMMAND_SENDAUTH:
                hand("login" + describe(new SendAuth.Req(b)));
                break;
            case ConstantsAPI.COMMAND_PAY_BY_WX:
                PayReq pay = new PayReq();
                pay.fromBundle(b);
                hand("pay" + describe(pay));
                break;
            default:
                hand("opened " + intent.getComponent() + (b.isEmpty() ? "" : " " + b));
        }
        return true;
    }

    /** The request's own public fields that hold something: texts, links and paths as they are, bytes (a picture) by their size (and a picture's). */
    private static String describe(Object o) {
        StringBuilder s = new StringBuilder();
        for (Field f : o.getClass().getDeclaredFields()) {
            if (!Modifier.isPublic(f.getModifiers()) || Modifier.isStatic(f.getModifiers())) continue;
            Object v = ReflectionHelpers.getField(o, f.getName());
            if (v instanceof String && !((String) v).isEmpty()) s.append(' ').append(f.getName()).append('=').append(v);
            else if (v instanceof byte[]) {
                android.graphics.BitmapFactory.Options picture = new android.graphics.BitmapFactory.Options();
                picture.inJustDecodeBounds = true;
                android.graphics.BitmapFactory.decodeByteArray((byte[]) v, 0, ((byte[]) v).length, picture);
                s.append(' ').append(f.getName()).append('=').append(picture.outWidth > 0 ? picture.outWidth + "x" + picture.outHeight + " picture, " : "")
                        .append(((byte[]) v).length).append(" bytes");
            }
            else if (v != null && v.getClass().getName().startsWith("com.tencent.mm.opensdk.modelmsg.WX")) {
                s.append(' ').append(v.getClass().getSimpleName()).append(describe(v));
            }
        }
        return s.toString();
    }

    /** WeChat's providers: a token for the SDK, the WeChat version and pay entry it asks for, a customer service chat, a mini program. */
    public static final class Provider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            switch (uri.getLastPathSegment()) {
                case "genTokenForOpenSdk":
                    MatrixCursor token = new MatrixCursor(new String[] {"token"});
                    token.addRow(new Object[] {"phone-wechat-token"});
                    return token;
                case "sharedpref":
                    MatrixCursor pref = new MatrixCursor(new String[] {"_id", "key", "type", "value"});
                    // types: 1 int, 3 string; this WeChat supports all that the SDK knows
                    if ("_build_info_sdk_int_".equals(args[0])) pref.addRow(new Object[] {1, args[0], 1, String.valueOf(Build.SUPPORTED_QRCODE_OPEN_PAY)});
                    if ("_wxapp_pay_entry_classname_".equals(args[0])) pref.addRow(new Object[] {2, args[0], 3, "com.tencent.mm.plugin.base.stub.WXPayEntryActivity"});
                    return pref;
                case "openCustomerServiceChat":
                    hand("customer service corpId=" + args[1] + " url=" + args[2]);
                    return new MatrixCursor(new String[] {"_id"});
                case "launchWXMiniprogram":
                    // args: the app id, the mini program's user name, its path, its type (0 release, 1 test, 2 preview), extra data
                    String[] types = {"release", "test", "preview"};
                    int type = args[3] == null || !args[3].matches("[0-2]") ? -1 : Integer.parseInt(args[3]);
                    hand("mini program userName=" + args[1] + (args[2] == null || args[2].isEmpty() ? "" : " path=" + args[2])
                            + " type=" + (type < 0 ? args[3] : types[type]) + (args[4] == null || args[4].isEmpty() ? "" : " extData=" + args[4]));
                    return new MatrixCursor(new String[] {"_id"});
                default:
                    return null;
            }
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
