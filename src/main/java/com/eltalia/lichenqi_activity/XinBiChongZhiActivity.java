/*
 * Exchanges the user's mobile-carrier points for a chosen count of app units. The user enters a
 * phone number and requests a code; the reply starts a 60-second countdown and stores a "startime"
 * value. Confirming checks the phone, the typed code and that value, then loads the points balance
 * and exchange ratio into a dialog. There +/- pick a count bounded by the balance, and confirming
 * posts the recharge. Requests all go out through getJsonUtil().PostJson and come back through one
 * Response method that branches on url. They share the map, loadingDialog, jiFenBean and
 * duihuan_num fields.
 */
package com.eltalia.lichenqi_activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.DialogUtils;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class XinBiChongZhiActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Filled by the queryYdjf reply; the dialog reads its ratio and balance, and sureData reads
     * its phone.
     */
    JiFenBean jiFenBean;
    EditText et_phone, et_yzm;
    TextView tv_get_code, tv_go_chongzhi;
    /**
     * Replaced by each new request and dismissed at the top of Response whatever url replies.
     */
    Dialog loadingDialog;
    HashMap<String, String> map;
    /**
     * Empty until a send-code reply succeeds; the confirm button compares the typed code against
     * it.
     */
    String startime;
    /**
     * 60000 ms total with a 1000 ms tick drives the send-code button's countdown label.
     */
    private TimeCount time = new TimeCount(60000, 1000);
    /**
     * Count of units chosen in the dialog; reset to 0 each time the dialog view is built and
     * returned to the caller on success.
     */
    private int duihuan_num = 0;
    /**
     * Balance left after the current deduction; it is only displayed.
     */
    Integer final_jifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinbichongzhiactivity);
        setTitleText("芯贝兑换");
        setView();
        Listener();
    }

    private void Listener() {
        tv_get_code.setOnClickListener(this);
        tv_go_chongzhi.setOnClickListener(this);
    }

    private void setView() {
        et_phone = findViewById(R.id.et_phone);
        tv_get_code = findViewById(R.id.tv_get_code);
        et_yzm = findViewById(R.id.et_yzm);
        tv_go_chongzhi = findViewById(R.id.tv_go_chongzhi);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length 11 only switches the button background; clicking is still allowed at any
                // non-empty length.
                if (s.length() == 11) {
                    tv_get_code.setBackgroundResource(R.drawable.get_yzm);
                } else {
                    tv_get_code.setBackgroundResource(R.drawable.get_yzm_ing);
                }
            }
        });

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                String phone = et_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    UiUtils.getSingleToast(getApplicationContext(), "请先输入手机号");
                } else {
                    getYZMData(phone);
                }
                break;

            case R.id.tv_go_chongzhi:
                String phone_fin = et_phone.getText().toString().trim();
                String yzm = et_yzm.getText().toString().trim();
                if (TextUtils.isEmpty(phone_fin)) {
                    UiUtils.getSingleToast(getApplicationContext(), "请先输入手机号");
                } else {
                    if (TextUtils.isEmpty(yzm)) {
                        UiUtils.getSingleToast(getApplicationContext(), "您还没有输入验证码");
                    } else {
                        // An empty startime means no send-code reply has succeeded yet, so there
                        // is nothing to compare with.
                        if (TextUtils.isEmpty(startime)) {
                            UiUtils.getSingleToast(getApplicationContext(), "您还没有获取验证码");
                        } else {
                            // Exact string match after trimming; only a match moves on to loading
                            // the points balance.
                            if (startime.equals(yzm)) {
                                getJiFenData(phone_fin);
                            } else {
                                UiUtils.getSingleToast(getApplicationContext(), "您输入的验证码和获取的验证码不一致");
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * The balance reply opens the exchange dialog from Response, so this is the only path into
     * that dialog.
     */
    private void getJiFenData(String phone) {
        loadingDialog = DialogUtils.createLoadingDialog(XinBiChongZhiActivity.this, "正在获取充值积分,请稍后...", true);
        loadingDialog.show();
        map = new HashMap<>();
        map.put("userid", ShareUtil.getString(XinBiChongZhiActivity.this, "userid"));
        map.put("phone", phone);
        getJsonUtil().PostJson(XinBiChongZhiActivity.this, "/wzcx/app/queryYdjf.shtml", map);
    }

    private void getYZMData(String phone) {
        loadingDialog = DialogUtils.createLoadingDialog(XinBiChongZhiActivity.this, "正在获取验证码,请稍后...", true);
        loadingDialog.show();
        map = new HashMap<>();
        map.put("userid", ShareUtil.getString(getApplicationContext(), "userid"));
        map.put("phone", phone);
        getJsonUtil().PostJson(getApplicationContext(), "/wzcx/app/sendYzCode.shtml", map);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        // Every request shows a loading dialog first, so it is closed before any url-specific
        // handling.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (url.equals("/wzcx/app/sendYzCode.shtml")) {
            // For the code and balance requests, "1" means success and "-1" failure; any other
            // code shows nothing.
            if (code.equals("1")) {
                String result = GsonUtil.GsonString(obj);
                Alog.i("获取验证码结果", result);
                UiUtils.getSingleToast(getApplicationContext(), "验证码已发送到您手机，请注意查收");
                // Starts the countdown, whose onTick disables the button so no second code can be
                // requested until onFinish.
                time.start();
                YZMBean bean = GsonUtil.GsonToBean(result, YZMBean.class);
                // Kept for the confirm check; a later send overwrites it.
                startime = bean.getStartime();
            } else if (code.equals("-1")) {
                UiUtils.getSingleToast(getApplicationContext(), "验证码获取失败,请稍后重试");
            }
        }
        if (url.equals("/wzcx/app/queryYdjf.shtml")) {
            if (code.equals("1")) {
                String result = GsonUtil.GsonString(obj);
                Alog.i("积分结果", result);
                jiFenBean = GsonUtil.GsonToBean(result, JiFenBean.class);
                jifenDialogView();
            } else if (code.equals("-1")) {
                UiUtils.getSingleToast(getApplicationContext(), "用户积分获取失败,请稍后重试");
            }
        }
        // Unlike the two requests above, any code other than "1" here shows the server's msg.
        if (url.equals("/payment/app/ydCreditsRecharge.shtml")) {
            if (code.equals("1")) {
                String result = GsonUtil.GsonString(obj);
                Alog.i("保存结果", result);
                UiUtils.getSingleToast(getApplicationContext(), "芯贝兑换成功");
                EventBus.getDefault().post("刷新MeFragment");
                Intent intent = getIntent();
                // The count goes back as a String extra on the launching intent, with result code
                // 100, for a caller that started this screen for a result.
                intent.putExtra("duihuanNum", String.valueOf(duihuan_num));
                setResult(100, intent);
                finish();
            } else {
                UiUtils.getSingleToast(getApplicationContext(), msg);
            }
        }
    }

    /**
     * Builds the exchange dialog from jiFenBean; convertView runs when the dialog view is created
     * and wires the +/-, close and confirm buttons.
     */
    private void jifenDialogView() {
        NiceDialog.init()
                .setLayoutId(R.layout.dialog_jifen_display)     //设置dialog布局文件
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        // Each newly built dialog starts from 0, discarding a count from an
                        // earlier dialog.
                        duihuan_num = 0;
                        holder.setOnClickListener(R.id.close, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView jifen = holder.getView(R.id.jifen);
                        TextView tv_xinbi = holder.getView(R.id.tv_xinbi);
                        ImageView tv_minus = holder.getView(R.id.tv_minus);
                        ImageView tv_add = holder.getView(R.id.tv_add);
                        TextView tv_sure = holder.getView(R.id.tv_sure);

                        String exchangeRatio = jiFenBean.getExchangeRatio();
                        String cztCredits = jiFenBean.getYdCredits();
                        // The ratio is the number before the colon, the points one unit costs;
                        // e.g. "100:1" gives ratio 100.
                        String[] split = exchangeRatio.split(":");
                        Integer ratio = Integer.valueOf(split[0]);
                        jifen.setText(cztCredits + "分");
                        tv_xinbi.setText(String.valueOf(duihuan_num));
                        tv_minus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (duihuan_num == 0) {
                                    UiUtils.getSingleToast(getApplicationContext(), "不能再减了哦");
                                } else {
                                    duihuan_num--;
                                    // The deduction is recomputed from the count each time rather
                                    // than adjusted step by step, so the label always equals
                                    // balance minus count × ratio.
                                    Integer deductPoints = duihuan_num * ratio;
                                    final_jifen = Integer.valueOf(cztCredits) - deductPoints;
                                    jifen.setText(final_jifen + "分");
                                    tv_xinbi.setText(duihuan_num + "");
                                }
                            }
                        });
                        tv_add.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // This equals (count + 1) × ratio > balance. With balance 550 and
                                // ratio 100, count rises to 5 (500 ≤ 550); at count 5, 500 > 450
                                // refuses, leaving 50 points.
                                if (((duihuan_num) * ratio) > Integer.valueOf(cztCredits) - ratio) {
                                    UiUtils.getSingleToast(getApplicationContext(), "抵用芯贝总积分数已超过当前移动积分,不能再加了");
                                } else {
                                    duihuan_num++;
                                    Integer deductPoints = duihuan_num * ratio;
                                    final_jifen = Integer.valueOf(cztCredits) - deductPoints;
                                    jifen.setText(final_jifen + "分");
                                    tv_xinbi.setText(duihuan_num + "");
                                }
                            }
                        });
                        tv_sure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // At least one unit is required; a valid choice closes the dialog
                                // before the request goes out.
                                if (duihuan_num == 0) {
                                    UiUtils.getSingleToast(getApplicationContext(), "抵用芯贝不能为0");
                                } else {
                                    dialog.dismiss();
                                    sureData(duihuan_num);
                                }
                            }
                        });
                    }
                })
                .setWidth(280)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    private void sureData(int duihuan_num) {
        loadingDialog = DialogUtils.createLoadingDialog(XinBiChongZhiActivity.this, "正在保存您充值的积分,请稍后...", true);
        loadingDialog.show();
        map = new HashMap<>();
        map.put("userid", ShareUtil.getString(XinBiChongZhiActivity.this, "userid"));
        // The phone comes from the balance reply rather than from the text field.
        map.put("phone", jiFenBean.getPhone());
        map.put("count", String.valueOf(duihuan_num));
        map.put("yzCode", "123456");
        getJsonUtil().PostJson(getApplicationContext(), "/payment/app/ydCreditsRecharge.shtml", map);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise update the button after the activity is
        // gone.
        if (time != null) {
            time.cancel();
        }
    }


    //倒计时60 秒
    private class TimeCount extends CountDownTimer {

        /**
         * Inner class, so ticks reach this activity's tv_get_code directly.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tv_get_code.setBackgroundResource(R.drawable.get_yzm_ing);
            tv_get_code.setClickable(false);
            // Whole seconds remaining, truncated by integer division.
            tv_get_code.setText("重新获取" + millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            // Restores the enabled look and makes the button clickable again for a new code
            // request.
            tv_get_code.setBackgroundResource(R.drawable.get_yzm);
            tv_get_code.setClickable(true);
            tv_get_code.setText("获取验证码");
        }
    }


    /**
     * Gson target for the queryYdjf reply; ydCredits and exchangeRatio are numeric strings parsed
     * with Integer.valueOf in the dialog.
     */
    public class JiFenBean {
        private String phone;
        private String descPic;
        private String cztCredits;
        private String username;
        private String exchangeRatio;
        private String ydCredits;
        private String result;
        private String message;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDescPic() {
            return descPic;
        }

        public void setDescPic(String descPic) {
            this.descPic = descPic;
        }

        public String getCztCredits() {
            return cztCredits;
        }

        public void setCztCredits(String cztCredits) {
            this.cztCredits = cztCredits;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getExchangeRatio() {
            return exchangeRatio;
        }

        public void setExchangeRatio(String exchangeRatio) {
            this.exchangeRatio = exchangeRatio;
        }

        public String getYdCredits() {
            return ydCredits;
        }

        public void setYdCredits(String ydCredits) {
            this.ydCredits = ydCredits;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    /**
     * Gson target for the send-code reply; Response reads only startime from it.
     */
    public class YZMBean {
        private String phone;
        private String userid;
        private String startime;
        private String result;
        private String message;
        private String username;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getUserid() {
            return userid;
        }

        public void setUserid(String userid) {
            this.userid = userid;
        }

        public String getStartime() {
            return startime;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }
    }
}
