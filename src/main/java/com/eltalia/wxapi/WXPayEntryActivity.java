/*
 * Receives payment results from the WeChat Open SDK through IWXAPI.handleIntent, which calls back
 * onResp. A pay result is logged and broadcast within this app, and the activity closes after any
 * response. Both onCreate and onNewIntent hand their intent to the SDK, so a result is handled
 * whether it starts this activity or reuses it.
 */
package com.eltalia.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果回调：收到支付结果后发出"WX"广播（只发给本应用），结果码放在"errCode"里
 * （0成功，-1错误，-2用户取消），收银台和各网页支付界面据此向服务器确认订单。
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id must be the one the payment was started with, or the SDK will not deliver the
        // result.
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the newest result intent after the activity is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types skip the broadcast but still close the activity.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Alog.e("微信支付", "errCode=" + resp.errCode);
            Intent intent = new Intent("WX");
            // Setting the package limits delivery to receivers in this app.
            intent.setPackage(getPackageName());
            intent.putExtra("errCode", resp.errCode);
            sendBroadcast(intent);
        }
        // Finishes after every response, so this activity stays on screen only while the SDK
        // callback runs.
        finish();
    }
}
