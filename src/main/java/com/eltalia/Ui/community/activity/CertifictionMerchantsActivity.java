/*
 * Shows the outcome of a merchant certification submission. The result message rzts and the state
 * panduan come either from a sticky MyJheMap event or from intent extras. If a sticky event was
 * delivered during registration, the result shows at once; otherwise a progress bar animates for
 * about six seconds and then shows it. The action button's text decides where both that button and
 * the back arrow lead. onDestroy stops the timer and clears sticky events.
 */
package com.eltalia.Ui.community.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.eltalia.R;
import com.eltalia.Ui.community.cyh.MyJheMap;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CertifictionMerchantsActivity extends JsonActivity {

    private Button btLogic;
    private NumberProgressBar bnp;
    private TextView tv1,tv2,tv3;
    private ImageView ivPic,iv_select_back;
    private LinearLayout ll_text,ll_jindutiao,ll_texts;
    private Timer timer;
    /**
     * Result state, one of three strings set in ReceviceMessage; chenggong() picks its layout from
     * it, and any other value, including null, gets no result-specific layout.
     */
    private String panduan;
    private String rzts;
    private String LOG = "CertifictionMerchantsActivity";
    /**
     * Starts true and is cleared only by the sticky event; initData reads it to choose between the
     * progress animation and the immediate result.
     */
    private boolean JINDUTIAO= true;
    private TextView ll_jindutiao_tv2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certifiction_merchants);
        ExitUtil.getInstance().addActivity(this);
        // Registering first matters: for a sticky subscriber on the main thread, EventBus delivers
        // a stored MyJheMap event inside register, so rzts, panduan and JINDUTIAO are set before
        // initView and initData read them.
        EventBus.getDefault().register(this);
         istosy = getIntent().getBooleanExtra("istosy", false);
        initView();
        initData();
    }

    private void initView() {
        // Intent extras are only a fallback, read when the sticky event did not already supply
        // rzts.
        if(rzts == null){
            // 接口返回认证结果
            rzts = getIntent().getStringExtra("rzts");
            // 返回认证结果状态
            panduan = getIntent().getStringExtra("panduan");
        }
                ll_texts = (LinearLayout) findViewById(R.id.ll_texts);
                iv_select_back = (ImageView) findViewById(R.id.iv_select_back);
                ivPic = (ImageView) findViewById(R.id.iv_pic);
                tv1 = (TextView) findViewById(R.id.tv1);
                tv2 = (TextView) findViewById(R.id.tv2);
                tv3 = (TextView) findViewById(R.id.tv3);
                btLogic = (Button) findViewById(R.id.bt_logic);
                ll_text = (LinearLayout) findViewById(R.id.ll_text);
                ll_jindutiao = (LinearLayout) findViewById(R.id.ll_jindutiao);
                bnp = (NumberProgressBar) findViewById(R.id.numberbar1);
                ll_jindutiao_tv2 = (TextView)findViewById(R.id.ll_jindutiao_tv2);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)//这个注解表明该方法是事件响应方法，必须书写
    // 这个线程方法 用作 接收对象用的
    public void ReceviceMessage(MyJheMap mapVeh1) {
        JINDUTIAO = false;
        Alog.e(LOG,"接收到了黏性事件");
        // The first result wins: once rzts is set, later events are ignored. An rzzt value other
        // than the three known ones leaves rzts and panduan null.
        if (rzts == null) {
            if ("rztg".equals(mapVeh1.getMapVeh1().get("rzzt").toString())) {
                rzts = mapVeh1.getMapVeh1().get("rzts").toString();
                panduan = "chenggong";
            } else if ("rzsb".equals(mapVeh1.getMapVeh1().get("rzzt").toString())) {
                rzts = mapVeh1.getMapVeh1().get("rzts").toString();
                panduan = "shibai";
            } else if("tjcg".equals(mapVeh1.getMapVeh1().get("rzzt").toString())) {
                rzts = mapVeh1.getMapVeh1().get("rzts").toString();
                panduan = "tijiaoshenhe";
            }
        }
    }

    private void initData() {
        btLogic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    clickLogic();
            }
        });
        iv_select_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like clickLogic, except that any text other than the home label closes the
                // screen; the home label opens the home activity without finishing this one.
                if (btLogic.getText().toString().trim().equals("车友圈首页")){
                    Intent intent = new Intent(CertifictionMerchantsActivity.this, XXsHomeActivity.class);
                            startActivity(intent);
                }else if (btLogic.getText().toString().trim().equals("重新提交认证")){
                    finish();
                }else {
                    finish();
                }
            }
        });

        if(JINDUTIAO){
            TheProgressBar();
        }else {
            chenggong();
        }
    }

    /**
     * 提交中
     */
    public void TheProgressBar(){
        Glide.with(getApplicationContext()).load(R.drawable.tijiaozhong).into(ivPic);
        btLogic.setVisibility(View.GONE);
        ll_text.setVisibility(View.GONE);
        ll_jindutiao.setVisibility(View.VISIBLE);
        ll_jindutiao_tv2.setText("您的认证信息正在上传中...");
        // A one-element array lets the anonymous tasks change the counter, since captured locals
        // must be effectively final.
        final int[] rate = {0};
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override

            public void run() {

                // Timer runs its task on a background thread, so view updates are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {

                    @Override

                    public void run() {
                        bnp.incrementProgressBy(1);// 更新进度条
                        rate[0]++;
                        // The timer fires every 60 ms, so the 99th step arrives after about 99 ×
                        // 60 = 5940 ms, roughly six seconds; the result is then shown and the
                        // timer stopped.
                        if (rate[0] == 99) {
                            runOnUiThread(new Runnable() {

                                @Override

                                public void run() {
                                    chenggong();
                                    timer.cancel();
                                }

                            });
                        }
                    }

                });

            }

        };

        timer.schedule(task, 0, 60);
    }

    /**
     * 上传成功
     */
    public void chenggong(){
        btLogic.setVisibility(View.VISIBLE);
        ll_text.setVisibility(View.VISIBLE);
        ll_jindutiao.setVisibility(View.GONE);
        // Each state sets its own image, button text and visible text block, and the toast shows
        // the server message rzts in all three.
        if ("chenggong".equals(panduan)){
            btLogic.setText("车友圈首页");
            Glide.with(getApplicationContext()).load(R.drawable.submit_suc).into(ivPic);
            // 这个是认证通过文字布局
            ll_texts.setVisibility(View.VISIBLE);
            ll_text.setVisibility(View.GONE);

            UiUtils.getSingleToast(this,rzts);
        }else if ("shibai".equals(panduan)){
            Glide.with(getApplicationContext()).load(R.drawable.certificate_fail).into(ivPic);
            btLogic.setText("重新提交认证");
            // 这个是认证失败文字布局
            ll_texts.setVisibility(View.GONE);
            ll_text.setVisibility(View.VISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv1.setText("不好意思，您提交的资料认证商户失败，");
            tv2.setText("请重新认证！");
            tv3.setVisibility(View.INVISIBLE);
            UiUtils.getSingleToast(this,rzts);
        }else if("tijiaoshenhe".equals(panduan)){
            btLogic.setText("车友圈首页");
            Glide.with(getApplicationContext()).load(R.drawable.submit_suc).into(ivPic);
            // 这个是提交审核成功文字布局
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.VISIBLE);
            ll_texts.setVisibility(View.GONE);
            ll_text.setVisibility(View.VISIBLE);
            UiUtils.getSingleToast(this,rzts);
        }
    }

    /**
     * 点击逻辑
     */
    private void clickLogic() {
        // Navigation depends on the button text set in chenggong(), so changing those labels
        // changes where the button leads; any other text does nothing.
        if (btLogic.getText().toString().trim().equals("车友圈首页")){
            Intent intent = new Intent(this, XXsHomeActivity.class);
            startActivity(intent);
            Alog.e(LOG,"进入了车友会首页");
        } else if (btLogic.getText().toString().trim().equals("重新提交认证")) {
            finish();
        }
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/authenti/app/saveAuthenti.shtml":
                HashMap<String, String> map = new HashMap<>();
                if (code.equals("1")) {
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops further ticks from touching the views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        // Removing all sticky events stops a later instance from receiving this result again
        // during its own register.
        EventBus.getDefault().removeAllStickyEvents();
        //反注册EventBus
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }
    @Override
    public boolean hasTitle() {
        return false;
    }
}
