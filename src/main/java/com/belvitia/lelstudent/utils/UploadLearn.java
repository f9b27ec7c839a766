/*
 * Sends study records and uploads files through the shared lelCommonRequest client. Both record
 * methods build the same envelope: outer parameters from StringTUtils.OuterParameters, with a
 * nested "data" object that carries the record fields and the stored student token passed through
 * Des3Util.encode, all posted as one JSON string to lelConsts.GET_UPLOADLEARN. The record methods
 * report nothing back to their callers, while UploadLesson forwards a non-empty upload result to
 * its callback and shows a message in each other case.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.belvitia.lelstudent.entity.BackImageUrl;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLearn {
    /**
     * Used for the SharedPreferences lookup and for the messages, so it must be non-null.
     */
    private Context context;
    private lelCommonRequest request;
    /**
     * request may be null; UplaodInfo then falls back to the singleton, while UploadData and
     * UploadLesson always use the singleton.
     */
    public UploadLearn(lelCommonRequest request, Context context) {
        this.request = request;
        this.context = context;
    }

    /**
     * 学习完练习上传
     */
    public void UplaodInfo(long bookId, String moduleCode, String studyEndTime, String studyStartTime, int studyType, String templateCode, int audioScore) {
        if (request == null) {
            request = lelCommonRequest.getInstance();
        }
        try {
            // The token is read from the "StudentUser" preferences under "studentToken_v2"; a
            // missing value falls back to an empty string.
            SharedPreferences sp = context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
            String token = sp.getString("studentToken_v2", "");
            JSONObject jsonParams = StringTUtils.OuterParameters(context);
            JSONObject params = new JSONObject();
            params.put("bookId", bookId);
            params.put("moduleCode", moduleCode);
            params.put("studyEndTime", studyEndTime);
            params.put("studyStartTime", studyStartTime);
            params.put("studyType",studyType);
            params.put("templateCode", templateCode);
            params.put("audioScore", audioScore);
            params.put("token", Des3Util.encode(token));
            jsonParams.put("data", params);
            // The callbacks are empty, so neither success nor failure of the upload reaches the
            // caller.
            request.upLoadData(jsonParams.toString(), lelConsts.GET_UPLOADLEARN, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {

                }

                @Override
                public void onSuccess(String backTStr) throws JSONException {

                }


                @Override
                public void onFailures(Exception e) {

                }
                @Override
                public void onError(String errorStr) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 学习完练习上传
     */
    public void UploadData(JSONObject params) {

        try {
            SharedPreferences sp = context.getSharedPreferences("StudentUser", Context.MODE_PRIVATE);
            String token = sp.getString("studentToken_v2", "");
            JSONObject jsonParams = StringTUtils.OuterParameters(context);
            // The token is put into the caller's own params object, so that object still carries
            // it after the call returns.
            params.put("token", Des3Util.encode(token));
            jsonParams.put("data", params);
            lelCommonRequest.getInstance().upLoadData(jsonParams.toString(), lelConsts.GET_UPLOADLEARN, new lelCommonRequestCallback<String>() {
                @Override
                public void onRequsetResultUI() {

                }

                @Override
                public void onSuccess(String backTStr) throws JSONException {
                    // Only a successful response is logged; failures and errors are ignored.
                    Log.d("UploadData", "onSuccess: "+backTStr);
                }


                @Override
                public void onFailures(Exception e) {

                }

                @Override
                public void onError(String errorStr) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Uploads the files at filePathList to lelConsts.UPLOAD_STORYDUBBSHOW. callBack runs only for
     * a non-empty result list; a null or empty list, a failure and an error each show a message
     * through StringTUtils.requestBackLogShow instead, and callBack is not called.
     */
    public void UploadLesson(List<String> filePathList, UploadAVCallBack callBack) {
        lelCommonRequest.getInstance().upLoadInfo(lelConsts.UPLOAD_STORYDUBBSHOW, filePathList, new lelCommonRequestCallback<List<BackImageUrl>>() {
            @Override public void onRequsetResultUI() {
            }

            @Override
            public void onSuccess(List<BackImageUrl> backImageUrlList) throws JSONException {
                if (backImageUrlList == null || backImageUrlList.size() == 0) {
                    StringTUtils.requestBackLogShow(context,"数据异常，请稍后重试！");
                }else{
                    callBack.onSuccess(backImageUrlList);
                }
            }

            @Override
            public void onFailures(Exception e) {
                StringTUtils.requestBackLogShow(context,"请求超时");
            }

            @Override
            public void onError(String errorStr) {
                StringTUtils.requestBackLogShow(context,"文件上传失败！");
            }
        });
    }

    /**
     * Receives the returned BackImageUrl list; UploadLesson calls it only when the list has at
     * least one entry.
     */
    public interface UploadAVCallBack {
        void onSuccess(List<BackImageUrl> backImageUrlList);
    }
}
