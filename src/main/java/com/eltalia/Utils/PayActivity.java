/*
 * Payment screen that shows the amount and service text passed in the launching Intent; the pay
 * button sets RESULT_OK and closes the screen for either known type. onCreate reads money and
 * serviceContent after super.onCreate, so handleIntent must already have filled them by then.
 */
package com.eltalia.Utils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;

public class PayActivity extends JsonActivity implements View.OnClickListener {

	private TextView money_tv, content_tv;
	private Button pay;
	private String money, serviceContent;
	private String orderId;
	private String validTime;
	private String type;
	private String lawerId;

	@Override
	protected void Response(String msg, Object obj, String code,
			String url) {

	}

	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		// A missing extra leaves its field null.
		serviceContent = intent.getStringExtra("serviceContent");
		orderId = intent.getStringExtra("orderId");
		money = intent.getStringExtra("money");
		validTime = intent.getStringExtra("validTime");
		type = intent.getStringExtra("type");
		lawerId = intent.getStringExtra("lawerId");
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		content_tv = (TextView) findViewById(R.id.pay_text1);
		money_tv = (TextView) findViewById(R.id.pay_text2);
		pay = (Button) findViewById(R.id.zhifu);
		// A null money shows as "null元", because string concatenation prints null.
		money_tv.setText(money + "元");
		content_tv.setText(serviceContent);
		pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// type must not be null, since a switch on a null String throws NullPointerException; any
		// value other than "1" or "2" leaves the screen open.
		switch (type) {
		case "1":
			setResult(RESULT_OK);
			PayActivity.this.finish();
			break;
		case "2":
			setResult(RESULT_OK);
			PayActivity.this.finish();
			break;
		}
	}
}
