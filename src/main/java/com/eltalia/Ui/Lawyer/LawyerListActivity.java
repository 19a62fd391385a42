/*
 * Shows a lawyer-service screen with two tabs, online chat and phone consultation, each backed by
 * a fragment in the fl_fragment_list container. onCreate adds both fragments at once and hides the
 * phone one. Each tab's click handler swaps the tab icons and indicator views, then calls
 * switchContent, which hides the current fragment and shows the other. mContent records the
 * visible fragment and is shared by the handlers and switchContent.
 */
package com.eltalia.Ui.Lawyer;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Fragment.LawChatFragment;
import com.eltalia.Ui.Lawyer.Fragment.LawPhoneFragment;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class LawyerListActivity extends JsonActivity {
	/**
	 * Set in onCreate and cleared in onDestroy only if it still refers to this activity, so an
	 * older instance being destroyed does not clear a newer one.
	 */
	public static LawyerListActivity instance=null;
	private FragmentManager fragmentManager;
	private LinearLayout chat;
	private LinearLayout phone;
	private ImageView chat_iv;
	private ImageView phone_iv;
	private LawChatFragment chatFragment;
	private LawPhoneFragment phoneFragment;
	/**
	 * The fragment now visible; both click handlers compare against it so a tap on the selected
	 * tab does nothing.
	 */
	private Fragment mContent;
	private FragmentTransaction transaction;
	private View leftview;
	private View rightview;
	@Override
	protected void preparetoCreate() {
		// Both fragments must exist before onCreate adds them to its transaction.
		super.preparetoCreate();
		chatFragment = new LawChatFragment();
		phoneFragment = new LawPhoneFragment();
	}
	@Override
	protected BaseFragment getFirstFragment() {
		// Returns no fragment; the two tab fragments are added by onCreate instead.
		return null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lawyer_list);
		ExitUtil.getInstance().addActivity(this);
		instance=this;
        init();
        //这里替换Fragment不可以替换replace
        fragmentManager = getSupportFragmentManager();
        transaction = fragmentManager.beginTransaction();
        // On a restore the fragment manager brings back the old fragments under their tags, so
        // they are removed first; otherwise the new chat and phone fragments would be stacked over
        // the restored copies in the same container.
        if (savedInstanceState != null) {
        	Fragment oldPhone = fragmentManager.findFragmentByTag("phone");
        	Fragment oldChat = fragmentManager.findFragmentByTag("chat");
        	if (oldPhone != null) transaction.remove(oldPhone);
        	if (oldChat != null) transaction.remove(oldChat);
        }
        // Both fragments are added up front and the phone one hidden, so a tab switch only toggles
        // visibility and each fragment keeps its views while hidden.
        transaction.add(R.id.fl_fragment_list, phoneFragment, "phone");
        transaction.add(R.id.fl_fragment_list, chatFragment, "chat");
        transaction.hide(phoneFragment);
        transaction.commit();
        // Chat is the only fragment left visible by this transaction, so it starts as the current
        // content.
        mContent = chatFragment;
        //在线咨询
        chat.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(mContent!=chatFragment){
					// message_1 with phone_2 and the left indicator mark chat as selected; the
					// phone handler below uses the opposite images and indicator.
					Picasso.with(LawyerListActivity.this).load(R.drawable.message_1).into(chat_iv);
					Picasso.with(LawyerListActivity.this).load(R.drawable.phone_2).into(phone_iv);
					leftview.setVisibility(View.VISIBLE);
					rightview.setVisibility(View.INVISIBLE);
					switchContent(phoneFragment, chatFragment);
				}
			}
		});
        //电话咨询
        phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mContent!=phoneFragment){
					Picasso.with(LawyerListActivity.this).load(R.drawable.message_2).into(chat_iv);
					Picasso.with(LawyerListActivity.this).load(R.drawable.phone_1).into(phone_iv);
					leftview.setVisibility(View.INVISIBLE);
					rightview.setVisibility(View.VISIBLE);
					switchContent(chatFragment, phoneFragment);
				}
			}
		});
        
    }

	/**
	 * Looks up the tab views, sets the title and hides the right title-bar view.
	 */
	private void init() {
		setTitleText("律师服务");
		getTvBaseRight().setVisibility(View.GONE);
		chat=(LinearLayout)findViewById(R.id.ll_online);
		phone=(LinearLayout)findViewById(R.id.ll_phone);
		leftview=findViewById(R.id.LeftView);
		rightview=findViewById(R.id.rightView);
		chat_iv=(ImageView)findViewById(R.id.chat_iv);
		phone_iv=(ImageView)findViewById(R.id.phone_iv);
		// The second pair of loads targets the same two ImageViews, so message_1 and phone_2 end
		// up shown, matching chat as the visible fragment.
		Picasso.with(this).load(R.drawable.message_2).into(chat_iv);
		Picasso.with(this).load(R.drawable.phone_1).into(phone_iv);
		Picasso.with(this).load(R.drawable.message_1).into(chat_iv);
		Picasso.with(this).load(R.drawable.phone_2).into(phone_iv);
	}
	
	/**
	 * Example: on the chat tab, tapping phone calls switchContent(chatFragment, phoneFragment);
	 * mContent becomes phoneFragment and, since onCreate already added it, the show branch hides
	 * chat and shows phone. The add branch runs only if to was never added.
	 */
	public void switchContent(Fragment from, Fragment to) {  
        if (mContent != to) {  
            mContent = to;  
            transaction = fragmentManager.beginTransaction(); //每次进行切换的时候，都必须重新开始一个transaction
            if (!to.isAdded()) { // 先判断是否被add过  
            	transaction.hide(from).add(R.id.fl_fragment_list, to).commit(); // 隐藏当前的fragment，add下一个到Activity中  
            } else {  
            	transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个 
            }  
        }  
    }  
	@Override
	protected void Response(String msg, Object obj, String code, String msgid) {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// Reports the page start to Umeng analytics; it must stay paired with the onPause call.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
