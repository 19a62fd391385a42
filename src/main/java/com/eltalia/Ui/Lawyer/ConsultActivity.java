/*
 * Hosts either a text-consultation or a phone-consultation fragment, chosen by the "type" extra
 * ("1" or "2"). The fragment receives the intent's nested "bundle" unchanged. handleIntent reads
 * type, bundle and matchId, preparetoCreate builds the matching fragment, and getFirstFragment
 * hands it over, so those steps depend on that order. Leaving by the title back arrow or the
 * hardware back key posts a cancel-match request for matchId. The static instance field exposes
 * the live activity to other code until it is destroyed.
 */
package com.eltalia.Ui.Lawyer;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.Fragment.ChatConsultFragment;
import com.eltalia.Ui.Lawyer.Fragment.PhoneConsultFragment;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;

// 发起电话或文字咨询
public class ConsultActivity extends JsonActivity {

	private ChatConsultFragment chatFragment;

	private PhoneConsultFragment phoneFragment;

	private String type;

    private Bundle bundle;

	private String matchId;

	/**
	 * Relative path of the cancel-match endpoint that cancellaw posts to.
	 */
	private static final String LAWCANCLE = "/lawyerBasic/app/cancelMatch.shtml";

    @Override
    protected void Response(String toJson, Object t, String method, String status) {

    }

    @Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		type = intent.getStringExtra("type");

        bundle = intent.getBundleExtra("bundle");

        // The match ID comes from the nested bundle, not from the intent's top-level extras.
        matchId = bundle.getString("matchId");

	}

	@Override
	protected void preparetoCreate() {
		super.preparetoCreate();

		// A type other than "1" or "2" builds neither fragment.
		switch (type) {
			case "1": // 文字通话
				chatFragment = ChatConsultFragment.newInstance(bundle);
				break;
			case "2": // 电话通话
				phoneFragment = PhoneConsultFragment.newInstance(bundle);
				break;
		}

	}

	@Override
	protected int getFragmentContentId() {
		return R.id.fragment;
	}

	@Override
	protected BaseFragment getFirstFragment() {
		// Returns the fragment that preparetoCreate built for the same type, so it is null unless
		// preparetoCreate has already run. Any unknown type also gives null.
		switch (type) {
		case "1":
			return chatFragment;
		case "2":
			return phoneFragment;
		default:
			return null;
		}
	}

	/**
	 * Set in onCreate and cleared in onDestroy, so other code sees null once this screen is gone.
	 */
	public static ConsultActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consult);
		ExitUtil.getInstance().addActivity(this);
		instance = this;
		setTitleText("匹配律师");
		
		// The phone type replaces the default title set just above. The text type keeps it.
		if (type.equals("2")) {
			setTitleText("电话咨询");
		}
		
		getTvBaseRight().setVisibility(View.GONE);

		getTitleBack().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel request goes out before the fragment is removed. Its result is not
				// awaited.
				cancellaw();
				removeFragment();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key triggers the cancel request. The default key handling still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			cancellaw();
		}

		super.onKeyDown(keyCode, event);
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Wraps matchId in a Car object as the request body. Any server reply lands in the empty
	 * Response method.
	 */
	private void cancellaw() {
		Car car = new Car();
		car.matchId = matchId;

		getJsonUtil().PostJson(ConsultActivity.this, LAWCANCLE, car);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}
}
