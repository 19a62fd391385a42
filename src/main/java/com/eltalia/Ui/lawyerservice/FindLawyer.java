/*
 * Entry screen of the lawyer service, offering three choices. Phone and online consultation both
 * open SelectProblemActivity with a "type" extra of "phone" or "online". That extra is passed on
 * until EditProblemActivity uses it to pick the consult screen. My lawyer opens
 * ContactListActivity.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.eltalia.R;

/**
 * Description:找律师
 */
public class FindLawyer extends Activity implements View.OnClickListener {

    private RelativeLayout phone_consult;                                                                               //电话咨询
    private RelativeLayout online_consult;                                                                              //在线咨询
    private LinearLayout my_lawyer;                                                                                     //我的律师

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_lawyer);

        phone_consult = (RelativeLayout) findViewById(R.id.rl_phone_consult);
        online_consult = (RelativeLayout) findViewById(R.id.rl_online_consult);
        my_lawyer = (LinearLayout) findViewById(R.id.ll_my_lawyer);

        // All three rows share one listener and are told apart by view id in onClick.
        my_lawyer.setOnClickListener(this);
        phone_consult.setOnClickListener(this);
        online_consult.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // A new Intent is made on each click, so an extra set for one choice never carries over to
        // another.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.rl_phone_consult:                                                                                 //电话咨询
                // The type value must match the strings EditProblemActivity compares against.
                intent.putExtra("type", "phone");
                intent.setClass(FindLawyer.this, SelectProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_online_consult:                                                                                //在线咨询
                intent.putExtra("type", "online");
                intent.setClass(FindLawyer.this, SelectProblemActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_my_lawyer:                                                                                     //我的律师
                // No extras are added, because ContactListActivity finds its data through the
                // stored nickname.
                intent.setClass(FindLawyer.this, ContactListActivity.class);
                Log.e("TTS", "跳转到聊天列表");
                startActivity(intent);
                break;
        }

    }


    /**
     * Opens the same target as the my lawyer branch, but uses a caller-supplied intent whose
     * extras are kept. The passed intent's class is overwritten.
     */
    public void startContactList(Intent intent){
        intent.setClass(FindLawyer.this, ContactListActivity.class);
        Log.e("TTS", "跳转到聊天列表");
        startActivity(intent);
    }
}
