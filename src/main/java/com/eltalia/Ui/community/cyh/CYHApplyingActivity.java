/*
 * Shows a rules page in a WebView and lets the user submit an application. Each tap on the apply
 * button reads userid, username and userType from ShareUtil storage. Unless userType is "1" or
 * "3", it posts the id and name as a Car object to the saveAuthenti path through the base class's
 * JSON helper. The reply comes back in Response, keyed by that path: code "1" opens
 * ConfirmPhoneNumberActivity and closes this screen, and any other code shows the returned message
 * as a toast.
 */
package com.eltalia.Ui.community.cyh;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.ConfirmPhoneNumberActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;

public class CYHApplyingActivity extends JsonActivity {

    private ImageView iv_select_back;
    private Button btApply;
    private WebView wvRule;
    private String userid;
    private String username;
    private String userType;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // A String switch throws NullPointerException on a null url. Only the saveAuthenti path is
        // handled, and replies for other paths are ignored.
        switch (url) {
            case "/authenti/app/saveAuthenti.shtml":
                if (code.equals("1")) {
                    HashMap map = (HashMap) obj;
                    Intent intent = new Intent(CYHApplyingActivity.this, ConfirmPhoneNumberActivity.class);
                    startActivity(intent);
                    // Finishing here means pressing back on the phone-confirmation screen does not
                    // return to this one.
                    finish();
                } else {
                    UiUtils.getSingleToast(CYHApplyingActivity.this, msg);
                }
                break;
        }
    }


    @Override
    public boolean hasTitle() {
        // This screen supplies its own back image, iv_select_back, which is wired below.
        return false;
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cyhapplying);


        ExitUtil.getInstance().addActivity(this);
        wvRule = (WebView) findViewById(R.id.wv_rule);
        iv_select_back = (ImageView) findViewById(R.id.iv_select_back);
        btApply = (Button) findViewById(R.id.bt_apply);
        btApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read on every tap rather than in onCreate, so values stored after the screen
                // opened are used. userType must be non-null for the equals checks below.
                userid = ShareUtil.getString(CYHApplyingActivity.this, "userid");
                username = ShareUtil.getString(CYHApplyingActivity.this, "username");
                userType = ShareUtil.getString(CYHApplyingActivity.this, "userType");
                // userType "1" (merchant) or "3" (moderator) stops the request with a toast; any
                // other value submits it.
                if (userType.equals("1")) {
                    UiUtils.getSingleToast(CYHApplyingActivity.this, "你已是商家用户");
                } else if (userType.equals("3")) {
                    UiUtils.getSingleToast(CYHApplyingActivity.this, "你已是版主用户");
                } else {
                    PostList();
                }


            }
        });
        iv_select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        wvRule.getSettings().setDefaultTextEncodingName("utf-8");
        // JavaScript is enabled for the rules page loaded next.
        wvRule.getSettings().setJavaScriptEnabled(true);
        //用户规则
        wvRule.loadUrl("http://t.app.example/cztC/authenti/userRz.shtml");
    }

    /**
     * Only userid and username are filled in here. The click handler stores both fields just
     * before calling this, so the post carries the current stored values.
     */
    private void PostList() {
        Car car = new Car();
        car.userid = userid;
        car.username = username;
        getJsonUtil().PostJson(this, "/authenti/app/saveAuthenti.shtml", car);
        // Logs the JSON form of the object that was just posted.
        Alog.i("TTTA", "car:" + new Gson().toJson(car));
    }
}
