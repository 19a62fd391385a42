/*
 * Lets the user type a bank card number and hands it back to the calling screen. The clear icon
 * empties the field. The confirm button accepts input that is longer than 13 characters and that
 * StringUtils.isNumeric approves. It puts the trimmed text in the "card" extra, returns it with
 * RESULT_OK and closes the screen; otherwise it shows a toast and the screen stays open.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.View.StringUtils;

public class BandCardActivity extends JsonActivity implements View.OnClickListener{
	EditText band_et;
	Button band_pay;
	private Intent intent ;
	ImageView band_iv;
	private String cardid;
	@Override
	protected void Response(String flag, Object obj, String apiName, String errorCode) {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bandcard);
		ExitUtil.getInstance().addActivity(this);
		band_et = (EditText) findViewById(R.id.band_et);
		// The launching intent is kept and reused as the result, so the caller gets back its own
		// extras plus "card".
		intent = getIntent();
		tvBasetitleTitle.setText("银行卡绑定");
		band_pay = (Button) findViewById(R.id.band_pay);
		band_iv = (ImageView) findViewById(R.id.band_iv);
		band_iv.setOnClickListener(this);
		band_pay.setOnClickListener(this);
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.band_iv:
			band_et.setText("");
			break;
		case R.id.band_pay:
			// The length must be at least 14: a 13-digit entry gets the toast, while a 16-digit
			// one is returned.
			if (band_et.getText().toString().length()>13&&StringUtils.isNumeric(band_et.getText().toString())) {
				cardid =band_et.getText().toString().trim();
				intent.putExtra("card", cardid);
				setResult(RESULT_OK,intent);
				finish();
			}else{
				Toast.makeText(BandCardActivity.this, "请输入正确的银行卡号", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
