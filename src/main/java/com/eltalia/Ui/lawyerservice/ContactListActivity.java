/*
 * Lists the lawyers saved for the signed-in user, read from MessageDB by the nickname stored in
 * shared preferences.
 */
package com.eltalia.ui.lawyerservice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ListView;

import com.eltalia.R;
import com.eltalia.ui.lawyerservice.adapter.ContactListAdapter;
import com.eltalia.ui.lawyerservice.bean.LawyerInfo;
import com.eltalia.ui.lawyerservice.dao.MessageDB;

import java.util.List;

/**
 * Description:联系人列表
 */
public class ContactListActivity extends Activity{

    private ListView lv_contact;
    private SharedPreferences preferences;
    private MessageDB myMessageDB;
    private List<LawyerInfo> mLawyerInfos;
    private ContactListAdapter adapter;
    private String nickName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        init();
    }

    /**
     * 初始化视图
     */
    private void init() {
        lv_contact = (ListView) findViewById(R.id.lv_contact);
        initData();
    }

    /**
     * 初始化数据,有联系人的信息则显示，没有则不显示
     */
    private void initData() {
        myMessageDB = new MessageDB(this);
        preferences = getSharedPreferences("user_info", MODE_PRIVATE);
        nickName = preferences.getString("nickname","");
        // Runs before findInfo so the nickname's table step is done first. An empty nickname from
        // missing preferences is passed on as is.
        myMessageDB.createUserTable(nickName);
        // The entries come from addInfo calls made on submit in OnlineConsultActivity.
        mLawyerInfos = myMessageDB.findInfo(nickName);

        // With no saved lawyers, no adapter is set and the list stays empty. findInfo's result
        // must be non-null.
        if (mLawyerInfos.size() != 0){
            adapter = new ContactListAdapter(ContactListActivity.this, mLawyerInfos, myMessageDB);
            lv_contact.setAdapter(adapter);

        }
    }

}
