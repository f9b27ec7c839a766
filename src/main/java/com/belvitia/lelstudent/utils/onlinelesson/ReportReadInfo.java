package com.belvitia.lelstudent.utils.onlinelesson;

import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.lelConsts;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports that a lesson or book module was read to the end (ADDREADINFO), and runs a callback
 * when the server took it.
 */
public class ReportReadInfo {

    public interface ReportSuccess {
        void success();
    }

    private boolean success;

    /** Whether the last report went through. */
    public boolean getSuccess() {
        return success;
    }

    /**
     * A module without a unit id: it is named by the unit code and the module id and code.
     *
     * @param tokenObject the common request object (token and device fields)
     */
    public void ReportReadInfoUpLoad(JSONObject tokenObject, long bookId, String unitCode, String moduleId,
                                     String moduleCode, ReportSuccess callback) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("bookId", bookId);
        data.put("unitCode", unitCode);
        data.put("moduleId", moduleId);
        data.put("moduleCode", moduleCode);
        upload(tokenObject, data, callback);
    }

    /**
     * A module of a unit: it is named by its module code and the unit id.
     */
    public void ReportReadInfoUpLoad(JSONObject tokenObject, String moduleCode, long bookId, String unitId,
                                     ReportSuccess callback) throws JSONException {
        JSONObject data = new JSONObject();
        data.put("moduleCode", moduleCode);
        data.put("bookId", bookId);
        data.put("unitId", unitId);
        upload(tokenObject, data, callback);
    }

    private void upload(JSONObject tokenObject, JSONObject data, ReportSuccess callback) throws JSONException {
        success = false;
        tokenObject.put("data", data);
        lelCommonRequest.getInstance().upLoadData(tokenObject.toString(), lelConsts.ADDREADINFO,
                new lelCommonRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        success = true;
                        if (callback != null) callback.success();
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
    }
}
