/*
 * Sends one class-list request through a caller-supplied lelCommonRequest, built on the token
 * envelope, and passes the parsed list to an OnClassListCallBack only when the request succeeds.
 */
package com.belvitia.lelstudent.utils;

import android.content.Context;

import com.belvitia.lelstudent.entity.classbean.ClassInfo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the classes the student belongs to (GETMYCLASSLIST, its "classList"), for the screens
 * that filter by class.
 */
public class GetClassListCommon {

    public interface OnClassListCallBack {
        /** The student's classes; empty when there are none. */
        void onClassList(List<ClassInfo> classList);
    }

    private final Context context;

    public GetClassListCommon(Context context) {
        this.context = context;
    }

    public void getClassList(lelCommonRequest request, OnClassListCallBack callBack) {
        try {
            JSONObject json = StringTUtils.OuterParametersToken(context);
            // The body is the token envelope with an empty "data" object; "classList" names the
            // reply field parsed into the list.
            json.put("data", new JSONObject());
            request.upLoadData(json.toString(), lelConsts.GETMYCLASSLIST, "classList", new lelCommonRequestCallback<ArrayList<ClassInfo>>() {
                @Override
                public void onSuccess(ArrayList<ClassInfo> list) {
                    // A null list is turned into an empty one, so onClassList never receives null.
                    callBack.onClassList(list == null ? new ArrayList<>() : list);
                }

                @Override
                public void onFailures(Exception e) {
                    // Timeouts and server errors go only to requestBackLogShow; callBack is not
                    // called, so a caller waiting on it hears nothing.
                    StringTUtils.requestBackLogShow(context, "请求超时");
                }

                @Override
                public void onError(String errorCode) {
                    StringTUtils.requestBackLogShow(context, errorCode);
                }

                @Override
                public void onRequsetResultUI() {
                }
            });
        } catch (JSONException e) {
            // A JSONException while building the body is only printed, and callBack is not called.
            e.printStackTrace();
        }
    }
}
