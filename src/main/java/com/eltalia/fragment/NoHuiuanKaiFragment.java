/*
 * Placeholder page for a user with no member card: tapping its image opens SecondKillActivity with
 * a fixed type extra.
 */
package com.eltalia.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Ui.find.SecondKillActivity;
import com.eltalia.Utils.Base.BaseFragment;

public class NoHuiuanKaiFragment extends BaseFragment implements View.OnClickListener {
    private ImageView hyk_img;
    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        hyk_img= (ImageView) view.findViewById(R.id.hyk_img);
        hyk_img.setOnClickListener(this);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.nohuiuankaifragment;
    }

    @Override
    public void onClick(View v) {
        // The type goes into the intent as the string "9", not as an int, so the receiver must
        // read it with getString.
        int type=9;
        Intent intent = new Intent(getContext(), SecondKillActivity.class);
        intent.putExtra("type", type + "");
        startActivity(intent);

    }
}
