/*
 * Shows one banner image loaded by Picasso from a server path, and on tap opens ADWebViewActivity
 * with a link. The six-argument constructor stores picUrl and addUrl in the arguments. initView
 * binds the image and reads both values back from args. onStart loads the image and sets the click
 * handler, so it needs initView to have bound ivAD and filled both fields.
 */
package com.eltalia.Ui.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.Main.ADWebViewActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.squareup.picasso.Picasso;

public class XXADFragment extends BaseFragment {
    private String picUrl;
    private String addUrl;
    private ImageView ivAD;

    /**
     * A public no-arg constructor lets the system recreate the fragment. The other constructor keeps
     * picUrl and addUrl in the arguments, which initView reads back.
     */
    public XXADFragment() {
    }

    /**
     * Only picUrl and addUrl go into the arguments bundle; the fields set here are overwritten in
     * initView from that bundle.
     */
    public XXADFragment(String picUrl, String addUrl, String sharePic, String shareTitle, String shareContent, String clickState) {
        this.picUrl = picUrl;
        this.addUrl = addUrl;
        Bundle arguments = new Bundle();
        arguments.putString("picUrl", picUrl);
        arguments.putString("addUrl", addUrl);
        setArguments(arguments);
        Log.i("XXADFragment", "     XXADFragment构造   " + picUrl);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ivAD =  (ImageView) view.findViewById(R.id.iv_ad);
        picUrl = args.getString("picUrl");
        addUrl = args.getString("addUrl");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("XXADFragment", "     XXADFragment的initView   " + picUrl);
        // picUrl is appended to a fixed server prefix; the same loading drawable is shown while
        // loading and on error.
        Picasso.with(getHoldingActivity()).load("http://t.app-server.example:8888/" + picUrl)
                .placeholder(R.drawable.img_load_loading)
                .error(R.drawable.img_load_loading)
                .into(ivAD);
        // Set again on every onStart, replacing the previous listener.
        ivAD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("aaaaa", String.valueOf(addUrl));
                // A null or empty addUrl makes the tap do nothing.
                if (!TextUtils.isEmpty(addUrl)){
                    Intent adIntentTail = new Intent(getActivity(), ADWebViewActivity.class);
                    adIntentTail.putExtra("ggdjurl", addUrl);
                    startActivity(adIntentTail);
                }
            }
        });
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {

    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_xxad;
    }
}
