/*
 * Entry screen of the lawyer section. It loads an advertisement view from a server path and wires
 * three rows to start other activities: the lawyer list, and SelectActivity with type "1" for the
 * online row or "2" for the phone row. When created, it opens MessageDB, creates a table for the
 * stored user id, and closes it again. Response is empty because this fragment sends no requests
 * through getJsonUtil.
 */
package com.eltalia.Ui.Lawyer.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.DAO.MessageDB;
import com.eltalia.Ui.Lawyer.LawyerListActivity;
import com.eltalia.Ui.Lawyer.SelectActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.View.ADview.AdvertisementView;

public class LawMainFragment extends BaseFragment {
    private AdvertisementView advertisementView;
    private RelativeLayout rl_phone_consult, rl_online_consult, ll_my_lawyer;
    private MessageDB myMessageDB;

    /**
     * Factory that returns a new instance with no arguments.
     */
    public static LawMainFragment newinstants() {
        return new LawMainFragment();
    }

    @Override
    public boolean CanNotBackPressed() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        advertisementView = (AdvertisementView) view.findViewById(R.id.advertisementView);
        rl_phone_consult = (RelativeLayout) view.findViewById(R.id.rl_phone_consult);
        rl_online_consult = (RelativeLayout) view.findViewById(R.id.rl_online_consult);
        ll_my_lawyer = (RelativeLayout) view.findViewById(R.id.ll_my_lawyer);
        // The advertisement content path is handed to the view, which does its own loading.
        advertisementView.Load("/lawyerBasic/app/queryLawyerGG.shtml");
        ll_my_lawyer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LawyerListActivity.class));
            }
        });
        rl_online_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SelectActivity.class);
                // The two consult rows open the same activity and differ only in this "type"
                // extra.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        rl_phone_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SelectActivity.class);
                intent.putExtra("type", "2");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDB();
    }

    /**
     * The user id comes from the same "userid" preference that the list fragments send. The
     * database is closed straight after the table call, so no connection is held by this fragment.
     */
    private void initDB() {
        myMessageDB = new MessageDB(getActivity());
        String userid = ShareUtil.getString(getActivity(), "userid");
        myMessageDB.createUserTable(userid);
        myMessageDB.close();
    }

    @Override
    protected void Response(String msg, Object obj, String code, String msgid) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_lawmain;
    }
}
