/*
 * Receives the WeChat sign-in result and turns it into an app event. onCreate builds the API
 * object, registers the app id and passes the launching intent to handleIntent, which calls back
 * onReq or onResp with this activity as handler. onNewIntent does the same for later intents. A
 * successful response posts an EventLogin with the auth code on the default EventBus. Cancellation
 * and denial only show a toast.
 */
package com.melvivik.lelstudent.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.belvitia.lelstudent.utils.ToastUtils;
import com.belvitia.lelstudent.utils.main.EventLogin;
import com.melvivik.lelstudent.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    private Context context;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The true argument asks the SDK to check the WeChat app's signature.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
        context = this;
        // Finishes right after the launching intent has been handled, whatever the result was.
        weLoginFinish();
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp == null) {
            weLoginFinish();
            return;
        }

        // Error codes other than the three listed fall through with no feedback.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                // Only a SendAuth.Resp is expected on success; the cast throws ClassCastException
                // for any other response type.
                String code = ((SendAuth.Resp) resp).code;
                EventLogin eventLogin = new EventLogin();
                // Subscribers to EventLogin receive type 0 with the code as the login message.
                eventLogin.setMsgLoginType(0);
                eventLogin.setLoginMsg(code);
                EventBus.getDefault().post(eventLogin);
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showShort(context, getString(R.string.wxcancle));
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                ToastUtils.showShort(context, getString(R.string.wxcannotlogin));
                break;
        }

    }

    private void weLoginFinish() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent before it is dispatched.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
}
