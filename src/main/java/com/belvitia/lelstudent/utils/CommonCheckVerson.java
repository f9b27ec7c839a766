/*
 * Asks the server whether a newer app version exists, then either reports the answer to a caller
 * or shows an update dialog. GetVersion starts a check only when the stored UPDATAVERSION value
 * differs from the current TimeUtils.getYMdTime string. A successful answer that is not a forced
 * update stores that string, so later GetVersion calls with the same string skip the request,
 * while failures and errors clear it so the next call retries. checkUpdata posts through the
 * shared lelCommonRequest and routes the VersionInfo by isMyCent and PublishUtilKt.publishIsLEP.
 */
package com.belvitia.lelstudent.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.entity.VersionInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.imageUtils.CommSharedUtil;
import com.belvitia.lelstudent.view.dialog.CommomDialog;
import com.belvitia.lelstudent.view.dialog.UpdateDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonCheckVerson {

    private Context context;
    private lelCommonRequest request;
    /**
     * Set only by GetVersion, and written to UPDATAVERSION by checkUpdata's success path.
     */
    private String timess;


    public CommonCheckVerson(Context context) {
        this.context = context;
        request = lelCommonRequest.getInstance();
    }

    public void GetVersion() {
        timess = TimeUtils.getYMdTime(System.currentTimeMillis());
        String upDataTime = CommSharedUtil.getInstance(context.getApplicationContext()).getString("UPDATAVERSION");
        if (TextUtils.isEmpty(upDataTime)) {
            checkUpdata(false, null);
        } else {
            if (!upDataTime.equals(timess)) {
                checkUpdata(false, null);
            }
        }
    }

    /**
     * With isMyCent true, the answer goes only to callBack, which must then be non-null; with
     * false, a dialog is shown and callBack is optional.
     */
    public void checkUpdata(final boolean isMyCent, OnVersionCallBack callBack) {
        try {
            // The token wrapper from StringTUtils carries the request, and the version fields go
            // under its "data" key, with appType fixed at 3.
            JSONObject jsonObject = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("appType", 3);
            data.put("language", AppUtils.getSysTemLalanguage(context));
            data.put("area", MyApplication.instance.getPAreaTip().getCode());
            data.put("appVersion", APKVersionCodeUtils.getVerName(context));
            jsonObject.put("data", data);
            // A JSONException while building the request is printed, no request is sent and no
            // callback is called.
            request.upLoadData(jsonObject.toString(), lelConsts.UPDATA_VERSION, "", new lelCommonRequestCallback<String>() {
                @Override
                public void onSuccess(String s) throws JSONException {
                    // Parsing into JSONObject first makes malformed text fail with JSONException
                    // before Gson runs.
                    JSONObject jsonObject = new JSONObject(s);
                    Gson gson = new Gson();
                    VersionInfo info = gson.fromJson(jsonObject.toString(), VersionInfo.class);
                    if (info != null) {
                        // A forced update (1) does not store timess, so it is not recorded as
                        // checked.
                        if (info.getForcedUpdate() != 1) {
                            CommSharedUtil.getInstance(context.getApplicationContext()).putString("UPDATAVERSION", timess);
                        }
                        if (isMyCent) {
                            callBack.onVersionSuccess(info);
                        } else {
                            // The LEP build shows UpdateDialog, which needs context to be an
                            // Activity, and notifies callBack before showing it; other builds use
                            // ShowDelog, which does not notify callBack.
                            if (PublishUtilKt.publishIsLEP()) {
                                UpdateDialog commomDialog = new UpdateDialog((Activity) context, R.style.dialog, info, (dialog, confirm) -> {
                                    // Confirming opens the version's linkUrl in a viewer, or a
                                    // fixed fallback address when it is empty; the dialog is not
                                    // dismissed here.
                                    if (confirm) {
                                        Uri uri = null;
                                        if (!TextUtils.isEmpty(info.getLinkUrl())) {
                                            uri = Uri.parse(info.getLinkUrl());
                                        } else {
                                            uri = Uri.parse("https://static.appsite.example/LEP/index.html?location=CN&channel=UPDATE");
                                        }
                                        if (uri != null) {
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            context.startActivity(intent);
                                        }
                                    }
                                });
                                if (context == null) {
                                    return;
                                }
                                // Not cancelable, so the dialog cannot be closed with back or an
                                // outside tap.
                                commomDialog.setCancelable(false);
                                if (callBack != null) {
                                    callBack.onVersionSuccess(info);
                                }
                                commomDialog.show();
                            } else {
                                ShowDelog(info);
                            }
                        }
                    }
                }

                @Override
                public void onFailures(Exception e) {
                    // Clearing the stored value makes the next GetVersion retry.
                    CommSharedUtil.getInstance(context.getApplicationContext()).putString("UPDATAVERSION", "");
                    StringTUtils.requestBackLogShow(context, "请求超时");
                    // isMyCent callers get onVersionError, and other callers get onCompeleted when
                    // they passed a callback.
                    if (isMyCent) {
                        callBack.onVersionError();
                    } else if (callBack != null) {
                        callBack.onCompeleted();
                    }
                }

                @Override
                public void onError(String errorCode) {
                    CommSharedUtil.getInstance(context.getApplicationContext()).putString("UPDATAVERSION", "");
                    // Error code "-2" notifies the callback the same way but shows no message;
                    // every other code is also shown through requestBackLogShow.
                    if (errorCode.equals("-2")) {
                        if (isMyCent) {
                            callBack.onVersionError();
                        } else if (callBack != null) {
                            callBack.onCompeleted();
                        }
                    } else {
                        if (isMyCent) {
                            callBack.onVersionError();
                        } else if (callBack != null) {
                            callBack.onCompeleted();
                        }
                        StringTUtils.requestBackLogShow(context, errorCode);
                    }

                }

                @Override
                public void onRequsetResultUI() {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows CommomDialog for non-LEP builds: confirming opens linkUrl or a fallback address and,
     * unless the update is forced, dismisses the dialog; declining always dismisses it.
     */
    private void ShowDelog(VersionInfo info) {
        CommomDialog commomDialog = new CommomDialog(context, R.style.dialog, info, (dialog, confirm) -> {
            if (confirm) {
                if (info.getForcedUpdate() != 1) {
                    dialog.dismiss();
                }
                Uri uri = null;
                if (!TextUtils.isEmpty(info.getLinkUrl())) {
                    uri = Uri.parse(info.getLinkUrl());
                } else {
                    uri = Uri.parse("https://www.appsite.example");
                }
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            } else {
                dialog.dismiss();
            }
        });
        if (context == null) {
            return;
        }
        commomDialog.setCancelable(false);
        commomDialog.show();
    }


    /**
     * Answers for checkUpdata: onVersionSuccess with the parsed info, onVersionError for isMyCent
     * callers on failure, and onCompeleted for other callers on failure.
     */
    public interface OnVersionCallBack {
        void onVersionSuccess(VersionInfo info);

        void onCompeleted();

        void onVersionError();
    }
}
