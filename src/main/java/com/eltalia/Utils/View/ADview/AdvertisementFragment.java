/*
 * Shows one advertisement as an image page. newInstance packs an ad's field map into the fragment
 * arguments, onCreate reads it back, and onCreateView loads the picture with Picasso from a fixed
 * media host plus the map's "wjlj" value. A click handler is attached only when "gglj" is
 * non-empty and "sfkdj" equals "1".
 */
package com.eltalia.Utils.View.ADview;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class AdvertisementFragment extends Fragment {

    private ImageView findad;

    private HashMap map;

    /**
     * The map goes into the arguments Bundle as a Serializable, so the framework can restore it
     * when it recreates the fragment; the key must match the one read in onCreate.
     */
    public static AdvertisementFragment newInstance(HashMap map) {
        AdvertisementFragment contentLayoutFragment = new AdvertisementFragment();
        Bundle value = new Bundle();
        value.putSerializable("AdvertisementFragment", map);
        contentLayoutFragment.setArguments(value);
        return contentLayoutFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent if the fragment was built without newInstance; map then stays null
        // and onCreateView returns the layout with no image loaded.
        if (getArguments() != null) {
            map = (HashMap) getArguments().getSerializable("AdvertisementFragment");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.advertisementfragment, container, false);
        findad = (ImageView) view.findViewById(R.id.find_iv);
        // Any exception while building the Picasso request is only printed, so a bad entry still
        // yields the inflated view.
        try{
            if (null != map) {
                Picasso.with(getActivity()).load("http://media.example:8888/" + map.get("wjlj")).into(findad);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing "gglj" counts as empty, and "sfkdj" must be exactly the string "1"; the
        // attached listener only writes a log line.
        if (map != null && !TextUtils.isEmpty((String) map.get("gglj")) && "1".equals(map.get("sfkdj"))) {
            findad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Alog.i("TTTA", "点击了广告页面");
                }
            });
        }
        return view;
    }
}
