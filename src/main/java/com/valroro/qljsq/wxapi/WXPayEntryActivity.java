/*
 * Receives the payment result that the SDK delivers through this activity's intent, both on
 * creation and on a new intent. The result is reported in two ways: through a static callback
 * registered with getResponseBody and as an EventBus PayEvent. A pay response always closes the
 * activity, while other response types leave it open.
 */
package com.valroro.qljsq.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.pay.model.PayEvent;
import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI api;
    /**
     * Static so that the screen starting payment can register it before this activity exists; only
     * a success result reaches it.
     */
    public static PayCallback callback;

    public static void getResponseBody(PayCallback callback) {
        WXPayEntryActivity.callback = callback;
    }

    public interface PayCallback {
        void onPayResult(int errorCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the intent just handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {

        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {

            int code = resp.errCode;

            // Success calls the callback with a fixed code and posts PayEvent 0. A common error
            // posts 1 with the SDK's message, and user cancel posts 2. Any other code posts
            // nothing but still finishes.
            if(code==0){
                if (callback != null) callback.onPayResult(10002);
                EventBus.getDefault().post(new PayEvent(0));
            }else if(code== BaseResp.ErrCode.ERR_COMM){
                EventBus.getDefault().post(new PayEvent(1,resp.errStr));
            }else if(code== BaseResp.ErrCode.ERR_USER_CANCEL){
                EventBus.getDefault().post(new PayEvent(2));
            }
            finish();
        }
    }

}
