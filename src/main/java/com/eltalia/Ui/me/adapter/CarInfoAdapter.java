/*
 * Binds CarInfo items to rows of one layout that holds two alternative sections: a car's details
 * and an add-car entry. getView inflates a row only when no recycled view is given, and keeps its
 * child views in the shared ViewCache set as the row's tag. It then picks the section from wzsl:
 * -1 marks the add-car row, and any other value marks a real car.
 */
package com.eltalia.ui.me.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.logic.bean.common.CarInfo;

import java.util.List;

public class CarInfoAdapter extends BaseAdapter {
    private List<CarInfo> list;
    private LayoutInflater layoutInflater;
    private Context context;

    public CarInfoAdapter(List<CarInfo> list, Context context) {
        this.list = list;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        CarInfo carInfo = list.get(index);
        ViewCache viewCache = null;
        // A recycled view is assumed to carry the ViewCache tag set here; the same holder serves
        // both kinds of row.
        if (view == null) {
            viewCache = new ViewCache();
            view = layoutInflater.inflate(R.layout.item_car_info, null);
            viewCache.carImg = (ImageView) view.findViewById(R.id.image_me_car_brand);
            viewCache.carName = (TextView) view.findViewById(R.id.text_me_car);
            viewCache.carNumber = (TextView) view.findViewById(R.id.edit_me_car);
            viewCache.wz = (TextView) view.findViewById(R.id.edit_me_violation);
            viewCache.kf = (TextView) view.findViewById(R.id.edit_me_deduction);
            viewCache.kfje = (TextView) view.findViewById(R.id.edit_me_forfeit);
            viewCache.bxrq = (TextView) view.findViewById(R.id.edit_me_guarantee);
            viewCache.nsrq = (TextView) view.findViewById(R.id.edit_me_annual_evaluation);
            viewCache.carDes = (TextView) view.findViewById(R.id.my_car_des);
            view.setTag(viewCache);
        } else {
            viewCache = (ViewCache) view.getTag();
        }
        if (carInfo.wzsl == -1) {
            // Both sections get their visibility set on every call, because a recycled row may
            // last have shown the other kind.
            view.findViewById(R.id.list_my_car).setVisibility(View.GONE);
            view.findViewById(R.id.my_add_car).setVisibility(View.VISIBLE);
            viewCache.carDes.setText(carInfo.nickname);
            // Tag "1" marks the image of the add-car row; car rows get "2".
            viewCache.carImg.setTag("1");
        } else {
            view.findViewById(R.id.list_my_car).setVisibility(View.VISIBLE);
            view.findViewById(R.id.my_add_car).setVisibility(View.GONE);
            viewCache.carImg.setTag("2");
            viewCache.carName.setText(carInfo.nickname);
            // The shown number is the e_A string resource followed directly by hphm.
            viewCache.carNumber.setText(context.getResources().getString(R.string.e_A) + carInfo.hphm);
            // The numbers go through String.valueOf, since an int passed straight to setText would
            // be taken as a string resource id rather than text.
            viewCache.wz.setText(String.valueOf(carInfo.wzsl));
            viewCache.kf.setText(String.valueOf(carInfo.wfjfs));
            viewCache.kfje.setText(String.valueOf(carInfo.fkje));
            viewCache.bxrq.setText(carInfo.bxzzrq);	//保险终止日期
            viewCache.nsrq.setText(carInfo.nsrq);		//年审日期
        }
        return view;
    }
}
