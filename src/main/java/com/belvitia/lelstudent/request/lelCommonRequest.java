/*
 * Sends the app's HTTP calls through one shared OkHttpClient and hands every outcome back on the
 * main thread through callback objects. Public entry points build a request (a JSON POST, a
 * multipart upload or a download), enqueue it, and an inline Callback reads the reply's "code"
 * field. That field decides whether onSuccess, onError or onFailures is called, and
 * onRequsetResultUI follows each of these. The instance is a lazily created singleton, so the
 * parameter map and tag filled by addParameter, addParameters and setTag are shared by all
 * callers. Those calls must come before startRequest, which copies the map into the body and then
 * clears it.
 */
package com.belvitia.lelstudent.request;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.webkit.WebSettings;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.LogUtil;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lelCommonRequest {
    /**
     * Static but assigned in the private constructor, so it exists only after getInstance has run.
     * Every method here, cancelAllTag included, uses this one client and its dispatcher.
     */
    private static OkHttpClient mConnection; // okhttp链接对象
    /**
     * Bound to the main looper. Every callbackOn... and callbackFiles... helper therefore runs
     * listener code on the UI thread, even though OkHttp delivers results on its own worker
     * threads.
     */
    private Handler mHandler;
    ArrayMap<String, Object> map = new ArrayMap<>();//=================保存data里面的参数
    private Object tag = null;//==========================================当前请求的tag
    /**
     * One Gson instance, reused to turn the "result" text into the type the callback names in its
     * typle field.
     */
    private Gson gson;


    /**
     * Declared volatile so the double-checked locking in getInstance never hands out a reference
     * to a half-built object.
     */
    private static volatile lelCommonRequest mCommonRequest;

    /**
     * Builds the client with 60-second connect, read and write timeouts. A request that stalls
     * past any of them reaches onFailure with an IOException.
     */
    private lelCommonRequest() {
        mConnection = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS) //设置连接超时
                .readTimeout(60, TimeUnit.SECONDS)  //设置读取超时
                .writeTimeout(60, TimeUnit.SECONDS) //设置写入超时
                .build(); //构建OkHttpClient对象
        mHandler = new Handler(Looper.getMainLooper());
        gson = new Gson();
    }

    /**
     * Checks once without the lock for the common case, then again inside the class lock, so two
     * threads racing on first use create only one instance.
     */
    public static lelCommonRequest getInstance() {
        if (mCommonRequest == null) {
            synchronized (lelCommonRequest.class) {
                if (mCommonRequest == null) {
                    mCommonRequest = new lelCommonRequest();
                }
            }
        }
        return mCommonRequest;
    }


    /**
     * 判断返回结果
     *
     * @param request
     * @param TAG
     * @param callback
     */
    private void requestData(Request request, String TAG, lelCommonRequestCallback callback) {
        // Variant used by the upLoadData overloads that take TAG before the callback. On code 0 it
        // reads "result" as text and decides whether to pass it through Des3Util.decode. It then
        // hands the text over unchanged when callback.typle is String, converts it whole with Gson
        // when TAG is empty, or first picks the TAG field out of it. Other codes become an onError
        // message; a JSON parse failure or a non-2xx status becomes the fixed 请求超时 message.
        mConnection.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure whose text contains "closed" is dropped with no callback at all, so
                // onRequsetResultUI does not run for it either.
                if (e.toString().contains("closed")) {
                    return;
                }
                callbackOnFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            boolean isJSONObject = false;
                            // The decode choice: if "result" parses as a JSON object, or parsing
                            // throws a RuntimeException, the text is kept as is. Only a
                            // JSONException leaves the flag false and sends the text through
                            // Des3Util.decode.
                            try {
                                new JSONObject(jsonObject.getString("result"));
                                isJSONObject = true;
                            } catch (RuntimeException e) {
                                isJSONObject = true;
                            } catch (JSONException e) {

                            }
                            String result_data = jsonObject.getString("result");
                            String result_decode = isJSONObject == true ? result_data : Des3Util.decode(result_data);
                            if (callback.typle == String.class) {
                                callbackOnSuccess(result_decode, callback);
                            } else {
                                // TAG.equals is called on the argument itself, so TAG must not be
                                // null here. The startRequest variants use TextUtils.isEmpty
                                // instead, which also accepts null.
                                if (TAG.equals("")) {
                                    Object o = gson.fromJson(result_decode, callback.typle);
                                    callbackOnSuccess(o, callback);
                                } else {
                                    // With a TAG such as "user", a decoded text {"user":{...}}
                                    // yields the inner object's text, which Gson then converts. If
                                    // the key is missing, getString throws a JSONException, which
                                    // is reported as 请求超时 below.
                                    JSONObject obUser = new JSONObject(result_decode);
                                    result_decode = obUser.getString(TAG);
                                    Object o = gson.fromJson(result_decode, callback.typle);
                                    callbackOnSuccess(o, callback);
                                }
                            }
                        } else {
                            // These codes are forwarded as their own digits: -6006 becomes the
                            // message "-6006", so callers can tell them apart from server text.
                            // Every other non-zero code forwards the server's "msg" field.
                            if (code == -6006) {
                                callbackOnError(callback, "-6006");
                            } else if (code == -8018) {
                                callbackOnError(callback, "-8018");
                            } else if (code == -8022) {
                                callbackOnError(callback, "-8022");
                            } else if (code == -2) {
                                callbackOnError(callback, "-2");
                            } else {
                                String msg = jsonObject.getString("msg");
                                callbackOnError(callback, msg);
                            }
                        }
                    } catch (JSONException e) {
                        // Only JSONException is caught here. It covers a body that is not JSON, a
                        // missing "code" or "result" field, and a missing TAG field.
                        e.printStackTrace();
                        callbackOnError(callback, "请求超时");
                    }
                } else {
                    // Closes the unsuccessful response before reporting. The successful path
                    // closes the body through string().
                    response.close();
                    callbackOnError(callback, "请求超时");
                }
            }
        });
    }

    /**
     * 文件下载
     *
     * @param url
     * @param destFileDir
     * @param destFileName
     * @param listener
     */
    public void download(final String url, final String destFileDir, final String destFileName, final OnDownloadListener listener) {

        // Streams a GET of url into destFileDir/destFileName. Progress, success and failure are
        // each posted to the main thread. A failure while closing the streams is also reported
        // through onDownloadFailed, so a listener can see that call after onDownloadSuccess.
        try {

            // Setting Accept-Encoding to identity keeps OkHttp from requesting gzip itself and
            // decompressing transparently. That way contentLength describes the same bytes the
            // copy loop counts, which the progress figure depends on.
            Request request = new Request.Builder()
                    .url(url)
                    .addHeader("Accept-Encoding", "identity")
                    .addHeader("Referer", "static.example")
                    .build();

            mConnection.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Posted through mHandler like the other download callbacks.
                    callbackFilesError(e, listener);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    InputStream is = null;
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;

                    // 储存下载文件的目录
                    File dir = new File(destFileDir);
                    // Creates missing parent directories. The result of mkdirs is not checked, so
                    // a failure shows up later as an exception from FileOutputStream, reported
                    // through onDownloadFailed.
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, destFileName);
                    try {
                        is = response.body().byteStream();
                        long len_z = response.body().contentLength();
                        long total = 0;
                        fos = new FileOutputStream(file);
                        // Copies in 2048-byte chunks and posts a progress update after every
                        // chunk, so a large file sends many messages to the main thread.
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            total += len;
                            // The percentage is computed in float, then truncated. With len_z 5000
                            // it is 40 after 2048 bytes (40.96 truncated), 81 after 4096 bytes,
                            // and 100 after the last 904 bytes.
                            int progress = (int) (total * 1.0f / len_z * 100);
                            callbackFilesLaoding(progress, listener);
                        }

                            file.renameTo(new File(dir, destFileName));

                        fos.flush();

                        // 下载完成
                        callbackFilesSuccess(file, listener);

                    } catch (Exception e) {
                        // Any failure while reading or writing lands here and is posted as
                        // onDownloadFailed; this includes a null body. The partly written file
                        // stays on disk.
                        callbackFilesError(e, listener);
                    } finally {
                        // Each stream is closed in its own try block, so a failure closing the
                        // input stream still lets the output stream close.
                        try {
                            if (is != null)
                                is.close();
                        } catch (IOException e) {
                            callbackFilesError(e, listener);
                        }
                        try {
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                            callbackFilesError(e, listener);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Catches errors raised while building the request before anything is enqueued, such
            // as the IllegalArgumentException that Request.Builder throws for a malformed url.
            callbackFilesError(e, listener);
        }


    }


    /**
     * 监听回调
     *
     * @param file
     * @param listener
     */
    private void callbackFilesSuccess(final File file, final OnDownloadListener listener) {
        // All three download helpers post to mHandler, so OnDownloadListener methods always run on
        // the main thread, in the order they were posted.
        mHandler.post(() -> listener.onDownloadSuccess(file));
    }

    private void callbackFilesError(final Exception e, final OnDownloadListener listener) {
        mHandler.post(() -> listener.onDownloadFailed(e));
    }

    private void callbackFilesLaoding(final int progress, final OnDownloadListener listener) {
        mHandler.post(() -> listener.onDownloading(progress));
    }


    /**
     * 判断返回结果  需要做处理的请求方式
     *
     * @param request
     * @param callback
     * @param TAG
     */
    private void requestData(Request request, lelCommonRequestCallback callback, String TAG) {
        // Variant reached only from the upLoadData overload that takes TAG after the callback. It
        // parses the whole reply with Gson into a fastjson JSONObject. On code 0 it passes that
        // whole object, code and msg included, to onSuccess, with no decoding or type conversion.
        mConnection.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e.toString().contains("closed")) {
                    return;
                }
                callbackOnFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    String result = response.body().string();
                    com.alibaba.fastjson.JSONObject jsonObject;
                    int code;
                    try {
                        // Any RuntimeException here ends the call with 请求超时. That includes Gson's
                        // JsonSyntaxException for non-JSON text, an empty body (Gson returns
                        // null), and a reply without "code" (getInteger returns null and unboxing
                        // it into the int throws).
                        jsonObject = new Gson().fromJson(result, com.alibaba.fastjson.JSONObject.class);
                        code = jsonObject.getInteger("code");
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        callbackOnError(callback, "请求超时");
                        return;
                    }
                    if (code == 0) {
                        callbackOnSuccess(jsonObject, callback);
                    } else {
                        // Unlike the first variant, -2 is not singled out here and falls through
                        // to the server's "msg".
                        if (code == -6006) {
                            callbackOnError(callback, "-6006");
                        } else if (code == -8018) {
                            callbackOnError(callback, "-8018");
                        } else if (code == -8022) {
                            callbackOnError(callback, "-8022");
                        } else {
                            String msg = jsonObject.getString("msg");
                            callbackOnError(callback, msg);
                        }
                    }
                } else {
                    callbackOnError(callback, "请求超时");
                }
            }
        });
    }

    /**
     * 不解析返回的数据
     *
     * @param request
     * @param callback
     */
    private void requestData(Request request, lelCommonRequestCallback callback) {
        // Variant for calls whose reply payload is ignored. Code 0 sends the fixed string
        // "requestResultSuccess" to onSuccess, whatever callback.typle says. Failures are reported
        // without the "closed" filter the other variants apply.
        mConnection.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackOnFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            callbackOnSuccess("requestResultSuccess", callback);
                        } else {
                            if (code == -6006) {
                                callbackOnError(callback, "-6006");
                            } else if (code == -8018) {
                                callbackOnError(callback, "-8018");
                            } else if (code == -8022) {
                                callbackOnError(callback, "-8022");
                            } else {
                                String msg = jsonObject.getString("msg");
                                callbackOnError(callback, msg);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callbackOnError(callback, "请求超时");
                    }
                } else {
                    callbackOnError(callback, "请求超时");
                }
            }
        });
    }


    /**
     * Runs onSuccess on the main thread. An exception thrown by the caller's own onSuccess is
     * turned into onFailures, and onRequsetResultUI runs afterwards in both cases.
     */
    private void callbackOnSuccess(final Object result, final lelCommonRequestCallback callback) {
        mHandler.post(() -> {
            try {
                callback.onSuccess(result);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onFailures(e);
                LogUtil.e("e__", e.toString());
            }
            callback.onRequsetResultUI();
        });
    }

    /**
     * onFailures receives the raw IOException from OkHttp; onRequsetResultUI follows.
     */
    private void callbackOnFailure(final lelCommonRequestCallback callback, final Exception e) {
        mHandler.post(() -> {
            callback.onFailures(e);
            callback.onRequsetResultUI();
        });
    }


    /**
     * Message-only error path. It is used for every callback type and for the codes that the
     * int-aware overload below does not handle.
     */
    private void callbackOnError(final lelCommonRequestCallback callback, final String meg) {
        mHandler.post(() -> {
            callback.onError(meg);
            callback.onRequsetResultUI();
        });
    }


    /**
     * Used only when the callback is a lelRequestCallback. The numeric server code, or -111111 for
     * status and parse failures, reaches it together with the message.
     */
    private void callbackOnError(final lelRequestCallback callback, final int code, final String meg) {
        mHandler.post(() -> {
            callback.onError(code, meg);
            callback.onRequsetResultUI();
        });
    }


    /**
     * 需要处理返回结果
     *
     * @param data     请求参数
     * @param url      请求地址
     * @param TAG      取数据的标识    ""代表请求结果直接返回整个实体类
     * @param callback
     */
    public void upLoadData(String data, String url, String TAG, lelCommonRequestCallback callback) {
        // Sends data as a JSON POST to url. The TAG-first requestData variant then picks and
        // converts the result.
        Request request = buildRequest(url, data);
        requestData(request, TAG, callback);
    }

    public void upLoadData(String data, String url, String TAG, Object tag, lelCommonRequestCallback callback) {
        // Same as above, but tags the request with tag so that cancelAllTag(tag) can cancel it.
        Request request = buildRequest(url, data, tag);
        requestData(request, TAG, callback);
    }

    /**
     * 不处理返回值
     *
     * @param data
     * @param url
     * @param callback
     */
    public void upLoadData(String data, String url, lelCommonRequestCallback callback) {
        // Sends data and ignores the reply payload, reporting only success or the error message.
        Request request = buildRequest(url, data);
        requestData(request, callback);
    }


    public void upLoadDataGet(String data, String url, Object tag, lelCommonRequestCallback callback) {
        // Builds the same tagged JSON POST as the other upLoadData calls and uses the variant that
        // ignores the payload.
        Request request = buildRequest(url, data, tag);
        requestData(request, callback);
    }

    /**
     * 需要做处理的请求数据
     *
     * @param data
     * @param url
     * @param callback
     * @param TAG
     */
    public void upLoadData(String data, String url, lelCommonRequestCallback callback, String TAG) {
        // Routes to the variant that hands the whole reply envelope to onSuccess as a fastjson
        // JSONObject.
        Request request = buildRequest(url, data);
        requestData(request, callback, "Common");
    }


    /**
     * Every JSON call goes through here. It builds a POST of data with lelConsts.JSON as content
     * type, a Referer header, and the WebView default User-Agent from MyApplication.instance,
     * which must already be set.
     */
    private Request buildRequest(String url, String data) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);// 请求地址
        builder.addHeader("Referer", "static.example");
        // Removes the header first, so the builder carries exactly one User-Agent value.
        builder.removeHeader("User-Agent").addHeader("User-Agent", WebSettings.getDefaultUserAgent(MyApplication.instance));
        builder.post(buildRequestBodyJson(data));
        return builder.build();
    }

    /**
     * Same request as above with tag attached. When no setTag call has been made, the tag is null
     * and no tag is set.
     */
    private Request buildRequest(String url, String data, Object tag) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);// 请求地址
        builder.addHeader("Referer", "static.example");
        builder.removeHeader("User-Agent").addHeader("User-Agent", WebSettings.getDefaultUserAgent(MyApplication.instance));
        builder.tag(tag);
        builder.post(buildRequestBodyJson(data));
        return builder.build();
    }


    /**
     * 获取参数
     *
     * @param data
     * @return
     */
    private RequestBody buildRequestBodyJson(final String data) {
        // Uses the OkHttp 3 argument order, media type first. The string is encoded as UTF-8
        // unless lelConsts.JSON names another charset.
        return RequestBody.create(lelConsts.JSON, data);
    }


    /**
     * Cancels both queued and running calls whose request tag equals object, compared with equals;
     * calls with a null tag are skipped. The dispatcher lists include calls started by every
     * method here, downloads and uploads included.
     */
    public void cancelAllTag(Object object) {
        if (mConnection != null) {
            for (Call call : mConnection.dispatcher().queuedCalls()) {
                Object tag = call.request().tag();
                if (tag != null) {
                    if (tag.equals(object)) {
                        call.cancel();
                    }
                }
            }
            for (Call call : mConnection.dispatcher().runningCalls()) {
                if (call.request().tag() != null && call.request().tag().equals(object)) {
                    call.cancel();
                }
            }
        }
    }


    /**
     * 文件上传
     *
     * @param type
     * @param files
     * @param callback
     */
    public void upLoadFiles(int type, String files, final lelCommonRequestCallback callback) {
        // Uploads one file as a multipart form with fixed authCode and authKey fields plus the
        // numeric type, sent to lelConsts.UPLOAD_FILES_PATH. On code 0 it hands the first string
        // of the "result" array to onSuccess.
        final Map<String, String> params = new HashMap<>(3);
        params.put("authCode", "YOUR_FILES_AUTH_CODE");
        params.put("authKey", "YOUR_AUTH_KEY");
        params.put("type", String.valueOf(type));
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("mp3/mp4");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (String p : params.keySet()) {
            builder.addFormDataPart(p, params.get(p));
        }
        File file = new File(files);
        // The part is named "files" and carries the file's own name. A File body is read only when
        // the request is written, so a missing path fails later, through onFailure.
        builder.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(lelConsts.UPLOAD_FILES_PATH).post(requestBody).build();
        mConnection.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackOnFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Any problem reading the reply is caught below and reported as 请求超时. That
                        // includes a missing "result" array, and an empty one, where getString(0)
                        // throws.
                        if (jsonObject.getInt("code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if (jsonArray != null) {
                                String value = jsonArray.getString(0);
                                callbackOnSuccess(value, callback);
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            callbackOnError(callback, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackOnError(callback, "请求超时");
                    }
                } else {
                    callbackOnError(callback, "请求超时");
                }
            }

        });
    }


    /**
     * 语音上传
     *
     * @param files    文件地址
     * @param callback
     */
    public void upLoadVoice(String files, final lelCommonRequestCallback callback) {
        // Same flow as upLoadFiles for a single voice file, sent to lelConsts.UPLOAD_VOICE_PATH
        // without the type field.
        final Map<String, String> params = new HashMap<>(2);
        params.put("authCode", "YOUR_AUTH_CODE");
        params.put("authKey", "YOUR_AUTH_KEY");
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("mp3/mp4");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (String p : params.keySet()) {
            builder.addFormDataPart(p, params.get(p));
        }

        File file = new File(files);
        builder.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(lelConsts.UPLOAD_VOICE_PATH).post(requestBody).build();
        mConnection.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackOnFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // On code 0 only the first entry of the "result" array is returned, as a
                        // string.
                        if (jsonObject.getInt("code") == 0) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            if (jsonArray != null) {
                                String value = jsonArray.getString(0);
                                callbackOnSuccess(value, callback);
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            callbackOnError(callback, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackOnError(callback, "请求超时");
                    }
                } else {
                    callbackOnError(callback, "请求超时");
                }
            }

        });
    }


    /**
     * 文件上传
     *
     * @param url
     * @param files
     * @param
     */
    public void upLoadInfo(String url, List<String> files, final lelCommonRequestCallback callback) {
        // Sends every path in files as its own "files" part with an octet-stream type to the given
        // url. On code 0 it converts the "result" text with Gson into callback.typle. An empty
        // list still sends the two auth fields alone.
        final Map<String, String> params = new HashMap<>();
        params.put("authCode", "YOUR_AUTH_CODE");
        params.put("authKey", "YOUR_AUTH_KEY");
        MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("application/octet-stream");
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        for (String p : params.keySet()) {
            builder.addFormDataPart(p, params.get(p));
        }
        for (String filep : files) {
            File file = new File(filep);
            builder.addFormDataPart("files", file.getName(), RequestBody.create(MEDIA_TYPE_MARKDOWN, file));
        }
        RequestBody requestBody = builder.build();
        Request request = new Request.Builder().url(url).post(requestBody).build();
        mConnection.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callbackOnFailure(callback, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String result = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getInt("code") == 0) {
                            // The text goes to Gson as it is, with no decoding and no TAG lookup.
                            String result_data = jsonObject.getString("result");
                            if (result_data != null) {
                                Object o = gson.fromJson(result_data, callback.typle);
                                callbackOnSuccess(o, callback);
                            }
                        } else {
                            String msg = jsonObject.getString("msg");
                            callbackOnError(callback, msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        callbackOnError(callback, "请求超时");
                    }
                } else {
                    callbackOnError(callback, "请求超时");
                }
            }

        });
    }

    /**
     * 返回tag
     * @return
     */
    public Object getTag() {
        // Returns the tag most recently set. It stays in force for all later startRequest calls
        // until setTag changes it.
        return tag;
    }

    /**
     * 设置tag
     * @param tag
     * @return
     */
    public lelCommonRequest setTag(Object tag) {
        // Returns this, so the call can be chained with addParameter before startRequest. No
        // startRequest variant resets the tag.
        this.tag = tag;
        return this;
    }

    /**
     * 上传字段
     * @param key
     * @param value
     * @return
     */
    public lelCommonRequest addParameter(String key, Object value) {
        // Adds one field to the shared map; a repeated key replaces the earlier value. Only
        // startRequest empties the map.
        map.put(key, value);
        return this;
    }

    /**
     * 上传字段
     * @param strings
     * @return
     */
    public lelCommonRequest addParameters(Object... strings) {
        // Reads the arguments as key, value pairs and calls toString on each key. An odd count
        // drops the last argument: ("a", 1, "b") gives only a=1, since 3 / 2 is 1. A null key
        // throws NullPointerException.
        for (int i = 0; i < strings.length / 2; i++) {
            map.put(strings[i * 2].toString(), strings[i * 2 + 1]);
        }
        return this;
    }

    /**
     * 开始请求
     *
     * @param data
     * @param TAG
     * @param callback
     */
    public void startRequest(String data, String TAG, lelCommonRequestCallback callback) {
        // Sends a JSON POST to the URL given as data. The body is the object from
        // StringTUtils.OuterParametersTokenFast with the collected parameters under "data". On
        // code 0 it decides whether "result" needs Des3Util.decode, optionally picks the TAG
        // field, and converts to callback.typle. Error codes are reported, with the numeric code
        // when the callback is a lelRequestCallback.
        MyApplication applicationContext = MyApplication.instance;
        try {
            // A JSONException or JsonSyntaxException raised while building the body is caught at
            // the end of the method. It is reported with the getdataerror string resource, and no
            // request is sent.
            com.alibaba.fastjson.JSONObject obj = StringTUtils.OuterParametersTokenFast(applicationContext);
            //固定类型
            com.alibaba.fastjson.JSONObject data_ = new com.alibaba.fastjson.JSONObject();
            //拼接data里的数据
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            // Copies every collected parameter into the data object, in the ArrayMap's iteration
            // order.
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                data_.put(next.getKey(), next.getValue());
            }
            // Clears the map after the copy and before sending, so these parameters do not carry
            // into the next startRequest.
            map.clear();
            //拼接头部信息
            obj.put("data", data_);
            String objString = obj.toString();
            // data is the request URL here; buildRequest receives it as its url argument.
            LogUtil.e("Request_url", "url:" + data);

            // Uses the shared tag, so cancelAllTag(tag) can cancel this call.
            Request request = buildRequest(data, objString, tag);
            mConnection.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e.toString().contains("closed")) {
                        return;
                    }
                    callbackOnFailure(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        LogUtil.e("Request_Result", "Result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                String result_data = jsonObject.getString("result");
                                //判断是否是json
                                boolean isJSONObject = true;
                                // The flag starts true. An empty or literal "null" result passes
                                // through unchanged, and only text that fails to parse as a JSON
                                // object with a JSONException goes through Des3Util.decode. So
                                // {"id":1} stays as it is, while a token that is not JSON is
                                // decoded first.
                                if (!TextUtils.isEmpty(result_data) && !result_data.equals("null")) {
                                    try {
                                        new JSONObject(result_data);
                                    } catch (RuntimeException e) {

                                    } catch (JSONException e) {
                                        isJSONObject = false;
                                    }
                                }

                                //判断是否需要解密
                                String result_decode = isJSONObject == true ? result_data : Des3Util.decode(result_data);

                                // TextUtils.isEmpty treats both null and "" as no TAG, so the
                                // whole text is converted. A String typle skips Gson and hands the
                                // text over as it is.
                                if (TextUtils.isEmpty(TAG)) {
                                    //判断返回结果
                                    Object o = callback.typle == String.class ? result_decode : gson.fromJson(result_decode, callback.typle);
                                    callbackOnSuccess(o, callback);
                                } else {
                                    // With a TAG, the text must be a JSON object that contains
                                    // that key. Otherwise the JSONException is caught below and
                                    // reported as 请求超时.
                                    JSONObject obUser = new JSONObject(result_decode);
                                    result_decode = obUser.getString(TAG);
                                    Object o = callback.typle == String.class ? result_decode : gson.fromJson(result_decode, callback.typle);
                                    callbackOnSuccess(o, callback);
                                }
                            } else {
                                // The lelRequestCallback check selects the int-aware onError for
                                // -6006, -2 and server messages. -8018, -7004 and -8022 always
                                // take the message-only path, and -7004 is reported under the same
                                // "-8018" text.
                                if (code == -6006) {
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, "-6006");
                                    } else {
                                        callbackOnError(callback, "-6006");
                                    }
                                } else if (code == -8018 || code == -7004) {
                                    callbackOnError(callback, "-8018");
                                } else if (code == -8022) {
                                    callbackOnError(callback, "-8022");
                                } else if (code == -2) {
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, "-2");
                                    } else {
                                        callbackOnError(callback, "-2");
                                    }
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, msg);
                                    } else {
                                        callbackOnError(callback, msg);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // This catch takes every exception, Gson conversion errors included.
                            // An int-aware callback gets -111111 with 请求超时.
                            e.printStackTrace();
                            if (callback instanceof lelRequestCallback) {
                                callbackOnError(((lelRequestCallback) callback), -111111, "请求超时");
                            } else {
                                callbackOnError(callback, "请求超时");
                            }

                        }
                    } else {
                        // For a non-2xx status the response is closed and reported with the same
                        // -111111 code as a parse failure.
                        response.close();
                        if (callback instanceof lelRequestCallback) {
                            callbackOnError(((lelRequestCallback) callback), -111111, "请求超时");
                        } else {
                            callbackOnError(callback, "请求超时");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callbackOnError(callback, applicationContext.getString(R.string.getdataerror));
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
            callbackOnError(callback, applicationContext.getString(R.string.getdataerror));

        }
    }


    /**
     * @param data
     * @param TAG
     * @param isJson
     * @param callback
     */
    public void startRequest(String data, String TAG, boolean isJson, lelCommonRequestCallback callback) {
        // Builds the same envelope as the first startRequest. The body text comes from Gson when
        // isJson is true and from the fastjson object's own toString otherwise. The reply's
        // "result" is never decoded: without TAG it is converted whole; with TAG it must be a JSON
        // object, and the TAG field is read from it.
        MyApplication applicationContext = MyApplication.instance;
        try {
            com.alibaba.fastjson.JSONObject obj = StringTUtils.OuterParametersTokenFast(applicationContext);
            //固定类型
            com.alibaba.fastjson.JSONObject data_ = new com.alibaba.fastjson.JSONObject();
            //拼接data里的数据
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> next = iterator.next();
                data_.put(next.getKey(), next.getValue());
            }
            map.clear();
            //拼接头部信息
            obj.put("data", data_);
            String objString = obj.toString();
            // isJson selects which library writes the body text; the URL, headers and tag are the
            // same either way.
            Request request = buildRequest(data, isJson ? gson.toJson(obj) : obj.toString(), tag);
            mConnection.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e.toString().contains("closed")) {
                        return;
                    }
                    callbackOnFailure(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        LogUtil.e("back_Result", "url:" + data);
                        LogUtil.e("back_Result", "Result:" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {

                                //判断返回结果
                                if (TextUtils.isEmpty(TAG)) {
                                    String result_data = jsonObject.getString("result");
                                    Object o = callback.typle == String.class ? result_data : gson.fromJson(result_data, callback.typle);
                                    callbackOnSuccess(o, callback);
                                } else {
                                    // getJSONObject("result") throws a JSONException when result
                                    // is not an object, and that is reported as 请求超时 below.
                                    String result_data = jsonObject.getJSONObject("result").getString(TAG);
                                    Object o = callback.typle == String.class ? result_data : gson.fromJson(result_data, callback.typle);
                                    callbackOnSuccess(o, callback);
                                }
                            } else {
                                if (code == -6006) {
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, "-6006");
                                    } else {
                                        callbackOnError(callback, "-6006");
                                    }
                                } else if (code == -8018 || code == -7004) {
                                    callbackOnError(callback, "-8018");
                                } else if (code == -8022) {
                                    callbackOnError(callback, "-8022");
                                } else if (code == -2) {
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, "-2");
                                    } else {
                                        callbackOnError(callback, "-2");
                                    }
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, msg);
                                    } else {
                                        callbackOnError(callback, msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Only JSONException is caught here, whereas the first startRequest
                            // catches every exception.
                            e.printStackTrace();
                            if (callback instanceof lelRequestCallback) {
                                callbackOnError(((lelRequestCallback) callback), -111111, "请求超时");
                            } else {
                                callbackOnError(callback, "请求超时");
                            }

                        }
                    } else {
                        if (callback instanceof lelRequestCallback) {
                            callbackOnError(((lelRequestCallback) callback), -111111, "请求超时");
                        } else {
                            callbackOnError(callback, "请求超时");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callbackOnError(callback, applicationContext.getString(R.string.getdataerror));
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
            callbackOnError(callback, applicationContext.getString(R.string.getdataerror));

        }
    }

    /**
     * 请求前将字段 "right" 改名为 "isRight"
     * @param data
     * @param TAG
     * @param callback
     * @param lefTo_right
     */
    public void startRequest(String data, String TAG, lelCommonRequestCallback callback, boolean lefTo_right) {
        // Works like the first startRequest without decoding. After serialization every occurrence
        // of the text "right": becomes "isRight":, so a key named right is renamed at any depth:
        // {"data":{"right":1}} is sent as {"data":{"isRight":1}}.
        MyApplication applicationContext = MyApplication.instance;
        try {
            com.alibaba.fastjson.JSONObject obj = StringTUtils.OuterParametersTokenFast(applicationContext);
            //固定类型
            com.alibaba.fastjson.JSONObject data_ = new com.alibaba.fastjson.JSONObject();
            //拼接data里的数据
            Iterator<Map.Entry<String, Object>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {

                Map.Entry<String, Object> next = iterator.next();

                data_.put(next.getKey(), next.getValue());
            }
            map.clear();
            //拼接头部信息
            obj.put("data", data_);
            String objString = obj.toString();
            // replaceAll treats its first argument as a regular expression. This pattern has no
            // special characters, so it matches the quoted key literally.
            if (objString.contains("\"right\":")) {
                objString = objString.replaceAll("\"right\":", "\"isRight\":");
            }
            String json = objString;
            Request request = buildRequest(data, json, tag);
            mConnection.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    if (e.toString().contains("closed")) {
                        return;
                    }
                    callbackOnFailure(callback, e);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    if (response.isSuccessful()) {
                        String result = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {

                                //判断返回结果
                                if (TextUtils.isEmpty(TAG)) {
                                    String result_data = jsonObject.getString("result");
                                    Object o = callback.typle == String.class ? result_data : gson.fromJson(result_data, callback.typle);
                                    callbackOnSuccess(o, callback);
                                } else {
                                    // With a TAG, "result" must be a JSON object holding that key;
                                    // otherwise the JSONException path below reports 请求超时.
                                    String result_data = jsonObject.getJSONObject("result").getString(TAG);
                                    Object o = callback.typle == String.class ? result_data : gson.fromJson(result_data, callback.typle);
                                    callbackOnSuccess(o, callback);
                                }

                            } else {
                                if (code == -6006) {
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, "-6006");
                                    } else {
                                        callbackOnError(callback, "-6006");
                                    }
                                } else if (code == -8018 || code == -7004) {
                                    callbackOnError(callback, "-8018");
                                } else if (code == -8022) {
                                    callbackOnError(callback, "-8022");
                                } else if (code == -2) {
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, "-2");
                                    } else {
                                        callbackOnError(callback, "-2");
                                    }
                                } else {
                                    String msg = jsonObject.getString("msg");
                                    if (callback instanceof lelRequestCallback) {
                                        callbackOnError(((lelRequestCallback) callback), code, msg);
                                    } else {
                                        callbackOnError(callback, msg);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (callback instanceof lelRequestCallback) {
                                callbackOnError(((lelRequestCallback) callback), -111111, "请求超时");
                            } else {
                                callbackOnError(callback, "请求超时");
                            }

                        }
                    } else {
                        if (callback instanceof lelRequestCallback) {
                            callbackOnError(((lelRequestCallback) callback), -111111, "请求超时");
                        } else {
                            callbackOnError(callback, "请求超时");
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            callbackOnError(callback, applicationContext.getString(R.string.getdataerror));
        } catch (JsonSyntaxException je) {
            je.printStackTrace();
            callbackOnError(callback, applicationContext.getString(R.string.getdataerror));

        }
    }


}
