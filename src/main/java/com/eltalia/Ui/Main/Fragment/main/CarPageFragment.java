/*
 * Shows one car from a HashMap. initView binds the views, restores the map from the fragment
 * arguments when the field is empty, and then initData fills the text and images from whichever
 * keys are present. Taps open one of three screens: the card opens ViolationNewListCurrentActivity
 * with the whole map, the picture opens EditVehicleInformationActivity with selected fields, and
 * the renzheng icon opens CarCertificationAvitvity for a result with request code 90. update swaps
 * in a new map and rewrites the five text views.
 */
package com.eltalia.Ui.Main.Fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.activity.main.CarCertificationAvitvity;
import com.eltalia.Ui.Main.activity.main.EditVehicleInformationActivity;
import com.eltalia.Ui.Main.activity.main.ViolationNewListCurrentActivity;
import com.eltalia.Ui.Main.adapter.BaseFragmentPagerAdapter;
import com.eltalia.Utils.Base.BaseFragment;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Objects;

/**
 * One car page inside CarGarageFragment's pager, filled from a single car's map.
 */
public class CarPageFragment extends BaseFragment   implements View.OnClickListener, BaseFragmentPagerAdapter.UpdateAble{
    /**
     * This map is the source of every displayed value and every click extra. newInstance sets it,
     * initView may restore it from the arguments, and update replaces it.
     */
    private HashMap map;
    private TextView bf_tv1, bf_tv2,bf_tv3,bf_tv5,bf_tv6;
    private LinearLayout all_bf;
    private ImageView bf_iv1, renzheng;

    /**
     * The map is kept in a field and in fragment arguments, so a recreated fragment gets it back.
     */
    public static CarPageFragment newInstance(HashMap map) {
        CarPageFragment fragment = new CarPageFragment();
        fragment.map = map;
        Bundle args = new Bundle();
        args.putSerializable("map", map);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public boolean CanNotBackPressed(){
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        bf_tv1 = (TextView) view.findViewById(R.id.bf_tv1);
        bf_tv2 = (TextView) view.findViewById(R.id.bf_tv2);
        bf_tv3 = (TextView) view.findViewById(R.id.bf_tv03);
        bf_tv5 = (TextView) view.findViewById(R.id.bf_tv5);
        bf_tv6 = (TextView) view.findViewById(R.id.bf_tv6);
        bf_iv1 = (ImageView) view.findViewById(R.id.bf_iv1);
        renzheng = (ImageView) view.findViewById(R.id.renzheng);
        all_bf = (LinearLayout) view.findViewById(R.id.all_bf);
        all_bf.setOnClickListener(this);
        bf_iv1.setOnClickListener(this);
        renzheng.setOnClickListener(this);

        // After the system recreates the fragment only the arguments survive, so the field is null
        // and the map is read back from the "map" argument.
        if (map == null && getArguments() != null) {
            map = (HashMap) getArguments().getSerializable("map");
        }
        initData();
    }




    private void initData() {
        // Each view is set only when its key is present, so a missing key leaves that view as the
        // layout defines it.
        if (map.get("ppicon") != null) {
            // The stored image path is appended to a fixed host before Picasso loads it into
            // bf_iv1.
            Picasso.with(getActivity()).load("http://images.example:8888/" + map.get("ppicon")).into(bf_iv1);
        }
        if (map.get("hphm") != null) {
            bf_tv1.setText("鄂A" + (String) map.get("hphm"));
        }
        if (map.get("nsrq") != null) {
            bf_tv2.setText("年审时间 " + map.get("nsrq"));
        }

        if (map.get("wzsl") != null) {
            // Counts above 99 are capped for display: "150" shows "99 +", while "99" shows "99".
            if(Integer.parseInt(""+map.get("wzsl")) >99){
                bf_tv3.setText("99 +");
            }else {
                bf_tv3.setText("" + map.get("wzsl"));
            }
        }

        if (map.get("wfjfs") != null) {
            bf_tv5.setText("" + map.get("wfjfs"));
        }

        if (map.get("fkje") != null) {
            bf_tv6.setText("" + map.get("fkje"));
        }

        // An authflag of "1" selects the caryirenzheng icon and any other value selects qzc_icon.
        // A missing key makes equals throw, which the catch logs, leaving the icon unset.
        try {
            if (map.get("authflag").equals("1")){
                renzheng.setBackgroundResource(R.mipmap.caryirenzheng);
            }else {

                renzheng.setBackgroundResource(R.drawable.qzc_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.bf_car;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.all_bf:
                // HashMap is Serializable, so the whole map travels in the intent.
                intent.putExtra("map",map);
                intent.setClass(getHoldingActivity(), ViolationNewListCurrentActivity.class);
                startActivity(intent);
                break;
            case R.id.bf_iv1:
                // A missing key is passed as null, which the edit screen shows as empty.
                intent.putExtra("ppicon", Objects.toString(map.get("ppicon"), null));
                intent.putExtra("clpp", Objects.toString(map.get("clpp"), null));
                // Unlike the other extras, hphm always carries the same prefix that bf_tv1 shows.
                intent.putExtra("hphm", "鄂A" + map.get("hphm"));
                intent.putExtra("hpzlcn", Objects.toString(map.get("hpzlcn"), null));
                intent.putExtra("clsbdh", Objects.toString(map.get("clsbdh"), null));
                intent.putExtra("bxzzrq", Objects.toString(map.get("bxzzrq"), null));
                intent.putExtra("hpzl", Objects.toString(map.get("hpzl"), null));
                intent.putExtra("cxid", Objects.toString(map.get("cxid"), null));
                intent.putExtra("ppid", Objects.toString(map.get("ppid"), null));
                intent.putExtra("ppxl", Objects.toString(map.get("ppxl"), null));

                intent.setClass(getHoldingActivity(), EditVehicleInformationActivity.class);
                startActivity(intent);


                break;

            case R.id.renzheng:

                // Both branches open the same screen for request code 90 and differ only in the
                // authflag extra, "1" or "0". Comparing from the "1" side sends a missing authflag
                // down the "0" branch.
                if ("1".equals(map.get("authflag"))){
                    intent.putExtra("hphm", map.get("hphm").toString());
                    intent.putExtra("authflag", "1");
                    intent.setClass(getHoldingActivity(), CarCertificationAvitvity.class);
                    startActivityForResult(intent,90);
                }else {
                    intent.putExtra("hphm", map.get("hphm").toString());
                    intent.putExtra("authflag", "0");
                    intent.setClass(getHoldingActivity(), CarCertificationAvitvity.class);
                    startActivityForResult(intent,90);
                }

                break;

        }
    }

    /**
     * Called through BaseFragmentPagerAdapter.UpdateAble. It writes all five texts directly from m
     * without the checks in initData, and leaves the picture and the renzheng icon unchanged.
     */
    @Override
    public void update(HashMap m) {
        map = m;
        bf_tv1.setText("鄂A" + (String) m.get("hphm"));
        bf_tv2.setText("年审时间 " + m.get("nsrq"));
        bf_tv3.setText("" + m.get("wzsl"));
        bf_tv5.setText("" + m.get("wfjfs"));
        bf_tv6.setText("" + m.get("fkje"));
    }
}
