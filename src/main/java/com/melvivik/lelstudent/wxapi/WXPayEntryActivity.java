/*
 * Receives the result of a WeChat payment and sends the user to the screen that matches where the
 * payment started. onCreate and onNewIntent pass their intent to handleIntent, which calls onResp
 * with this activity as handler. onResp reads the origin, and an optional URL, from the response's
 * extData and dismisses the progress dialog. For a successful pay response it opens a success or
 * detail screen and closes screens left over from the purchase flow. mProgressDialog is shared by
 * createProgressDialog, onResp and onStop; the last two dismiss it only when it is non-null.
 */
package com.melvivik.lelstudent.wxapi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ActivityUtils;
import com.belvitia.lelstudent.activity.MyApplication;
import com.belvitia.lelstudent.activity.base.WebActivity;
import com.belvitia.lelstudent.activity.base.WebLanActivity;
import com.belvitia.lelstudent.utils.ActivityManager;
import com.belvitia.lelstudent.utils.ExtKt;
import com.belvitia.lelstudent.utils.LogUtil;
import com.melvivik.lelstudent.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private Context context;

    private ProgressDialog mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check is needed because the dialog exists only after createProgressDialog has
        // run.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    private void createProgressDialog() {
        mProgressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Neither the back key nor an outside touch closes the spinner, so it stays until onResp
        // or onStop dismisses it.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setMessage(getString(R.string.wechat_paying));
        mProgressDialog.show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // The cast assumes every response arriving here is a PayResp.
        PayResp resp = (PayResp) baseResp;
        String fromWhere = "";
        String urlStr = "";

        // extData is "<origin>" or "<origin>_<url>"
        if (resp.extData.contains("_")) {
            // Splits at the first underscore: "StudyAbActivity_page_1" gives fromWhere
            // "StudyAbActivity" and urlStr "page_1". The URL part may therefore hold more
            // underscores, but the origin must not.
            fromWhere = resp.extData.substring(0, resp.extData.indexOf("_"));
            urlStr = resp.extData.substring(resp.extData.indexOf("_") + 1);
        } else
            fromWhere = resp.extData;

        // Without an underscore, the whole extData is the origin and urlStr stays empty.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();

        // Responses of any other type skip both the routing and finish(), so the activity stays
        // open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // errCode 0 is success and -2 is user cancellation; any other code goes straight to
            // finish().
            if (resp.errCode == 0) {
                switch (fromWhere) {
                    case "StudyAbActivity": {
                        Intent intent = ExtKt.getPaySuccessIntent(this);
                        intent.putExtra("FROM", "StudyAbActivity");
                        intent.putExtra("urlStr", urlStr);
                        startActivity(intent);
                        // Which web screen is closed depends on the device: WebLanActivity on a
                        // pad, WebActivity otherwise.
                        if (MyApplication.instance.isPad()) {
                            ActivityUtils.finishActivity(WebLanActivity.class);
                        } else {
                            ActivityUtils.finishActivity(WebActivity.class);
                        }
                        // PayDetailActivity is looked up by name in ActivityManager and closed
                        // only if it is still registered there.
                        Activity activity = ActivityManager.getActivity("PayDetailActivity");
                        if (activity != null) {
                            activity.finish();
                        }
                        break;
                    }

                    case "RechargePay": {
                        // Recharges open the success screen with no FROM extra.
                        startActivity(ExtKt.getPaySuccessIntent(this));
                        break;
                    }

                    case "MyOrderListActivity": {
                        Intent intent = ExtKt.getPaySuccessIntent(this);
                        intent.putExtra("FROM", "MyOrderListActivity");
                        startActivity(intent);
                        Activity activity = ActivityManager.getActivity("PayDetailActivity");
                        if (activity != null) {
                            activity.finish();
                        }
                        break;
                    }

                    case "FromLibraryFragmentPay": {
                        // This origin opens the pay detail screen instead of the success screen,
                        // flagged with FromLibraryFragment.
                        Intent intent = ExtKt.getPayDetailIntent(this);
                        intent.putExtra("FromLibraryFragment", true);
                        startActivity(intent);
                        break;
                    }

                    // An unknown origin, including an empty extData, opens nothing before the
                    // activity finishes.
                    default:
                        break;
                }

            } else if (resp.errCode == -2) {
                LogUtil.e("支付取消", "支付取消");
            }
            // Runs for every pay response, whether it succeeded, was cancelled or failed.
            finish();
        }
    }
}
