/*
 * Read-only post detail screen: onCreate copies string extras from the launching Intent into the
 * views. text turns missing and "null" values into blanks, and count turns them into "0". Tapping
 * the avatar opens the poster's page through UiUtils when a userid exists. Tapping the owner name
 * opens ChannelParticularsActivity when tzgs is "1" and pdid is present, otherwise
 * TribeDetailActivity when blid is present, and otherwise does nothing.
 */
package com.eltalia.Ui.TheAudioCommunity.PD;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.TheAudioCommunity.BL.TribeDetailActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.squareup.picasso.Picasso;

/**
 * 声音帖子详情：显示列表页传来的帖子信息（"ztbt"标题、"nickname"、"hdpurl"头像、"lxmc"所属、
 * "bfsl"/"xhsl"/"hfsl"播放、喜欢、回复数）。点头像进发帖人主页；点所属进频道（"tzgs"为"1"，"pdid"）
 * 或部落（"blid"）。
 */
public class TheChannelDetailsActivity extends JsonActivity implements View.OnClickListener {
    private ImageView ivAvatar;
    private TextView tvNickname, tvTitle, tvLxmc, tvBfsl, tvXhsl, tvHfsl;
    private String userid;
    /**
     * Decides which owner page a tap on lxmc opens; only the exact string "1" selects the channel.
     */
    private String tzgs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_channel_details_activity);
        setTitleText("详情");
        setRightVisibity(false);
        ivAvatar = (ImageView) findViewById(R.id.iv_details_avatar);
        tvNickname = (TextView) findViewById(R.id.tv_details_nickname);
        tvTitle = (TextView) findViewById(R.id.tv_details_title);
        tvLxmc = (TextView) findViewById(R.id.tv_details_lxmc);
        tvBfsl = (TextView) findViewById(R.id.tv_details_bfsl);
        tvXhsl = (TextView) findViewById(R.id.tv_details_xhsl);
        tvHfsl = (TextView) findViewById(R.id.tv_details_hfsl);
        Intent intent = getIntent();
        userid = intent.getStringExtra("userid");
        tzgs = intent.getStringExtra("tzgs");
        tvNickname.setText(text(intent.getStringExtra("nickname")));
        tvTitle.setText(text(intent.getStringExtra("ztbt")));
        tvLxmc.setText(text(intent.getStringExtra("lxmc")));
        tvBfsl.setText(count(intent.getStringExtra("bfsl")));
        tvXhsl.setText(count(intent.getStringExtra("xhsl")));
        tvHfsl.setText(count(intent.getStringExtra("hfsl")));
        String hdpurl = text(intent.getStringExtra("hdpurl"));
        // An empty avatar path shows the bundled logo without a request. Otherwise the relative
        // path is appended to the fixed media host, with loading and failure placeholders.
        if (!hdpurl.isEmpty()) {
            Picasso.with(this).load("http://media.example:8888/" + hdpurl).placeholder(R.drawable.jiazaizhong)
                    .error(R.drawable.jiazaishibai).into(ivAvatar);
        } else {
            Picasso.with(this).load(R.drawable.about_logo).into(ivAvatar);
        }
        ivAvatar.setOnClickListener(this);
        tvLxmc.setOnClickListener(this);
    }

    /**
     * 调用方用 "" + 值 组装附加数据，缺失时是"null"，按空处理
     */
    private String text(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    private String count(String s) {
        // Returns s unchanged when it has content, so "12" stays "12", while null, "" or "null"
        // become "0".
        return text(s).isEmpty() ? "0" : s;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_details_avatar:
                // Tapping the avatar does nothing when there is no userid.
                if (!text(userid).isEmpty()) {
                    new UiUtils().SetTheJumpPage(this, userid);
                }
                break;
            case R.id.tv_details_lxmc:
                String lxmc = text(getIntent().getStringExtra("lxmc"));
                // The channel branch needs both tzgs "1" and a pdid; the name is also used as
                // xlxmc, and dlxbs is fixed to "pd".
                if ("1".equals(tzgs) && !text(getIntent().getStringExtra("pdid")).isEmpty()) {
                    Intent intent = new Intent(this, ChannelParticularsActivity.class);
                    intent.putExtra("lxmc", lxmc);
                    intent.putExtra("pdid", getIntent().getStringExtra("pdid"));
                    intent.putExtra("xlxmc", lxmc);
                    intent.putExtra("dlxbs", "pd");
                    startActivity(intent);
                } else if (!text(getIntent().getStringExtra("blid")).isEmpty()) {
                    Intent intent = new Intent(this, TribeDetailActivity.class);
                    intent.putExtra("blid", getIntent().getStringExtra("blid"));
                    intent.putExtra("blmc", lxmc);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * 本界面不发请求
     */
    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
}
