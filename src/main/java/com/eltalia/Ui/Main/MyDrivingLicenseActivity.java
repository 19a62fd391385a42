/*
 * Loads the user's driving licence details from the server once on creation and fills the screen's
 * text fields from the reply, storing the jszh value in shared preferences. The reply carries
 * top-level fields plus two nested maps, bqwf and lswf, each giving the same three values for its
 * group of text views. Tapping either panel opens ViolationCarListActivity with a cxlx extra
 * naming the matching map. Stopping the screen posts a refresh event on EventBus.
 */
package com.eltalia.Ui.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.me.ViolationCarListActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的驾驶证
 */
public class MyDrivingLicenseActivity extends JsonActivity implements View.OnClickListener {

    /**
     * Last successful reply from the licence query; it is only read inside Response.
     */
    private HashMap<String, Object> mMap;
    private TextView tv_name,//姓名
            tv_license,//驾驶证号
            tv_date,//有效期至
            status,//状态
            jf,
            qf_date,//签发日期
            text_bq_wzsl,
            text_bq_fkje,
            text_bq_wfjfs,
            text_ls_wzsl,
            text_ls_fkje,
            text_ls_wfjfs;
    /**
     * The two clickable panels; their ids decide which cxlx value onClick passes on.
     */
    private LinearLayout layout_bq, layout_ls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_driving_license);
        ExitUtil.getInstance().addActivity(this);

        Boolean istosy = this.getIntent().getBooleanExtra("istosy", false);
        this.istosy = istosy;

        // Views are bound before the request is sent so that Response can fill them.
        initView();
        setTitleText("我的驾驶证");
        // The query sends only the stored user id.
        Car mCar = new Car();
        mCar.userid = ShareUtil.getString(MyDrivingLicenseActivity.this, "userid");
        getJsonUtil().PostJson(this, "/wzcx/app/queryJszh.shtml", mCar);
    }

    private void initView() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_license = (TextView) findViewById(R.id.tv_license);
        tv_date = (TextView) findViewById(R.id.tv_date);
        status = (TextView) findViewById(R.id.status);
        jf = (TextView) findViewById(R.id.jf);
        qf_date = (TextView) findViewById(R.id.qf_date);
        text_bq_wzsl = (TextView) findViewById(R.id.text_bq_wzsl);
        text_bq_fkje = (TextView) findViewById(R.id.text_bq_fkje);
        text_bq_wfjfs = (TextView) findViewById(R.id.text_bq_wfjfs);
        text_ls_wzsl = (TextView) findViewById(R.id.text_ls_wzsl);
        text_ls_fkje = (TextView) findViewById(R.id.text_ls_fkje);
        text_ls_wfjfs = (TextView) findViewById(R.id.text_ls_wfjfs);
        layout_bq = (LinearLayout) findViewById(R.id.layout_bq);
        layout_ls = (LinearLayout) findViewById(R.id.layout_ls);
        layout_bq.setOnClickListener(this);
        layout_ls.setOnClickListener(this);
    }

    @Override
    protected void Response(String msg, Object obj, String codes, String classUrl) {
        switch (classUrl) {
            case "/wzcx/app/queryJszh.shtml":
                if (codes.equals("1")) {
                    // Every key read here must be present in the reply, or get returns null and
                    // toString throws. The reply must therefore carry xm, jszh, yxqz, zt, ljjf,
                    // qfrq, bqwf and lswf, with both nested maps holding wfsl, fkje and wfjfs.
                    mMap = (HashMap<String, Object>) obj;
                    tv_name.setText(mMap.get("xm").toString());
                    String jszh = mMap.get("jszh").toString();
                    // The raw value is saved before formatting, so readers of "jszh" through
                    // ShareUtil get it as the server sent it; only the label shows the
                    // UiUtils.drivingLicenseNo form.
                    ShareUtil.putString(MyDrivingLicenseActivity.this, "jszh", jszh);
                    tv_license.setText(UiUtils.drivingLicenseNo(jszh));
                    tv_date.setText(mMap.get("yxqz").toString());
                    status.setText(mMap.get("zt").toString());
                    jf.setText(mMap.get("ljjf").toString());
                    qf_date.setText(mMap.get("qfrq").toString());
                    // bqwf and lswf share the keys wfsl, fkje and wfjfs, which fill the bq and ls
                    // text views respectively.
                    Map<String, Object> bqwf = ((Map<String, Object>) mMap.get("bqwf"));
                    text_bq_wzsl.setText(bqwf.get("wfsl").toString());
                    text_bq_fkje.setText(bqwf.get("fkje").toString());
                    text_bq_wfjfs.setText(bqwf.get("wfjfs").toString());
                    Map<String, Object> lswf = ((Map<String, Object>) mMap.get("lswf"));
                    text_ls_wzsl.setText(lswf.get("wfsl").toString());
                    text_ls_fkje.setText(lswf.get("fkje").toString());
                    text_ls_wfjfs.setText(lswf.get("wfjfs").toString());

                } else {
                    // On failure only the server message is shown, and the fields keep whatever
                    // the layout gives them.
                    UiUtils.getSingleToast(MyDrivingLicenseActivity.this, msg);
                }
                break;
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both panels open the same list screen; only the cxlx extra differs, using the same
            // names as the reply's nested maps.
            case R.id.layout_bq:
                Intent bqIntent = new Intent(MyDrivingLicenseActivity.this, ViolationCarListActivity.class);
                bqIntent.putExtra("cxlx", "bqwf");
                startActivity(bqIntent);
                break;
            case R.id.layout_ls:
                Intent bqIntents = new Intent(MyDrivingLicenseActivity.this, ViolationCarListActivity.class);
                bqIntents.putExtra("cxlx", "lswf");
                startActivity(bqIntents);
                break;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Posts a string event on the default EventBus whenever this screen stops, so matching
        // subscribers can refresh.
        EventBus.getDefault().post("刷新ViolationNewListCurrentActivity");
    }
}
