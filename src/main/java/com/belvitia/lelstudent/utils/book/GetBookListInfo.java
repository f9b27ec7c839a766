/*
 * Wraps two list requests made with the lelCommonRequest and Context given at construction.
 * getBookList posts a type and passes a non-null book list to GetBookCallBack. getWordOutList
 * posts a type and book id and passes a non-null media list to GetMediaCallBack. It also calls
 * onComplete from onRequsetResultUI and when building the JSON fails. Server errors are shown
 * through StringTUtils.requestBackLogShow.
 */
package com.belvitia.lelstudent.utils.book;

import android.content.Context;

import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.lesson.AudioVideo;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.lelConsts;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取课本的列表和视频音频的列表
 */
public class GetBookListInfo {
    private Context context;
    private lelCommonRequest request;

    public GetBookListInfo(Context context, lelCommonRequest request) {
        this.context = context;
        this.request = request;
    }

    /**
     * 按类型获取书架上的课本列表
     */
    public void getBookList(final int type, final GetBookCallBack callBack) {
        try {
            // Uses OuterParametersToken for the common parameters, unlike getWordOutList, which
            // uses OuterParametersTokenData.
            JSONObject requestData = StringTUtils.OuterParametersToken(context);
            JSONObject data = new JSONObject();
            data.put("type", type);
            requestData.put("data", data);
            request.upLoadData(requestData.toString(), lelConsts.GETBOOKMEDIALIST, "myBookshelfList", context
                    , new lelCommonRequestCallback<List<MyBook>>() {

                        @Override
                        public void onRequsetResultUI() {
                        }

                        @Override
                        public void onSuccess(List<MyBook> list) {
                            if (list == null)
                                return;
                            callBack.onSuccess(list);
                        }

                        @Override
                        public void onFailures(Exception e) {
                            StringTUtils.requestBackLogShow(context, "请求超时");
                        }

                        @Override
                        public void onError(String errorStr) {
                            StringTUtils.requestBackLogShow(context, errorStr);
                        }
                    });
        } catch (Exception e) {
            // Exceptions are only printed, and the callback is not called.
            e.printStackTrace();
        }
    }

    /**
     * 获取音频或者视频列表，bookId为"-1"时不限课本
     */
    public void getWordOutList(int type, String bookId, final GetMediaCallBack callBack) {
        try {
            // "-1" becomes an empty bookId so the request is not tied to one book. A null bookId
            // throws NullPointerException, which the JSONException catch below does not handle.
            if (bookId.equals("-1")) {
                bookId = "";
            }
            JSONObject requestData = StringTUtils.OuterParametersTokenData(context);
            JSONObject data = new JSONObject();
            data.put("bookId", bookId);
            data.put("type", type);
            requestData.put("data", data);

            request.upLoadData(requestData.toString(), lelConsts.GET_AUDIO_OR_VIDEO, "", context,
                    new lelCommonRequestCallback<List<AudioVideo>>() {
                        @Override
                        public void onRequsetResultUI() {
                            callBack.onComplete();
                        }

                        @Override
                        public void onSuccess(List<AudioVideo> list) {
                            if (list != null)
                                callBack.onSuccess(list);
                        }

                        // Failures are ignored here, unlike errors, which show a message.
                        @Override
                        public void onFailures(Exception e) {

                        }

                        @Override
                        public void onError(String errorStr) {
                            StringTUtils.requestBackLogShow(context, errorStr);
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
            callBack.onComplete();
        }
    }


    /**
     * Has only a success method, so callers cannot tell when the shelf request failed.
     */
    public interface GetBookCallBack {
        void onSuccess(List<MyBook> list);
    }

    /**
     * onComplete is called from onRequsetResultUI and also when building the request JSON fails.
     */
    public interface GetMediaCallBack {
        void onSuccess(List<AudioVideo> mediaList);

        void onComplete();
    }
}
