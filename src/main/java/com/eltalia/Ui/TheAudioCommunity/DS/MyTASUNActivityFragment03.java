/*
 * Third page of the expert's detail screen: puts the review text given to newInstance into one
 * TextView.
 */
package com.eltalia.Ui.TheAudioCommunity.DS;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;

/**
 * 达声详情第三页：在tv_pingtaipingjia显示newInstance传入的平台评价，不发请求。
 */
public class MyTASUNActivityFragment03 extends BaseFragment {
    private TextView tv_pingtaipingjia;
    private String ptpjmyPublishFragment;

    /**
     * The text is kept in both a field and the arguments; after recreation only the argument copy
     * remains.
     */
    public static MyTASUNActivityFragment03 newInstance(String ptpjmyPublishFragment) {
        MyTASUNActivityFragment03 myPublishFragment = new MyTASUNActivityFragment03();
        myPublishFragment.ptpjmyPublishFragment = ptpjmyPublishFragment;
        Bundle args = new Bundle();
        args.putString("ptpjmyPublishFragment", ptpjmyPublishFragment);
        myPublishFragment.setArguments(args);
        return myPublishFragment;
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tv_pingtaipingjia = (TextView) view.findViewById(R.id.tv_pingtaipingjia);
        // The argument is read only when the field is null, so a value set by newInstance wins.
        if (ptpjmyPublishFragment == null && getArguments() != null) {
            ptpjmyPublishFragment = getArguments().getString("ptpjmyPublishFragment");
        }
        // Null shows as an empty view, not the text "null".
        tv_pingtaipingjia.setText(ptpjmyPublishFragment == null ? "" : ptpjmyPublishFragment);
    }

    @Override
    protected void Response(String msg, Object obj, String tip, String url) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.my_tasun_activity_fragment03;
    }
}
