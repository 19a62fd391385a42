/*
 * Shows a tappable text view until the server accepts one count request for the stored user, then
 * keeps it hidden through a saved boolean flag. initView reads the flag from ShareUtil before
 * initDate sets visibility and the click handler. A tap disables the view and calls
 * RequestNetworkLogin, which shows the dialog and posts the user id. Response re-enables the view;
 * on code "1" it saves the flag so the next initView hides the view, otherwise it toasts the
 * message, and in both cases it closes the dialog.
 */
package com.eltalia.Ui.community.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;

import java.util.HashMap;
import java.util.Map;

public class AudiovisualInterfaceFragment  extends BaseFragment {
    /**
     * Copy of the persisted "AudiovisualInterfaceFragment" flag; true means a request has already
     * succeeded once.
     */
    private boolean audiovisualInterfaceFragment;
    private TextView tv_qidai;
    private CustomDialog dialog;

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        dialog = new CustomDialog(getHoldingActivity(), false);
        audiovisualInterfaceFragment = ShareUtil.getBoolean(getHoldingActivity(), "AudiovisualInterfaceFragment");
        tv_qidai = (TextView) view.findViewById(R.id.tv_qidai);
        initDate();
    }

    /**
     * 初始化各种数据
     */
    private void initDate() {
        if (audiovisualInterfaceFragment== true){
            tv_qidai.setVisibility(View.INVISIBLE);
        }else {
            tv_qidai.setVisibility(View.VISIBLE);
        }
        tv_qidai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays unclickable until Response handles the reply, so repeated taps cannot post
                // duplicate requests while one is in flight.
                tv_qidai.setClickable(false);
                RequestNetworkLogin();
            }
        });
    }
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/login/app/sumUserDjCount.shtml":
                // Re-enabled for every reply code, so the user can tap again after a failure.
                tv_qidai.setClickable(true);
                if (code.equals("1")) {
                    ShareUtil.putBoolean(getHoldingActivity(), "AudiovisualInterfaceFragment", true);
                    tv_qidai.setVisibility(View.INVISIBLE);
                } else {
                    UiUtils.getSingleToast(getHoldingActivity(), msg);
                }
                if (dialog!=null) {
                    dialog.cancel();
                }
                break;
        }
    }
    public void RequestNetworkLogin() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", ShareUtil.getString(getHoldingActivity(),"userid"));
        if (dialog!=null) {
            dialog.show();
        }
        getJsonUtil().PostJson(getHoldingActivity(), "/login/app/sumUserDjCount.shtml", map);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audiovisual_interface_fragment;
    }
}
