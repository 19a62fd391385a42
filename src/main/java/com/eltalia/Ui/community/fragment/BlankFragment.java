/*
 * Posts a page-1 request to the topic endpoint when the fragment is created, and once the reply
 * arrives, wires a button that opens XXDetailActivity. The request starts in onCreate, but
 * Response sets the listener on btn, so initView must have bound btn before the reply comes back.
 * On code "1" the reply is read as a map, and the first "bbmList" entry's "postCount" map is
 * looked up. The listener is set whatever the code.
 */
package com.eltalia.Ui.community.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.activity.XXDetailActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class BlankFragment extends BaseFragment {

    /**
     * Serves both as the post path and as the msgid case label, so Response tells this reply apart
     * from others by the same string.
     */
    private static final String CarfriendUrl = "/topicbbm/app/index.shtml";
    private Button btn;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Car bean = new Car();
        bean.pageno = "1";
        bean.userid= ShareUtil.getString(getHoldingActivity(),"userid");
        bean.tab="1";
        // Sent from onCreate, so each newly created instance of this fragment issues its own
        // request.
        getJsonUtil().PostJson(getHoldingActivity(), CarfriendUrl, bean);
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        btn = (Button) view.findViewById(R.id.btn);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {
        switch (msgid) {
            case CarfriendUrl:
                if (code.equals("1")) {
                    // Expects obj to be a map whose "bbmList", when present and not empty, holds
                    // entries that are maps with a "postCount" map.
                    HashMap hashMap = (HashMap) obj;
                    ArrayList arrayList = (ArrayList) hashMap.get("bbmList");
                    if (arrayList != null && !arrayList.isEmpty()) {
                        HashMap firstEntry = (HashMap) arrayList.get(0);
                        HashMap postCount = (HashMap) firstEntry.get("postCount");
                    }
                }

                // Set outside the code check, so the button works even when the reply code is not
                // "1"; each matching reply sets a fresh listener in place of the old one.
                btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getHoldingActivity(), XXDetailActivity.class);
                        // Both extras are fixed, so every tap opens the same detail target
                        // whatever the reply held.
                        intent.putExtra("bk", "bbm");
                        intent.putExtra("ztid", "G159C4BA83EE143FE97A7DB6");
                        startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_blank;
    }

}
