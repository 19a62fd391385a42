/*
 * Shows one road-condition card: an address and a traffic state, both taken from the fragment's
 * arguments. onCreateView binds the views and sets the fixed icon. onActivityCreated runs
 * afterwards and fills them in, so the views are already bound. Tapping the card opens
 * BoListActivity with cyqType "slk". The arguments Bundle must be set, because it is used without
 * a null check.
 */
package com.eltalia.ui.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.ui.carfrends.BoListActivity;

public class BolkFragment extends Fragment {
 String traffic="";
 String wfdz="";
 ImageView imageView;
 ImageView imageView3;
 TextView textView4;
 TextView textView2;
    RelativeLayout lkLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.item_slk_pager, null);
        lkLayout=(RelativeLayout)view.findViewById(R.id.lk_layout);
        imageView=(ImageView)view.findViewById(R.id.traffic1);
        imageView3=(ImageView)view.findViewById(R.id.traffic3);
        textView2=(TextView)view.findViewById(R.id.traffic2);
        textView4=(TextView)view.findViewById(R.id.traffic4);
        // The left icon is the same for every card; only the status icon and texts depend on the
        // data.
        imageView.setImageResource(R.drawable.lk_icon);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();//得到从Activity传来的数据
        // A missing key yields null, which is handled the same as an empty string below.
        wfdz = bundle.getString("wfdz");
        traffic = bundle.getString("traffic");
        if (wfdz != null && !"".equals(wfdz)) {
            // Several addresses joined by ";" show only the first: "A;B" shows "A".
            if(wfdz.contains(";")){
                String[] addrArr=  wfdz.split(";");
                textView2.setText(addrArr[0]);
            }else{
                textView2.setText(wfdz);
            }
        } else {
            // With no address given, the fixed "no address" text is shown.
            textView2.setText("无地址");
        }
        if (traffic != null && !"".equals(traffic)) {
            // "block" shows the stalled icon and text, and "heavy" shows the slow one. Any other
            // value, including null or empty, falls through to the smooth state.
            if (traffic.equals("block")) {
                imageView3.setImageResource(R.drawable.ilk_zl);
                textView4.setText("行车滞留");
            } else if (traffic.equals("heavy")) {
                imageView3.setImageResource(R.drawable.ilk_hm);
                textView4.setText("行车缓慢");
            } else {
                imageView3.setImageResource(R.drawable.ilk_ctd);
                textView4.setText("行车顺畅");
            }
        } else {
            imageView3.setImageResource(R.drawable.ilk_ctd);
            textView4.setText("行车顺畅");
        }
        lkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getActivity(),
                        BoListActivity.class);
                // This extra tells BoListActivity which kind of list to show.
                intent.putExtra("cyqType", "slk");
                startActivity(intent);
                }
        });
    }

}
