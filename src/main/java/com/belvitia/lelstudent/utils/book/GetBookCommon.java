/*
 * Sends a tapped book to its study screen according to its apiUrl code, fetching details from the
 * server first for some codes. getBookDetail requests storage, audio and camera permissions and
 * then calls common, unless the permission check reports failure. For some codes common launches a
 * screen straight from the local book data. For the others it posts a request carrying the
 * encrypted user token and passes the parsed result to OnGetBookInfoCallBack.getCompeletSuccess.
 * IntoCompleteActivity takes such a result and chooses the screen by the same codes, while
 * getCompelete marks the end of loading.
 */
package com.belvitia.lelstudent.utils.book;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.book.BookFunLevelActivity;
import com.belvitia.lelstudent.activity.book.BookFunModuleActivity;
import com.belvitia.lelstudent.activity.book.BookFunNewActivity;
import com.belvitia.lelstudent.activity.book.BookFunOnLineActivity;
import com.belvitia.lelstudent.activity.book.DisneyActivity;
import com.belvitia.lelstudent.activity.book.GreenmanBookActivity;
import com.belvitia.lelstudent.activity.book.LetLearnActivity;
import com.belvitia.lelstudent.activity.book.NewBigFunActivity;
import com.belvitia.lelstudent.activity.book.NewPhoKidActivity;
import com.belvitia.lelstudent.activity.book.NewThinkingActivity;
import com.belvitia.lelstudent.activity.book.NpleBookActivity;
import com.belvitia.lelstudent.activity.book.OpwActivity;
import com.belvitia.lelstudent.activity.book.PhonicsMonsterActivity;
import com.belvitia.lelstudent.activity.book.PicBookActivity;
import com.belvitia.lelstudent.activity.book.SoundStoryActivity;
import com.belvitia.lelstudent.activity.spark.SparkEnterActivity;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.entity.book.NewBookFun;
import com.belvitia.lelstudent.entity.book.NewBookFunOnLine;
import com.belvitia.lelstudent.request.OnPermissionListener;
import com.belvitia.lelstudent.request.lelCommonRequest;
import com.belvitia.lelstudent.request.lelCommonRequestCallback;
import com.belvitia.lelstudent.utils.Des3Util;
import com.belvitia.lelstudent.utils.PermissionUtilKt;
import com.belvitia.lelstudent.utils.StringTUtils;
import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.activityresult.GetCheckPermission;
import com.belvitia.lelstudent.utils.lelConsts;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取某个课本的列表（根据具体的apiUrl中跳转到那个页面做不同的处理）
 */
public class GetBookCommon {

    /**
     * getCompeletSuccess receives a NewBookFun or a NewBookFunOnLine depending on apiUrl;
     * getCompelete is called when loading ends, including after direct launches, permission
     * failure and exceptions.
     */
    public interface OnGetBookInfoCallBack {
        void getCompeletSuccess(Object data);

        void getCompelete();
    }

    /***获取课本的详细信息***/
    public void getBookDetail(final MyBook myBook, final Context context, final lelCommonRequest request, final OnGetBookInfoCallBack callBack) {
        // The cast requires an AppCompatActivity; any other Context throws before the permission
        // prompt.
        final AppCompatActivity act = (AppCompatActivity) context;
        final String[] REQUEST_PERMISSION = {
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA
        };
        final String FORWARD_FOR_RESULT_PERMISSION_REQUEST = act.getString(R.string.permissiontip1);
        // When onApply is true, GetCheckPermission runs the request and common runs only on
        // success. When it is false, common runs directly without GetCheckPermission.
        PermissionUtilKt.isShowDialog(act, REQUEST_PERMISSION, FORWARD_FOR_RESULT_PERMISSION_REQUEST
                , new OnPermissionListener() {
                    @Override
                    public void onPermissionApply(Boolean onApply) {
                        if (onApply) {
                            GetCheckPermission checkPermission = new GetCheckPermission();
                            checkPermission.setListener(info -> {
                                if (info.getSuccess()) {
                                    common(myBook, context, request, callBack);
                                } else {
                                    // Denied permissions end here: the caller gets getCompelete
                                    // but never getCompeletSuccess.
                                    callBack.getCompelete();
                                }
                            });
                            checkPermission.checkPermission(act, false, REQUEST_PERMISSION);
                        } else {
                            common(myBook, context, request, callBack);
                        }
                    }
                });
    }

    /**
     * Changes myBook in place: linkType 3 sets the SVip flag, and codes 16, 36 and 37 set themType
     * on success, so the same MyBook carries these values into later screens.
     */
    private void common(final MyBook myBook, final Context context, lelCommonRequest request, final OnGetBookInfoCallBack callBack) {
        try {
            long bookId = myBook.getBookId();

            String apiUrl;

            //linkType为3时按高级会员处理
            if (myBook.getLinkType() == 3) {
                // Later isSVip checks on this book, such as the first branch in BookIntoLimit,
                // then treat linkType 3 like an SVip book.
                myBook.setSVip(true);
            }
            String pUserToken = MyApplication.instance.getPUserToken();
            // Only a non-empty token is encrypted with Des3Util; a null or empty token is passed
            // on as it is.
            final String tokenData = !TextUtils.isEmpty(pUserToken) ? Des3Util.encode(pUserToken) : pUserToken;

            //接口相同的课本
            if (myBook.getApiUrl() == 3 || myBook.getApiUrl() == 10 || myBook.getApiUrl() == 11
                    || myBook.getApiUrl() == 12 || myBook.getApiUrl() == 13 || myBook.getApiUrl() == 14
                    || myBook.getApiUrl() == 15 || myBook.getApiUrl() == 24 || myBook.getApiUrl() == 25
                    || myBook.getApiUrl() == 27 || myBook.getApiUrl() == 38) {

                // These codes need no detail request: the book is wrapped in a NewBookFunOnLine
                // with its sellType and, if present, its token, and handed straight to the screen.
                NewBookFunOnLine newBookFunOnLine = new NewBookFunOnLine();
                newBookFunOnLine.setSellType(myBook.getSellType());
                newBookFunOnLine.setBook(myBook);
                if (!TextUtils.isEmpty(tokenData)) {
                    newBookFunOnLine.setToken(tokenData);
                }
                Intent intentData = null;
                // Codes 3, 12, 13, 14, 15 and 25 have their own screens, while 10, 11, 24, 27 and
                // 38 all reach NewThinkingActivity.
                if (myBook.getApiUrl() == 3) {
                    intentData = new Intent(context, GreenmanBookActivity.class);
                } else if (myBook.getApiUrl() == 12) {
                    intentData = new Intent(context, SoundStoryActivity.class);
                } else if (myBook.getApiUrl() == 13) {
                    intentData = new Intent(context, NewBigFunActivity.class);
                } else if (myBook.getApiUrl() == 14) {
                    intentData = new Intent(context, NewPhoKidActivity.class);
                } else if (myBook.getApiUrl() == 15) {
                    intentData = new Intent(context, NpleBookActivity.class);
                } else if (myBook.getApiUrl() == 15) {
                    intentData = new Intent(context, NpleBookActivity.class);
                } else if (myBook.getApiUrl() == 25) {
                    intentData = new Intent(context, LetLearnActivity.class);
                } else {
                    intentData = new Intent(context, NewThinkingActivity.class);
                }
                intentData.putExtra("BookFunOrNewOnLineData", newBookFunOnLine);
                context.startActivity(intentData);
                // getCompelete follows startActivity directly, with no getCompeletSuccess, because
                // the screen was already launched here.
                callBack.getCompelete();
                return;
            } else if (myBook.getApiUrl() == 4) {
                Intent intent = new Intent(context, SparkEnterActivity.class);
                // Codes 4 and 6 pass MyBook as Serializable and codes 9 and 28 pass it as
                // Parcelable, each under its own extra key, so the receiving screens must read it
                // the same way.
                intent.putExtra("SparkBookData", (Serializable) myBook);
                context.startActivity(intent);
                callBack.getCompelete();
                return;
            } else if (myBook.getApiUrl() == 6) {
                Intent intent = new Intent(context, PicBookActivity.class);
                intent.putExtra("PictBookData", (Serializable) myBook);
                context.startActivity(intent);
                callBack.getCompelete();
                return;
            } else if (myBook.getApiUrl() == 9 || myBook.getApiUrl() == 28) {
                Intent intent = new Intent(context, BookFunLevelActivity.class);
                intent.putExtra("LevelBookData", (Parcelable) myBook);
                context.startActivity(intent);
                callBack.getCompelete();
                return;
            }

            // The request body puts bookId, the encrypted token and the device type under a data
            // key, alongside the common parameters from OuterParametersTokenData.
            JSONObject requestData = StringTUtils.OuterParametersTokenData(context);
            JSONObject data = new JSONObject();
            data.put("bookId", bookId);
            data.put("token", tokenData);
            data.put("device", "phone");
            requestData.put("data", data);

            /***********接口0 5 8 16 36 37***********/
            if (myBook.getApiUrl() == 0 || myBook.getApiUrl() == 5 || myBook.getApiUrl() == 8
                    || myBook.getApiUrl() == 16 || myBook.getApiUrl() == 36 || myBook.getApiUrl() == 37) {
                // These codes parse the response as NewBookFun; the codes after this block expect
                // NewBookFunOnLine, so a second callback type is used below.
                apiUrl = lelConsts.GET_BOOK_DETAILS;
                request.upLoadData(requestData.toString(), apiUrl, "", new lelCommonRequestCallback<NewBookFun>() {
                    @Override
                    public void onRequsetResultUI() {
                        // Loading is ended from onRequsetResultUI, not from the success or error
                        // handlers.
                        callBack.getCompelete();
                    }

                    @Override
                    public void onSuccess(NewBookFun newBookFunNew) throws JSONException {
                        if (newBookFunNew == null) {
                            ToastUtils.showShort(context, context.getString(R.string.msg_data_error));
                        } else {
                            // themType is set on the shared MyBook before it is attached to the
                            // result: 16 gives 72, 36 gives 100 and 37 gives 101, while 0, 5 and 8
                            // keep their existing value.
                            if (myBook.getApiUrl() == 16) {
                                myBook.setThemType(72);
                            } else if (myBook.getApiUrl() == 36) {
                                myBook.setThemType(100);
                            } else if (myBook.getApiUrl() == 37) {
                                myBook.setThemType(101);
                            }

                            newBookFunNew.setBook(myBook);
                            callBack.getCompeletSuccess(newBookFunNew);
                        }
                    }

                    @Override
                    public void onFailures(Exception e) {
                        // Failures and errors only show a message, and getCompeletSuccess is not
                        // called.
                        StringTUtils.requestBackLogShow(context, "请求超时");
                    }

                    @Override
                    public void onError(String errorStr) {
                        StringTUtils.requestBackLogShow(context, errorStr);
                    }
                });
                // Returning here stops the second request below from also being sent for these
                // codes.
                return;
            } else if (myBook.getApiUrl() == 1) {
                apiUrl = lelConsts.GET_BOOK_DETAILSNEW;
            } else if (myBook.getApiUrl() == 2 || myBook.getApiUrl() == 7) {
                apiUrl = lelConsts.GET_BOOK_UNIT;
            } else {
                apiUrl = "";
            }

            request.upLoadData(requestData.toString(), apiUrl, "", new lelCommonRequestCallback<NewBookFunOnLine>() {
                @Override
                public void onRequsetResultUI() {
                    callBack.getCompelete();
                }

                @Override
                public void onSuccess(NewBookFunOnLine newBookFunOnLine) throws JSONException {
                    if (newBookFunOnLine == null) {
                        ToastUtils.showShort(context, context.getString(R.string.msg_data_error));
                    } else {
                        // The book and, when non-empty, the encrypted token are attached to the
                        // response before it reaches the caller.
                        newBookFunOnLine.setBook(myBook);
                        if (!TextUtils.isEmpty(tokenData)) {
                            newBookFunOnLine.setToken(tokenData);
                        }
                        callBack.getCompeletSuccess(newBookFunOnLine);
                    }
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
            // Any exception while building the request, such as a JSONException, still ends
            // loading through getCompelete.
            e.printStackTrace();
            callBack.getCompelete();
        }
    }

    /**
     * 随机获取一个gif的图片
     */
    public static String setBookGif(String gif) {
        // Picks one entry at random from a comma-separated list. For example, "a.gif,b.gif" gives
        // either name with equal chance, while "a.gif," splits to one entry and gives "a.gif". A
        // null, empty or comma-free value is returned unchanged.
        if (!TextUtils.isEmpty(gif)) {
            if (gif.contains(",")) {
                String[] gifs = gif.split(",");
                if (gifs != null) {
                    Random random = new Random();
                    // nextInt(length) already returns an index from 0 to length-1, so the index is
                    // always within the array.
                    gif = gifs[random.nextInt(gifs.length) % (gifs.length)];
                }
            }
        }
        return gif;
    }

    /**
     * Expects the data from getCompeletSuccess for the same book: NewBookFun for codes 0, 5, 8,
     * 16, 36 and 37 and NewBookFunOnLine otherwise; a mismatched type throws ClassCastException.
     */
    public void IntoCompleteActivity(Context context, final MyBook myBook, Object data) {
        if (context == null) {
            return;
        }
        if (myBook.getApiUrl() == 0 || myBook.getApiUrl() == 16 || myBook.getApiUrl() == 36
                || myBook.getApiUrl() == 37) {
            NewBookFun newBookFunNew = (NewBookFun) data;
            Intent intentData = null;
            // Books that report haveUnit -1 go to the module screen, and all other values go to
            // BookFunNewActivity.
            if (newBookFunNew.getHaveUnit() == -1) {
                intentData = new Intent(context, BookFunModuleActivity.class);
            } else {
                intentData = new Intent(context, BookFunNewActivity.class);
            }
            // sellType is copied from the book onto the result so that the launched screen
            // receives it inside the extra.
            newBookFunNew.setSellType(myBook.getSellType());
            intentData.putExtra("BookFunOrNewData", newBookFunNew);
            context.startActivity(intentData);
        } else if (myBook.getApiUrl() == 5 || myBook.getApiUrl() == 8) {
            final NewBookFun newBookFun = (NewBookFun) data;
            Intent intent = new Intent(context, OpwActivity.class);
            newBookFun.setSellType(myBook.getSellType());
            intent.putExtra("BookFunOrNewData", newBookFun);
            context.startActivity(intent);
        } else {
            final NewBookFunOnLine newBookFunOnLine = (NewBookFunOnLine) data;
            Intent intentData = null;
            // Only codes 1, 2 and 7 pick a screen here. For any other code intentData stays null
            // and putExtra throws NullPointerException, so callers must pass only these codes to
            // this branch.
            if (myBook.getApiUrl() == 1) {
                intentData = new Intent(context, BookFunOnLineActivity.class);
            } else if (myBook.getApiUrl() == 2) {
                intentData = new Intent(context, PhonicsMonsterActivity.class);
            } else if (myBook.getApiUrl() == 7) {
                intentData = new Intent(context, DisneyActivity.class);
            }
            newBookFunOnLine.setSellType(myBook.getSellType());
            intentData.putExtra("BookFunOrNewOnLineData", newBookFunOnLine);
            context.startActivity(intentData);
        }
    }
}
