/*
 * Receives WeChat SDK callbacks. onCreate creates the IWXAPI for the app id and hands it the
 * launching intent, and the SDK then dispatches to onReq or onResp on this object. A successful
 * login response stores the auth code in static fields of both login fragments. Any other
 * successful response is treated as a share result and announced as two EventBus string events.
 * onResp finishes the activity whatever the outcome.
 */
package com.eltalia.wxapi;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.eltalia.Ui.Main.Fragment.LoginFragment;
import com.eltalia.Ui.Main.Fragment.NewLoginFragment;
import com.eltalia.Ui.Main.me.MsgCyqShare;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;
    /**
     * Compared with resp.getType() to choose the login branch. Because it is a public, non-final
     * field, changing it reroutes login responses into the share branch.
     */
    public int WX_LOGIN = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(this, Constants.WX_APP_ID, false);
        api.handleIntent(getIntent(), this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onReq(BaseReq baseReq) {}

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == WX_LOGIN) {
            // The cast depends on the type check above; a response of another class that reports
            // type 1 would throw ClassCastException.
            SendAuth.Resp resps = (SendAuth.Resp) resp;
            switch (resps.errCode) {
                // 0 is the SDK's success code. Cancelled or denied logins leave both stored codes
                // untouched.
                case 0:
                    {
                        // If resps.code is null, String.valueOf turns it into the text "null"
                        // rather than keeping null.
                        String code = String.valueOf(resps.code);
                        LoginFragment.loginCode = code;
                        // Each successful login overwrites both static fields with the newest
                        // code.
                        NewLoginFragment.loginCode = code;
                        break;
                    }
                default:
                    break;
            }
        } else {
            // Every response that is not a login is handled as a share result.
            switch (resp.errCode) {
                case 0:
                    // Subscribers match on these exact strings: the share callback is posted
                    // first, then the points event.
                    EventBus.getDefault().post("huidiaoShareCallBack");
                    Alog.e("\u5206\u4eab", "huidiaoShareCallBack");
                    EventBus.getDefault().post("jifen");
                    break;
                default:
                    break;
            }
        }
        // Runs after either branch, so the activity closes once the response is handled.
        finish();
    }

    private void getScoreAfterShare() {
        Log.e("fenxiang", "getScoreAfterShare wx");
        System.out.println("\u670b\u53cb\u5708\u5206\u4eab\u6210\u529f\uff0c\u5f00\u59cb\u83b7\u53d6\u79ef\u5206\u5956\u52b1");
        MsgCyqShare msg = new MsgCyqShare();
        msg.username = getSharedPreferences("user_info", MODE_PRIVATE).getString("username", "");
        msg.cyqsno = Constants.XCS_SHARE_cyqsno;
        System.out.println("\u670b\u53cb\u5708\u5df2\u53d1\u9001\u83b7\u53d6\u5956\u52b1\u7684\u7f51\u7edc\u8bf7\u6c42");
    }
}
