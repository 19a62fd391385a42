/*
 * Lets the user set, change or verify a gesture payment password drawn on a LockPatternView,
 * keeping the current mode in gesturesPassword ("1" set, "2" draw the new password, "3" check the
 * old password, "4" verify). Each finished drawing goes from the pattern listener to one of three
 * mode handlers, which choose a Status. updateStatus turns the cells into a digit string in
 * mStringBuilder, updates the message and the view, and on CONFIRMCORRECT saves a hash and posts
 * the string to the server. Response then handles the reply: it moves a change flow from mode 3 to
 * mode 2, or returns the string to the caller and finishes.
 */
package com.eltalia.Ui.Main.GesturesPassword;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import butterknife.OnClick;

import com.eltalia.R;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.star.lockpattern.util.LockPatternUtil;
import com.star.lockpattern.widget.LockPatternIndicator;
import com.star.lockpattern.widget.LockPatternView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//手势密码
public class GesturesPasswordActivity extends JsonActivity {
    /**
     * Delay in milliseconds before a mismatched confirmation drawing is cleared from the view.
     */
    private static final long DELAYTIME = 600L;
    //记录上一次的状态
    private List<LockPatternView.Cell> mChosenPattern = null;
    private TextView messageTv;//提示信息
    private Button resetBtn;//重置按钮
    private com.star.lockpattern.widget.LockPatternView lockPatternView;
    private com.star.lockpattern.widget.LockPatternIndicator lockPatternIndicator;//手势密码指示器
    /**
     * Digit string of the latest drawing, rebuilt on every updateStatus call; it is sent as
     * passWord or newPassWord and returned as the Password extra.
     */
    private StringBuilder mStringBuilder;
    /**
     * Set only when mode 3 verification succeeds, so the later update request can send the old
     * password's digits as passWord.
     */
    private StringBuilder newgesturesPassword;
    /**
     * 手势密码
     */
    private ACache aCache;
    /**
     * Shown while a request is in flight and cancelled in Response.
     */
    private CustomDialog dialog;
    /**
     * Mode read from the "gesturesPassword" intent extra; Response and the handlers change it as
     * the change flow moves along.
     */
    private String gesturesPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gestures_password_activity);
        dialog = new CustomDialog(GesturesPasswordActivity.this, false);
        gesturesPassword = getIntent().getStringExtra("gesturesPassword");

        // The views must be found before initDate, because initDate writes to messageTv.
        initView();

        initDate();
        init();
    }

    private void initView() {
        messageTv = findViewById(R.id.messageTv);
        lockPatternView = findViewById(R.id.lockPatternView);
        lockPatternIndicator = findViewById(R.id.lockPatterIndicator);
        resetBtn = findViewById(R.id.resetBtn);
    }

    private void initDate() {
        if ("1".equals(gesturesPassword)) {//1、设置手势密码
            setTitleText("设置支付密码");
        } else if ("2".equals(gesturesPassword)) {//2、修改手势密码
            setTitleText("修改支付密码");
            // A change starts by checking the old password, so the mode is moved to 3 before any
            // drawing, and the check below then shows the old-password prompt.
            gesturesPassword = "3";
            if ("3".equals(gesturesPassword)) {//3、验证原手势密码
                messageTv.setText("请输入原密码");
            } else if ("2".equals(gesturesPassword)) {
                messageTv.setText("请输入新密码");
            }
        } else if ("4".equals(gesturesPassword)) {//4、验证手势密码
            setTitleText("验证支付密码");
            messageTv.setText("");

        }
    }


    //请在oncreat方法中初始化手势管理器
    private void init() {
        // The cache must exist before any drawing can reach saveChosenPattern.
        aCache = ACache.get(this);
        lockPatternView.setOnPatternListener(patternListener);
    }

    //手势监听器
    private LockPatternView.OnPatternListener patternListener = new LockPatternView.OnPatternListener() {
        @Override
        public void onPatternStart() {
            // Cancels a pending clear left by an earlier mismatch, so it cannot wipe the drawing
            // now starting.
            lockPatternView.removePostClearPatternRunnable();
            lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
        }

        @Override
        public void onPatternComplete(List<LockPatternView.Cell> pattern) {
            // Modes 3 and 4, and any other value, fall through to the verify handler.
            if ("1".equals(gesturesPassword)) {//1、设置手势密码
                ManagementGesturePassword(pattern);
            } else if ("2".equals(gesturesPassword)) {//2、修改密码
                ChangeThePassword(pattern);
            } else {//验证手势密码
                VerifyGesturePassword(pattern);
            }
        }
    };

    @Override
    protected void Response(String msg, Object obj, String code, String interFaceUrl) {
        switch (interFaceUrl) {
            // On success, mode 4 only shows a message; any other mode returns the digit string as
            // the Password extra with RESULT_OK. The activity finishes whatever code the server
            // sends.
            case "/login/app/setGesturePass.shtml": //1、设置支付密码
                if (code.equals("1")) {
                    if ("4".equals(gesturesPassword)) {//4、验证手势密码
                        UiUtils.getSingleToast(this, "验证成功");
                        messageTv.setText("验证成功");
                    } else {
                        messageTv.setText("设置成功");
                        UiUtils.getSingleToast(this, "设置成功");
                        //设置成功后返回密码
                        Intent intent = new Intent();
                        intent.putExtra("Password", mStringBuilder + "");
                        setResult(RESULT_OK, intent);
                    }
                } else {
                    messageTv.setText("");
                    UiUtils.getSingleToast(this, msg);
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                finish();
                break;
            // The activity finishes on both success and failure.
            case "/login/app/updateGesturePass.shtml"://2、修改支付密码
                if (code.equals("1")) {
                    UiUtils.getSingleToast(this, "修改成功");
                    finish();
                } else {
                    UiUtils.getSingleToast(this, msg);
                }
                if (dialog != null) {
                    dialog.cancel();
                }
                finish();
                break;
            case "/login/app/verificationGesturePass.shtml"://3验证支付密码
                // In mode 4, success returns result code 1213 with the digit string and finishes;
                // failure clears the message and leaves the screen open for another attempt.
                if ("4".equals(gesturesPassword)) {//4、支付密码
                    if (code.equals("1")) {
                        messageTv.setText("验证成功");
                        Intent intent = new Intent();
                        intent.putExtra("Password", mStringBuilder + "");
                        setResult(1213, intent);
                        finish();
                    } else {
                        messageTv.setText("");
                        UiUtils.getSingleToast(this, msg);
                    }
                } else {
                    // In mode 3, success moves to mode 2 and keeps the old password's digits,
                    // while failure stays in mode 3 for a retry.
                    if (code.equals("1")) {
                        gesturesPassword = "2";
                        newgesturesPassword = mStringBuilder;
                        UiUtils.getSingleToast(this, "验证成功");
                    } else {
                        gesturesPassword = "3";
                        UiUtils.getSingleToast(this, msg);
                    }
                    if ("3".equals(gesturesPassword)) {//3、验证原支付密码
                        messageTv.setText("请输入原密码");
                    } else if ("2".equals(gesturesPassword)) {//2、修改
                        messageTv.setText("请绘制新支付密码");
                    }
                }
                if (dialog != null) {
                    dialog.cancel();
                }
        }
    }

    //网络添加请求  1、设置支付密码 2、修改支付密码 3验证支付密码
    public void RequestNetworkLogin() {
        // Every request carries the userId stored in shared preferences under "userid".
        Map<String, Object> map = new HashMap<String, Object>();
        String userId = ShareUtil.getString(this, "userid");
        map.put("userId", userId);//用户Id
        if (dialog != null) {
            dialog.show();
        }
        if ("1".equals(gesturesPassword)) {//1、设置手势密码
            map.put("passWord", mStringBuilder);//支付密码
            getJsonUtil().PostJson(this, "/login/app/setGesturePass.shtml", map);
        } else if ("2".equals(gesturesPassword)) {//2、修改支付密码
            // For example, old digits "0125" kept at verification and a new drawing "3456" send
            // passWord "0125" and newPassWord "3456".
            map.put("passWord", newgesturesPassword);//原密码
            map.put("newPassWord", mStringBuilder);//新密码
            getJsonUtil().PostJson(this, "/login/app/updateGesturePass.shtml", map);
        } else if ("3".equals(gesturesPassword)) {//3、验证支付密码
            map.put("passWord", mStringBuilder);//支付密码
            getJsonUtil().PostJson(this, "/login/app/verificationGesturePass.shtml", map);
        } else if ("4".equals(gesturesPassword)) {//4、支付密码
            map.put("passWord", mStringBuilder);//支付密码
            getJsonUtil().PostJson(this, "/login/app/verificationGesturePass.shtml", map);
        }
    }


    //验证手势密码
    private void VerifyGesturePassword(List<LockPatternView.Cell> pattern) {
        //当前位于第一次绘制阶段，且长度小于4，绘制错误
        if (mChosenPattern == null && pattern.size() < 4) {
            // mChosenPattern is never set in the verify modes, so every attempt is a first-stage
            // drawing. Four or more cells go straight to CONFIRMCORRECT and are posted; shorter
            // ones only show the error.
            updateStatus(Status.LESSERROR, pattern);

        }
        //当前位于第一次绘制阶段，且绘制长度>=4
        else if (mChosenPattern == null && pattern.size() >= 4) {
            updateStatus(Status.CONFIRMCORRECT, pattern);

        }

    }

    //修改手势密码密码
    private void ChangeThePassword(List<LockPatternView.Cell> pattern) {
        //当前位于第一次绘制阶段，且绘制长度>=4
        if (mChosenPattern == null && pattern.size() >= 4) {
            // The first drawing is copied so the confirmation drawing can be compared with it by
            // List.equals, which needs the same cells in the same order.
            mChosenPattern = new ArrayList<>(pattern);
            updateStatus(Status.CORRECTXIUGAI, pattern);
        }
        //当前位于第一次绘制阶段，且长度小于4，绘制错误
        else if (mChosenPattern == null && pattern.size() < 4) {
            updateStatus(Status.LESSERROR, pattern);

        }
        //当前位于确认输入阶段，且两次输入一致，输入成功
        else if (mChosenPattern != null) {
            // After a mismatch, mChosenPattern is kept, so the next drawing is another
            // confirmation attempt.
            if (mChosenPattern.equals(pattern)) {
                updateStatus(Status.CONFIRMCORRECT, pattern);

            }
            //当前位于确认输入阶段，且两次输入不一致，输入失败
            else {
                updateStatus(Status.CONFIRMERROR, pattern);
            }
        }

    }


    /**
     * 设置（管理）手势密码密码
     *
     * @param pattern
     */
    private void ManagementGesturePassword(List<LockPatternView.Cell> pattern) {

        //当前位于第一次绘制阶段，且绘制长度>=4
        if (mChosenPattern == null && pattern.size() >= 4) {
            // Same two-stage flow as the change handler, but with the CORRECT message instead of
            // CORRECTXIUGAI.
            mChosenPattern = new ArrayList<>(pattern);
            updateStatus(Status.CORRECT, pattern);
        }
        //当前位于第一次绘制阶段，且绘制长度<4，绘制错误
        else if (mChosenPattern == null && pattern.size() < 4) {
            updateStatus(Status.LESSERROR, pattern);

        }
        //当前位于确认输入阶段，且两次输入一致，输入成功
        else if (mChosenPattern != null) {
            if (mChosenPattern.equals(pattern)) {
                updateStatus(Status.CONFIRMCORRECT, pattern);

            }
            //当前位于确认输入阶段，且两次输入不一致，输入失败
            else {
                updateStatus(Status.CONFIRMERROR, pattern);
            }
        }

    }


    //更新状态
    private void updateStatus(Status status, List<LockPatternView.Cell> pattern) {
        //将手势密码转化
        mStringBuilder = new StringBuilder();

        // resetLockPattern passes null, which leaves an empty digit string.
        if (pattern != null) {
            for (LockPatternView.Cell shuju : pattern) {
                // Cell indices are appended with no separator; for example, indices 0, 4, 8 and 7
                // give "0487".
                mStringBuilder.append(shuju.getIndex());
            }
        }

        // The message color and text come from the resource ids held by the Status constant.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);
        switch (status) {
            case DEFAULT://如果用户第一次点击的话，将重置的指示器设置为默认手势密码的指示器
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);//设置模式为default
                break;
            case CORRECT://当前可以绘制图形，并且暂存一侧手势密码

                updateLockPatternIndicator();//同时更新指示器
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;
            case LESSERROR: //当前绘制图形太短，绘制错误
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);//设置模式为default
                break;
            case CONFIRMERROR: //当前位于确认输入阶段，且两次输入不一致，输入失败
                lockPatternView.setPattern(LockPatternView.DisplayMode.ERROR);//设置模式为error
                // The error mode is shown first, and the view is set back to default after
                // DELAYTIME.
                lockPatternView.postClearPatternRunnable(DELAYTIME);//延迟设置模式为default
                break;
            case CONFIRMCORRECT://当前位于确认输入阶段，且两次输入一致，输入成功

                //存储用户手势密码
                saveChosenPattern(pattern);
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);//设置模式为default
                // After the hash is saved, the request for the current mode is sent.
                setLockPatternSuccess();
                break;
            case DEFAULTXIUGAI:
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);//设置模式为default
                break;
            case CORRECTXIUGAI://当前可以绘制图形，并且暂存一侧手势密码

                updateLockPatternIndicator();//同时更新指示器
                lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
                break;

        }
    }

    //更新手势指示器
    private void updateLockPatternIndicator() {
        // Before the first stage is recorded there is nothing to show, so the indicator is left as
        // it is.
        if (mChosenPattern != null) {
            lockPatternIndicator.setIndicator(mChosenPattern);
        }
    }


    //手势密码的状态
    private enum Status {

        //默认的状态，刚开始的时候（初次设置手势密码）
        DEFAULT(R.string.create_gesture_default, R.color.grey_a5a5a5),

        //第一次记录成功
        CORRECT(R.string.create_gesture_correct, R.color.grey_a5a5a5),
        //连接的数据太短，请重新输入
        LESSERROR(R.string.create_gesture_less_error, R.color.red_f4333c),
        //再次绘制于第一次绘制不一致
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.red_f4333c),
        //二次密码一致，可以保存
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.grey_a5a5a5),
        //默认的状态，刚开始的时候（修改手势密码）
        DEFAULTXIUGAI(R.string.create_gesture_default_xiugai, R.color.grey_a5a5a5),

        //第一次记录成功
        CORRECTXIUGAI(R.string.create_gesture_correct_xiugai, R.color.grey_a5a5a5),


        ;


        /**
         * Each constant pairs a message string resource with a text color resource, both read by
         * updateStatus.
         */
        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }

        private int strId;
        private int colorId;
    }


    //点击重置按钮重置手势密码
    @OnClick(R.id.resetBtn)
    void resetLockPattern() {
        // Clearing the first drawing makes the next drawing a first-stage one again.
        mChosenPattern = null;
        lockPatternIndicator.setDefaultIndicator();
        // Modes 3 and 4 get no message update; only the indicator and the view are reset.
        if ("1".equals(gesturesPassword)) {//1、设置支付密码
            updateStatus(Status.DEFAULT, null);
        } else if ("2".equals(gesturesPassword)) {//2、修改支付密码
            updateStatus(Status.DEFAULTXIUGAI, null);
        }

        lockPatternView.setPattern(LockPatternView.DisplayMode.DEFAULT);
    }

    //设置手势密码成功的回调
    private void setLockPatternSuccess() {
        RequestNetworkLogin();
    }


    //保存手势密码
    private void saveChosenPattern(final List<LockPatternView.Cell> list) {
        // The hash is written under the "GesturePassword" key, replacing any earlier value.
        byte[] newHash = LockPatternUtil.patternToHash(list);
        aCache.put("GesturePassword", newHash);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // No initial fragment is shown in this activity.
        return null;
    }

}
