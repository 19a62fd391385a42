/*
 * Shows the signed-in user's profile: fans and follow counts, score, nickname, level badge, avatar
 * and a row of medals. A WebView below lists the user's replies. onCreate binds the views, posts
 * an index request in which viewer and viewed user are both the login id, and loads the reply
 * page. Response fills the header from the index result. Taps on fans, follows or "mine" open
 * other screens with djuserid.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.community.userdata.UserDataMyPostActivity;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.adapter.MedalAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;

/*
个人信息界面二
*/
public class MyDataInXXActivity extends JsonActivity implements View.OnClickListener {
    private ImageView ivLv;
    private TextView tvbrand, tvModel, tvFansNum, tvAttentionNum, tvScoreNum, tvMine, tvNickname;
    private RecyclerView rvMedal;
    private View fans, attention;
    private CircleImageView ivHead;
    private WebView wvCentet;
    private MedalAdapter adapter;
    /**
     * The "user" object taken from the last successful index response.
     */
    HashMap<String, Object> userMap;
    /**
     * Id of the profile being shown; postjson sets it to the login id, and the three click targets
     * pass it on.
     */
    String djuserid;
    /**
     * Ends in "?", so the URL built in initView reads "userList.shtml?&userid=…".
     */
    String POST_REPLY = "/topicuser/userList.shtml?";

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Only a code "1" index result updates the screen; a myPost result just toasts the
        // message.
        if (url.equals("/topicuser/app/index.shtml")) {
            if (code.equals("1")) {
                HashMap<String, Object> resultMap = (HashMap<String, Object>) obj;
                // String concatenation turns a missing count into the text "null" rather than
                // throwing.
                tvFansNum.setText("" + resultMap.get("fssl"));
                tvAttentionNum.setText("" + resultMap.get("gzsl"));
                userMap = (HashMap<String, Object>) resultMap.get("user");
                tvScoreNum.setText("" + userMap.get("creditsValue"));
                tvNickname.setText("" + userMap.get("nickName"));
                levelLogic("" + userMap.get("dj"));
                // The avatar URL is the server base joined with the relative path in hdpurl.
                Glide.with(getApplicationContext()).load("http://api.example:8888/" + userMap.get("hdpurl")).into(ivHead);
                // Medals are shown only when medalUserList is present; medalList entries are then
                // appended after it. medalList is never cleared, so each successful response adds
                // to the earlier entries.
                if (resultMap.get("medalUserList") != null) {
                    medalList.addAll((ArrayList<HashMap<String, String>>) resultMap.get("medalUserList"));
                    if (resultMap.get("medalList") != null) {
                        medalList.addAll((ArrayList<HashMap<String, String>>) resultMap.get("medalList"));
                    }
                    ArrayList<String> medals = new ArrayList<>();
                    for (HashMap<String, String> medal : medalList) {
                        // Each medal uses xztpdj when present, otherwise xztphs; a medal with only
                        // xztphs shows that image.
                        medals.add(medal.get("xztpdj") != null ? medal.get("xztpdj") : medal.get("xztphs"));
                    }
                    // A new horizontal layout manager and adapter are created on each successful
                    // response, replacing the previous ones.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rvMedal.setLayoutManager(linearLayoutManager);
                    adapter = new MedalAdapter(this, medals);
                    rvMedal.setAdapter(adapter);
                }
            }
        } else if (url.equals("/topicuser/app/myPost.shtml")) {
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Running list of medal maps that the index responses append to.
     */
    private ArrayList<HashMap<String, String>> medalList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_data_in_xx);
        new ExitUtil().addActivity(this);
        initView();
    }

    @Override
    public boolean hasTitle() {
        return false;
    }

    private void initView() {
        ivHead = (CircleImageView) findViewById(R.id.iv_head);
        tvNickname = (TextView) findViewById(R.id.tv_nickname);
        ivLv = (ImageView) findViewById(R.id.tv_level);
        tvbrand = (TextView) findViewById(R.id.tv_brand);
        tvModel = (TextView) findViewById(R.id.tv_model);
        tvMine = (TextView) findViewById(R.id.tv_mine);
        tvFansNum = (TextView) findViewById(R.id.tv_fansnum);
        tvAttentionNum = (TextView) findViewById(R.id.tv_attennum);
        tvScoreNum = (TextView) findViewById(R.id.tv_scorenum);
        rvMedal = (RecyclerView) findViewById(R.id.rv_medal);
        fans = findViewById(R.id.ll_fans);
        attention = findViewById(R.id.ll_attention);
        wvCentet = (WebView) findViewById(R.id.wv_centet);

        fans.setOnClickListener(this);
        attention.setOnClickListener(this);
        tvMine.setOnClickListener(this);

        postjson();

        setWebViewSetting();
        // For user 42 this loads "…/cztC/topicuser/userList.shtml?&userid=42&types=hfwd&pageno=1",
        // the first page of replies.
        String url = "http://api.example/cztC" + POST_REPLY + "&userid=" + ShareUtil.getString(getApplicationContext(), "userid") + "&types=hfwd&pageno=1";
        wvCentet.loadUrl(url);
    }

    /**
     * Sends the login id both as the viewer (dluserid) and as the viewed user (djuserid), so the
     * profile shown is the user's own.
     */
    private void postjson() {
        Car car = new Car();
        car.dluserid = ShareUtil.getString(this, "userid");
        car.djuserid = car.dluserid;
        djuserid = car.djuserid;
        getJsonUtil().PostJson(this, "/topicuser/app/index.shtml", car);
    }


    @JavascriptInterface
    private void setWebViewSetting() {
        // Turns on JavaScript and DOM storage and turns off file access. Wide viewport plus
        // overview mode scales pages to fit the screen width.
        wvCentet.getSettings().setBuiltInZoomControls(true);
        wvCentet.getSettings().setJavaScriptEnabled(true);
        wvCentet.getSettings().setPluginState(WebSettings.PluginState.ON);
        wvCentet.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvCentet.getSettings().setAllowFileAccess(false);
        wvCentet.getSettings().setAllowFileAccessFromFileURLs(false);
        wvCentet.getSettings().setAllowUniversalAccessFromFileURLs(false);
        wvCentet.getSettings().setDefaultTextEncodingName("UTF-8");
        wvCentet.getSettings().setLoadWithOverviewMode(true);
        wvCentet.getSettings().setUseWideViewPort(true);
        wvCentet.getSettings().setDomStorageEnabled(true);
        wvCentet.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        wvCentet.getSettings().setDomStorageEnabled(true);
        wvCentet.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //在本webview里面加载页面
                view.loadUrl(url);
                return true;
            }
        });
        wvCentet.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        // Fans and follows both open DataWebViewActivity, with types "wdfs" and "wdgz"
        // respectively; "mine" opens UserDataMyPostActivity.
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_fans:
                intent = new Intent(getApplicationContext(), DataWebViewActivity.class);
                intent.putExtra("djuserid", djuserid);
                intent.putExtra("types", "wdfs");
                startActivity(intent);
                break;
            case R.id.ll_attention:
                intent = new Intent(getApplicationContext(), DataWebViewActivity.class);
                intent.putExtra("djuserid", djuserid);
                intent.putExtra("types", "wdgz");
                startActivity(intent);

                break;
            case R.id.tv_mine:
                intent = new Intent(getApplicationContext(), UserDataMyPostActivity.class);
                intent.putExtra("djuserid", djuserid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Maps the nine level codes to badges lv0–lv8. Any other value, including "null" when dj is
     * missing, leaves the badge unchanged.
     */
    private void levelLogic(String level) {
        switch (level) {
            case "A_XSSL":
                Glide.with(getApplicationContext()).load(R.drawable.lv0).into(ivLv);
                break;
            case "B_SXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv1).into(ivLv);
                break;
            case "C_YXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv2).into(ivLv);
                break;
            case "D_EXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv3).into(ivLv);
                break;
            case "E_SXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv4).into(ivLv);
                break;
            case "F_SXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv5).into(ivLv);
                break;
            case "G_WXXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv6).into(ivLv);
                break;
            case "H_TXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv7).into(ivLv);
                break;
            case "I_CJXF":
                Glide.with(getApplicationContext()).load(R.drawable.lv8).into(ivLv);
                break;
        }
    }

}
