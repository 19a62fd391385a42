/*
 * Fills one car's summary card from ckLists. The card shows the model icon, a certification badge
 * chosen by authflag, the plate with the "鄂A" prefix, the inspection date, and the violation
 * count, fine and points. Tapping the badge opens the certification screen for a result with
 * request code 90. Tapping the icon opens the edit screen with the car's fields. Tapping the
 * parent row or kschuli opens the violation list with the whole ckLists under "map".
 */
package com.eltalia.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.EditVehicleInformationActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewListCurrentActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.bean.LoveCarBean;

/**
 * Summary card for one car. The data comes from the CkLists passed to the constructor, which keeps
 * it in the arguments for a fragment that the fragment manager re-creates.
 */
@SuppressLint("ValidFragment")
public class LoveCarDataDetailFragment extends BaseFragment {
    private LoveCarBean.CkLists ckLists;

    /**
     * ckLists is set here and kept in the arguments, from which initView takes it again. Every view
     * and click handler below reads from it.
     */
    public LoveCarDataDetailFragment(LoveCarBean.CkLists ckLists) {
        this.ckLists = ckLists;
        Bundle bundle = new Bundle();
        bundle.putSerializable("ckLists", ckLists);
        setArguments(bundle);
    }

    /**
     * A fragment created this way has no ckLists field, so its data can come only from the
     * "ckLists" argument read in initView.
     */
    public LoveCarDataDetailFragment() {
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.lovecardatadetailfragment;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
            // This replaces the field with the stored argument. The cast needs the stored value to
            // be a CkLists.
            ckLists = (LoveCarBean.CkLists) args.getSerializable("ckLists");
            ImageView iv = view.findViewById(R.id.iv);
            TextView car = view.findViewById(R.id.car);
            ImageView renzheng = view.findViewById(R.id.renzheng);
            TextView timelog = view.findViewById(R.id.timelog);
            TextView kschuli = view.findViewById(R.id.kschuli);
            TextView weichuli_num = view.findViewById(R.id.weichuli_num);
            TextView faikuan = view.findViewById(R.id.faikuan);
            TextView koufen = view.findViewById(R.id.koufen);
            LinearLayout re_parent = view.findViewById(R.id.re_parent);

        Alog.i( "看看图片", ckLists.getCxicon());
            Glide.with(getContext()).load("http://images.example:8888/"+ckLists.getCxicon()).into(iv);
            // Only "1" counts as certified. Any other value shows the other badge, and the click
            // handler later sends "0".
            String authflag = ckLists.getAuthflag();
            if (authflag.equals("1")) {
                renzheng.setImageResource(R.drawable.renzheng2);
            } else {
                renzheng.setImageResource(R.drawable.renzheng_0804);
            }
            // The plate field is stored without the "鄂A" prefix, so it is added for display.
            car.setText("鄂A"+ckLists.getHphm());
            timelog.setText("年审时间 " + ckLists.getNsrq());
            weichuli_num.setText(ckLists.getWzsl());
            faikuan.setText(ckLists.getFkje());
            koufen.setText(ckLists.getWfjfs());
            renzheng.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();//进入认证界面
                    // The certification screen gets the bare plate, while the edit screen gets it
                    // with the "鄂A" prefix.
                    intent.putExtra("hphm",ckLists.getHphm());
                    if (authflag.equals("1")) {
                        intent.putExtra("authflag","1");
                    } else {
                        intent.putExtra("authflag","0");
                    }
                    intent.setClass(getHoldingActivity(), CarCertificationAvitvity.class);
                    // The certification screen is started for a result, with request code 90 to
                    // mark this launch.
                    startActivityForResult(intent, 90);

                }
            });
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getHoldingActivity(), EditVehicleInformationActivity.class);
                    intent.putExtra("ppicon", ckLists.getPpicon());
                    intent.putExtra("clpp", ckLists.getClpp());
                    intent.putExtra("hphm", "鄂A" + ckLists.getHphm());
                    intent.putExtra("hpzlcn", ckLists.getHpzlcn());
                    intent.putExtra("clsbdh", ckLists.getClsbdh());
                    intent.putExtra("bxzzrq", ckLists.getBxzzrq());
                    intent.putExtra("hpzl", ckLists.getHpzl());
                    intent.putExtra("cxid", ckLists.getCxid());
                    intent.putExtra("ppid", ckLists.getPpid());
                    intent.putExtra("ppxl", ckLists.getPpxl());
                    startActivity(intent);// 编辑车辆信息
                }
            });
            re_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ViolationNewListCurrentActivity.class);
                    // The whole CkLists goes as a Serializable extra named "map".
                    intent.putExtra("map", ckLists);
                    startActivity(intent);
                }
            });
            // kschuli opens the same violation list as the parent row, with the same extra.
            kschuli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ViolationNewListCurrentActivity.class);
                    intent.putExtra("map", ckLists);
                    startActivity(intent);
                }
            });
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

}
