/*
 * Decides which access prompt to show for a book the user cannot open, and wires the dialog's
 * confirm button to the matching next step. CheckBookLimit reads the stored student token first.
 * An empty token yields the login prompt; otherwise the book's flags pick a message in a fixed
 * priority order. ShowDiog then builds the dialog and sets the button labels from the same flags.
 * On confirm it goes to login, opens a membership web page, opens the book detail screen or starts
 * verification before the scan-to-add screen. The constructor casts the context to Activity, so
 * callers must pass an Activity.
 */
package com.belvitia.lelstudent.utils.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belvitia.lelstudent.R;
import com.belvitia.lelstudent.entity.book.MyBook;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.SharedPrefStuUtils;
import com.belvitia.lelstudent.utils.UploadInfoKt;
import com.belvitia.lelstudent.utils.lelConsts;
import com.belvitia.lelstudent.view.dialog.CommomDialogText;
import com.belvitia.lelstudent.view.dialog.VerificationDialogKt;

/**
 * 判断用户是否有权限进入该课本页面，提示登录、升级VIP或者未开通
 */
public class BookIntoLimit {
    /**
     * Held as an Activity because the confirm handlers call finish() on it after starting the next
     * screen.
     */
    private Activity context;

    public BookIntoLimit(Context context) {
        // Throws ClassCastException if a non-Activity context, such as the application context, is
        // passed.
        this.context = (Activity) context;
    }

    /**
     * 检查课本的限制属性
     */
    public void CheckBookLimit(MyBook myBook) {
        // A null or empty token is treated as not logged in; the token is not checked any further
        // here.
        String token = SharedPrefStuUtils.getInstance(context).getString("studentToken_v2");
        if (TextUtils.isEmpty(token)) {
            /***弹框提示：您还未登录请先登录***/
            String message = context.getResources().getString(R.string.book_fun_tip_unlogin);
            ShowDiog(message, true, myBook);
            return;
        } else {
            // The branches are tried in order and the first match wins, so a book that is SVip and
            // also has linkType 1 gets type 1. Example: isSVip false, intoType 0, linkType 2 and
            // sellType 1 gives type 4, not 5.
            int showTipType = 0;
            if (myBook.isSVip())
                //您不是高级会员
                showTipType = 1;
            else if (myBook.getIntoType() == 1 || myBook.getLinkType() == 1) {
                //您不是会员
                showTipType = 2;
            } else if (myBook.getLinkType() == 2) {
                //您还没有本书的所属权限
                showTipType = 4;
            } else if (myBook.getSellType() == 1) {
                //您还没有本书的所属权限
                showTipType = 5;
            } else {
                //您还没有本书的所属权限
                showTipType = 3;
            }
            // Types 4 and 5 map to the same message, and type 3 is the fallback for books with
            // none of the flags set.
            String message = "";
            if (showTipType == 1) {
                message = context.getResources().getString(R.string.ninhaiweigoumai);
            } else if (showTipType == 2) {
                message = context.getResources().getString(R.string.you_are_not_a_member_of_longman_english_plus_yet_sign_up_now_to_become_a_member);
            } else if (showTipType == 4) {
                message = context.getResources().getString(R.string.book_fun_tip_lock_to_pay);
            } else if (showTipType == 5) {
                message = context.getResources().getString(R.string.book_fun_tip_lock_to_pay);
            } else {
                message = context.getResources().getString(R.string.book_fun_tip_lock_to_unlock);
            }
            /*****提示弹框********/
            ShowDiog(message, false, myBook);
        }
    }

    /**
     * isLogin true marks the login prompt, whose confirm ignores the book flags; the flags still
     * decide the button labels below.
     */
    private void ShowDiog(String message, final boolean isLogin, final MyBook myBook) {
        CommomDialogText commomDialog = new CommomDialogText(context, R.style.dialog, message, (dialog, confirm) -> {
            dialog.dismiss();
            // Cancel only closes the dialog; every follow-up below runs only on confirm.
            if (!confirm) {
                return;
            }

            if (isLogin) {
                // On the login prompt, confirm goes through ExtKt.LoginOutAndClear instead of
                // opening any book screen.
                ExtKt.LoginOutAndClear(context);
            } else {
                //进入会员购买页面
                if (myBook.isSVip()) {
                    // The confirm branches repeat CheckBookLimit's priority order, so the action
                    // matches the message shown. For SVip books Membertype=2 is appended to the
                    // membership URL, and this branch does not finish the current Activity.
                    ExtKt.getWebActivityIntent(context, lelConsts.HUIYAUN + "&Membertype=2");
                } else if (myBook.getIntoType() == 1 || myBook.getLinkType() == 1) {
                    ExtKt.getWebActivityIntent(context, lelConsts.HUIYAUN + "&advertisementId=" + myBook.getAdvertisementId());
                    context.finish();
                    //上报点击报名
                    UploadInfoKt.addUserData(context, 3);
                } else {
                    if (myBook.getLinkType() == 2) {
                        Intent intentNew = ExtKt.getBookDetailIntent(context);
                        // bookId is sent as a String extra by joining it with an empty string,
                        // while advertisementId keeps its own type.
                        intentNew.putExtra("bookId", myBook.getBookId() + "");
                        intentNew.putExtra("advertisementId", myBook.getAdvertisementId());
                        context.startActivity(intentNew);
                        context.finish();
                    } else if (myBook.getSellType() == 1) {
                        // Same detail-screen launch as the linkType 2 branch, reached when
                        // sellType is 1.
                        Intent intentNew = ExtKt.getBookDetailIntent(context);
                        intentNew.putExtra("bookId", myBook.getBookId() + "");
                        intentNew.putExtra("advertisementId", myBook.getAdvertisementId());
                        context.startActivity(intentNew);
                        context.finish();
                    } else {
                        //解锁书本（验证弹框）
                        VerificationDialogKt.startVerification(context, () -> {
                            // Runs when startVerification invokes this callback, so the scan
                            // screen opens and the current Activity finishes only after that.
                            Intent intentScanResult = ExtKt.getSweepAddIntent(context);
                            context.startActivity(intentScanResult);
                            context.finish();
                        });
                    }
                }
            }
        });
        // The labels use a different order from the message choice: sellType 1 is checked before
        // linkType, and the remaining books get the unlock label.
        if (isLogin) {
            commomDialog.setPositiveButton(context.getResources().getString(R.string.to_login));
        } else if (myBook.getSellType() == 1) {
            commomDialog.setPositiveButton(context.getResources().getString(R.string.to_buy));
        } else if (myBook.getLinkType() == 1) {
            commomDialog.setPositiveButton(context.getResources().getString(R.string.to_buy));
        } else if (myBook.getLinkType() == 2) {
            commomDialog.setPositiveButton(context.getResources().getString(R.string.to_buy));
        } else {
            commomDialog.setPositiveButton(context.getResources().getString(R.string.to_unlock));
        }
        commomDialog.setNegativeButton(context.getResources().getString(R.string.cancel));

        //高级会员或会员课本使用专门的按钮文字
        if (myBook.isSVip()) {
            // Replaces both labels set above for SVip books and for intoType or linkType 1 books,
            // and this happens even on the login prompt.
            commomDialog.setPositiveButton(context.getResources().getString(R.string.to_buy));
            commomDialog.setNegativeButton(context.getResources().getString(R.string.no_thanks));
        } else if (myBook.getIntoType() == 1 || myBook.getLinkType() == 1) {
            commomDialog.setPositiveButton(context.getResources().getString(R.string.yes_please));
            commomDialog.setNegativeButton(context.getResources().getString(R.string.no_thanks));
        }
        commomDialog.show();
    }

    /**
     * Book-less variant of ShowDiog: confirm either goes to login or starts verification, and the
     * scan screen opens without finishing the current Activity.
     */
    private void ShowDiogNoBook(String message, final boolean isLogin) {
        CommomDialogText commomDialog = new CommomDialogText(context, R.style.dialog, message, (dialog, confirm) -> {
            dialog.dismiss();
            if (!confirm) {
                return;
            }

            if (isLogin) {
                ExtKt.LoginOutAndClear(context);
            } else {
                //解锁书本（验证弹框）
                VerificationDialogKt.startVerification(context, () -> {
                    Intent intentScanResult = ExtKt.getSweepAddIntent(context);
                    context.startActivity(intentScanResult);
                });
            }
        });
        if (isLogin) {
            commomDialog.setPositiveButton(context.getString(R.string.to_login));
        } else {
            commomDialog.setPositiveButton(context.getString(R.string.to_unlock));
        }
        commomDialog.setNegativeButton(context.getString(R.string.cancel));
        commomDialog.show();
    }
}
