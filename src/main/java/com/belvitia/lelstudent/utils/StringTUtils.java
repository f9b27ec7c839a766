package com.belvitia.lelstudent.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.RequestCommData;
import com.belvitia.lelstudent.entity.book.RectEntity;
import com.belvitia.lelstudent.entity.online.ImagePiece;
import com.belvitia.lelstudent.entity.online.JurisdictionEnty;
import com.belvitia.lelstudent.entity.online.QueryTemplateOut;
import com.belvitia.lelstudent.entity.online.ZipPathInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Request envelope, server error handling, and the file and text helpers the screens share.
 *
 * <p>The request envelope (every JSON call; the server reads these top-level fields):
 * <pre>
 * {
 *   "token":      3DES(user token) with the spaces taken out, as in page URLs; "" when logged
 *                 out; absent from OuterParameters (the calls made before login)
 *   "appType":    2 (the student app)
 *   "appVersion": the version name, e.g. "1.0.0"
 *   "language":   "zh" simplified Chinese, "ct" traditional Chinese, "en" English
 *   "area":       the chosen area code ("CN", "HK", "MO", "TW"), "" before the choice
 *   "device":     "phone" or "pad"
 *   "deviceId":   the Android id
 *   "data":       { the endpoint's own parameters }
 * }
 * </pre>
 * The few calls built with {@link #requestCommData} send only "token" and "data".
 */
public class StringTUtils {

    private static final String TAG = "StringTUtils";

    // ------------------------------------------------------------------ request envelope

    /** The envelope without a token, for the calls made before login. */
    public static JSONObject OuterParameters(Context context) throws JSONException {
        JSONObject json = new JSONObject();
        Context ctx = context != null ? context : MyApplication.instance;
        json.put("appType", 2);
        json.put("appVersion", APKVersionCodeUtils.getVerName(ctx));
        json.put("language", AppUtils.getSysTemLalanguage(ctx));
        json.put("area", areaCode());
        json.put("device", MyApplication.instance.isPad() ? "pad" : "phone");
        json.put("deviceId", getANDROID_ID(ctx));
        return json;
    }

    /** The envelope with the user's token. */
    public static JSONObject OuterParametersToken(Context context) throws JSONException {
        JSONObject json = OuterParameters(context);
        json.put("token", encryptedToken());
        return json;
    }

    /** The envelope with the user's token, for callers that then put their own "data". */
    public static JSONObject OuterParametersTokenData(Context context) throws JSONException {
        return OuterParametersToken(context);
    }

    /** The envelope with the user's token, as a fastjson object. */
    public static com.alibaba.fastjson.JSONObject OuterParametersTokenFast(Context context) throws JSONException {
        return com.alibaba.fastjson.JSONObject.parseObject(OuterParametersToken(context).toString());
    }

    /** A Gson body holding the user's token; callers set the data. */
    public static RequestCommData requestCommData(Context context) {
        RequestCommData data = new RequestCommData();
        data.setToken(encryptedToken());
        return data;
    }

    private static String encryptedToken() {
        String token = MyApplication.instance.getPUserToken();
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            return Des3Util.encode(token).replace(" ", "");
        } catch (Exception e) {
            return "";
        }
    }

    private static String areaCode() {
        try {
            return MyApplication.instance.getPAreaTip() == null ? "" : MyApplication.instance.getPAreaTip().getCode();
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ server errors

    /**
     * Handles a request's error text: -6006 (token no longer valid) logs out, -8018 and -7004
     * (token expired) ask for a fresh token, -8022 tells the user and logs out, -2 is silent, any
     * other text is shown as a toast.
     */
    public static void requestBackLogShow(Context context, String msg) {
        handleBackLog(context, msg, true);
    }

    /** As {@link #requestBackLogShow}, but other texts are not shown. */
    public static void requestBackLogShowNoToast(Context context, String msg) {
        handleBackLog(context, msg, false);
    }

    private static void handleBackLog(Context context, String msg, boolean toast) {
        if (context == null) {
            return;
        }
        if ("-6006".equals(msg)) {
            ExtKt.LoginOutAndClear(context);
        } else if ("-8018".equals(msg) || "-7004".equals(msg)) {
            ExtKt.lengthenToken(context);
        } else if ("-8022".equals(msg)) {
            if (context instanceof Activity && !((Activity) context).isFinishing()) {
                CommomDialogText dialog = new CommomDialogText(context, R.style.dialog, true,
                        context.getString(R.string.day7), (d, confirm) -> {
                    d.dismiss();
                    ExtKt.LoginOutAndClear(context);
                });
                dialog.setMidPositiveButton(context.getString(R.string.queren));
                dialog.show();
            } else {
                ExtKt.LoginOutAndClear(context);
            }
        } else if ("-2".equals(msg)) {
            LogUtil.e(TAG, "silent result -2");
        } else if (toast && !TextUtils.isEmpty(msg)) {
            ToastUtils.showShort(context, msg);
        }
    }

    /**
     * Tells the server that the user opened a lesson module (ADDREADINFO). Success sets
     * REPORT_READ_UPDAPA, so that the unit's module list moves on to the next module.
     */
    public static void ReportReadInformation(QueryTemplateOut out, Context context) {
        if (out == null) {
            return;
        }
        try {
            JSONObject json = OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("moduleId", out.getModuleId());
            data.put("moduleCode", out.getModuleCode());
            data.put("templateCode", out.getTemplateCode());
            data.put("unitId", out.getUnitId());
            data.put("stageId", out.getStageId());
            if (out.getBook() != null) {
                data.put("bookId", out.getBook().getBookId());
            }
            json.put("data", data);
            lelCommonRequest.getInstance().upLoadData(json.toString(), lelConsts.ADDREADINFO, new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    SharedPrefStuUtils.getInstance(context).putBoolean("REPORT_READ_UPDAPA", true);
                }

                @Override
                public void onFailures(Exception e) {
                }

                @Override
                public void onError(String errorCode) {
                }

                @Override
                public void onRequsetResultUI() {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ preferences

    /** Keeps a Serializable value (a String, a bean) under key. */
    public static void putCachePrf(String key, Object value, SharedPreferences preferences) {
        if (preferences == null) {
            return;
        }
        if (value == null) {
            preferences.edit().remove(key).apply();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            LogUtil.e(TAG, "putCachePrf " + key + ": " + e);
        }
    }

    /** The value kept by {@link #putCachePrf}, or null. */
    public static Object getCachePrf(String key, SharedPreferences preferences) {
        if (preferences == null) {
            return null;
        }
        String text = preferences.getString(key, null);
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            Object value = in.readObject();
            in.close();
            return value;
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ files

    public static boolean fileIsExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Creates the folder and its parents. */
    public static void creatFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /** Deletes one file. */
    public static boolean delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a folder with all it holds. */
    public static boolean deleteDirectory(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    /** Deletes a module folder that was left without any file (an unpacking that broke off), so that it is downloaded again; a module with its files stays. */
    public static boolean fileDeleteNOComFile(String path) {
        if (TextUtils.isEmpty(path) || holdsFile(new File(path))) {
            return false;
        }
        return deleteDirectory(path);
    }

    private static boolean holdsFile(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.isFile();
        }
        for (File child : children) {
            if (holdsFile(child)) {
                return true;
            }
        }
        return false;
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    /** The full paths (dir/name/child, or dir/child when name is empty) of what that folder holds; empty when it is missing. */
    public static List<String> fileFind(String dir, String name) {
        List<String> list = new ArrayList<>();
        File folder = new File(dir, name);
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                list.add(child.getPath());
            }
        }
        return list;
    }

    /** Copies one file, creating the target's folder; a target that is a folder (ending in "/") takes the source's name. */
    public static boolean copyFile(String from, String to) {
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to) || !new File(from).isFile()) {
            return false;
        }
        File target = to.endsWith(File.separator) || new File(to).isDirectory() ? new File(to, new File(from).getName()) : new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (Exception e) {
            LogUtil.e(TAG, "copyFile " + from + ": " + e);
            return false;
        }
    }

    /** Copies a file, or a folder with all it holds. */
    public static boolean copyFiles(String from, String to) {
        if (TextUtils.isEmpty(from)) {
            return false;
        }
        File source = new File(from);
        if (source.isFile()) {
            return copyFile(from, to);
        }
        File[] children = source.listFiles();
        if (children == null) {
            return false;
        }
        new File(to).mkdirs();
        boolean ok = true;
        for (File child : children) {
            ok &= copyFiles(child.getPath(), new File(to, child.getName()).getPath());
        }
        return ok;
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
    }

    /**
     * Unpacks a lesson zip into the folder beside it that bears its name without ".zip" (once),
     * and reads its JSON: the first *.json file, looked for at the top first and then below. The
     * result holds that JSON text and the folder it lies in, where the media names it gives are
     * found. Null when the zip cannot be read or holds no JSON.
     */
    public static ZipPathInfo OpenZipAndJsonGey(Context context, String zipPath) {
        if (TextUtils.isEmpty(zipPath)) {
            return null;
        }
        File zip = new File(zipPath);
        File folder = zip.isDirectory() ? zip : new File(zip.getParentFile(), zip.getName().replaceAll("(?i)\\.zip$", ""));
        try {
            if (!zip.isDirectory() && !folder.isDirectory()) {
                unzip(zip, folder);
            }
            File json = findJson(folder, 0);
            if (json == null) {
                return null;
            }
            ZipPathInfo info = new ZipPathInfo();
            info.setJson(readText(json));
            info.setPath(json.getParentFile().getAbsolutePath());
            return info;
        } catch (Exception e) {
            LogUtil.e(TAG, "OpenZipAndJsonGey " + zipPath + ": " + e);
            deleteRecursively(folder);
            return null;
        }
    }

    private static void unzip(File zip, File folder) throws java.io.IOException {
        String root = folder.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(folder, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(out)) {
                        copy(in, os);
                    }
                }
            }
        }
    }

    private static File findJson(File folder, int depth) {
        File[] children = folder.listFiles();
        if (children == null || depth > 4) {
            return null;
        }
        java.util.Arrays.sort(children);
        for (File child : children) {
            if (child.isFile() && child.getName().toLowerCase(Locale.ROOT).endsWith(".json")) {
                return child;
            }
        }
        for (File child : children) {
            if (child.isDirectory() && !child.getName().startsWith("__MACOSX")) {
                File found = findJson(child, depth + 1);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String readText(File file) throws java.io.IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            String text = new String(out.toByteArray(), StandardCharsets.UTF_8);
            return text.startsWith("\uFEFF") ? text.substring(1) : text;
        }
    }

    /** Saves a picture to the gallery; its Uri, or null. */
    public static Uri copyBitmapToPhoto(Context context, Bitmap bitmap, String name) {
        if (context == null || bitmap == null) {
            return null;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            }
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return null;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out == null || !bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            }
            return uri;
        } catch (Exception e) {
            LogUtil.e(TAG, "copyBitmapToPhoto: " + e);
            return null;
        }
    }

    /** Cuts a picture into rows × columns pieces, numbered row by row from 0. */
    public static List<ImagePiece> splitImage(Bitmap bitmap, int rows, int columns) {
        List<ImagePiece> pieces = new ArrayList<>();
        if (bitmap == null || rows <= 0 || columns <= 0) {
            return pieces;
        }
        int width = bitmap.getWidth() / columns;
        int height = bitmap.getHeight() / rows;
        for (int row = 0; row < rows; row++) {
            for (int column = 0; column < columns; column++) {
                ImagePiece piece = new ImagePiece();
                piece.setIndex(row * columns + column);
                piece.setBitmap(Bitmap.createBitmap(bitmap, column * width, row * height, width, height));
                pieces.add(piece);
            }
        }
        return pieces;
    }

    /**
     * A hot area "{left,top,width,height}" in source units, scaled by d × ratio (d is 4 for 2x
     * pictures, 6 otherwise). Right and bottom hold the width and height.
     */
    public static RectEntity rectDoo(int d, String rect, double ratio) {
        RectEntity entity = new RectEntity();
        String[] split = rect.replace("{", "").replace("}", "").split(",");
        double scale = d * ratio;
        entity.setLeft((int) (Double.parseDouble(split[0].trim()) * scale));
        entity.setTop((int) (Double.parseDouble(split[1].trim()) * scale));
        entity.setRight((int) (Double.parseDouble(split[2].trim()) * scale));
        entity.setBottom((int) (Double.parseDouble(split[3].trim()) * scale));
        return entity;
    }

    /** File extensions and their MIME types, for opening downloaded files. */
    public static String[][] MIME_MapTable() {
        return new String[][]{
                {".3gp", "video/3gpp"}, {".apk", "application/vnd.android.package-archive"},
                {".avi", "video/x-msvideo"}, {".bmp", "image/bmp"}, {".doc", "application/msword"},
                {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {".xls", "application/vnd.ms-excel"},
                {".xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {".gif", "image/gif"}, {".htm", "text/html"}, {".html", "text/html"},
                {".jpeg", "image/jpeg"}, {".jpg", "image/jpeg"}, {".m4a", "audio/mp4a-latm"},
                {".mp3", "audio/x-mpeg"}, {".mp4", "video/mp4"}, {".mpeg", "video/mpeg"},
                {".ogg", "audio/ogg"}, {".pdf", "application/pdf"}, {".png", "image/png"},
                {".ppt", "application/vnd.ms-powerpoint"},
                {".pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {".txt", "text/plain"}, {".wav", "audio/x-wav"}, {".wma", "audio/x-ms-wma"},
                {".wmv", "video/x-ms-wmv"}, {".xml", "text/plain"}, {".zip", "application/x-zip-compressed"},
                {"", "*/*"}
        };
    }

    // ------------------------------------------------------------------ games and timers

    /** Seconds as "mm:ss". */
    public static String TimeToData(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The time a chronometer has run, as "mm:ss". */
    public static String setGameResultByMS(Chronometer chronometer) {
        if (chronometer == null) {
            return TimeToData(0);
        }
        return TimeToData((int) ((SystemClock.elapsedRealtime() - chronometer.getBase()) / 1000));
    }

    /** Stops the game's chronometer and shows the time it ran. */
    public static void setGameResult(Chronometer chronometer, TextView result) {
        String time = setGameResultByMS(chronometer);
        if (chronometer != null) {
            chronometer.stop();
        }
        if (result != null) {
            result.setText(time);
        }
    }

    /** Shows a game's time in seconds as "mm:ss". */
    public static void setGameResult(int seconds, TextView result) {
        if (result != null) {
            result.setText(TimeToData(seconds));
        }
    }

    // ------------------------------------------------------------------ text

    /** A sentence made fit for a file name: letters, digits and '_' only. */
    public static String replaceLetter(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("[^A-Za-z0-9]+", "_");
    }

    /** A book or word name made fit for a file name: the characters a path cannot hold become '_'. */
    public static String replaceBookNameLetter(String text) {
        if (text == null) {
            return "";
        }
        return text.trim().replaceAll("[\\\\/:*?\"<>|\\s]+", "_");
    }

    /** The recording name of a text: its file-name form, at most 80 characters. */
    public static String getVoiceName(String text) {
        String name = replaceLetter(text);
        return name.length() > 80 ? name.substring(0, 80) : name;
    }

    /** A password of 6 to 16 characters holding both letters and digits. */
    public static boolean PwdFormat(String pwd) {
        return pwd != null && pwd.matches("^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d!@#$%^&*_.\\-]{6,16}$");
    }

    /** The URLs of a comma separated list. */
    public static List<String> urlList(String urls) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(urls)) {
            return list;
        }
        for (String url : urls.split(",")) {
            if (!TextUtils.isEmpty(url.trim())) {
                list.add(url.trim());
            }
        }
        return list;
    }

    /**
     * Keeps a field's new text to max characters, telling the user with tip when it cuts. Callers
     * run it from a TextWatcher, so it sets a filter once rather than the text (which would call
     * the watcher again).
     */
    public static void lengthFilterUtils(Context context, EditText editText, int max, String tip) {
        if (editText == null) {
            return;
        }
        for (InputFilter f : editText.getFilters()) {
            if (f instanceof InputFilter.LengthFilter) return;
        }
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                CharSequence kept = super.filter(source, start, end, dest, dstart, dend);
                if (kept != null) ToastUtils.showShort(context, tip);
                return kept;
            }
        }});
    }

    /** The text on the clipboard, "" when there is none. */
    public static String clipboardPaste(Context context) {
        try {
            ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null || !manager.hasPrimaryClip()) {
                return "";
            }
            ClipData clip = manager.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return "";
            }
            return clip.getItemAt(0).getText().toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ------------------------------------------------------------------ device

    @SuppressLint("HardwareIds")
    public static String getANDROID_ID(Context context) {
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** The device's serial number as far as the system gives it, else its model. */
    @SuppressLint("HardwareIds")
    public static String getSerialNumber() {
        String serial = Build.SERIAL;
        return TextUtils.isEmpty(serial) || Build.UNKNOWN.equals(serial) ? Build.MODEL : serial;
    }

    public static boolean isPackageExisted(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The screen width less margin pixels. */
    public static int getScreenWidth(Context context, int margin) {
        return getScreenWidth(context) - margin;
    }

    /**
     * The permission rows of the permission screen, in its fixed order: notifications, camera,
     * microphone, volume, storage. JurisdictionActivity fills in their state.
     */
    public static List<JurisdictionEnty> getListData(Context context) {
        int[][] rows = {
                {R.string.jurisdiction_notice, R.string.jurisdiction_notice_intro},
                {R.string.permission_camera, R.string.jurisdiction_camera_intro},
                {R.string.permission_record_audio, R.string.jurisdiction_record_intro},
                {R.string.jurisdiction_adjust_volume, R.string.jurisdiction_volume_intro},
                {R.string.permission_write_external_storage, R.string.jurisdiction_storage_intro},
        };
        List<JurisdictionEnty> list = new ArrayList<>();
        for (int i = 0; i < rows.length; i++) {
            JurisdictionEnty entry = new JurisdictionEnty();
            entry.setJurisdictionTyple(i);
            entry.setJsdTitle(context.getString(rows[i][0]));
            entry.setJsdInttraductuon(context.getString(rows[i][1]));
            list.add(entry);
        }
        return list;
    }
}
