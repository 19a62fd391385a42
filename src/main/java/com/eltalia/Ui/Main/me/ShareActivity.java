/*
 * Invite-friends screen that shows a share button and turns results from the Tencent SDK into
 * toasts. onActivityResult forwards qualifying results to Tencent.onActivityResultData together
 * with a ShareListener1, whose callbacks show a toast for an error, a completed share or a cancel.
 */
package com.eltalia.Ui.Main.me;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class ShareActivity extends JsonActivity implements View.OnClickListener {
	private Button btnShare;
	private ShareListener1 myListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		ExitUtil.getInstance().addActivity(this);
		setTitleText("邀请好友");
		initView();
		// The listener must exist before any activity result comes back, because onActivityResult
		// passes it straight to the SDK.
		myListener = new ShareListener1();
	}

	private void initView() {
		btnShare = (Button) findViewById(R.id.btn_share);
		btnShare.setOnClickListener(this);
	}


	@Override
	protected void Response(String msg, Object obj, String code, String url) {
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Either test is enough: request code 11101 with any result, or any request that returned
		// RESULT_OK.
		if (requestCode == 11101 || resultCode == RESULT_OK) {
			Tencent.onActivityResultData(requestCode, resultCode, data, myListener);
		}
	}

	/**
	 * Each callback only logs under the tag TTTA and shows a short toast; nothing else on the
	 * screen changes.
	 */
	public class ShareListener1 implements IUiListener {

		@Override
		public void onError(UiError uiError) {
			Log.e("TTTA", "分享失败");
			Toast.makeText(ShareActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onComplete(Object arg0) {

			Log.e("TTTA", "分享成功");
			Toast.makeText(ShareActivity.this, "谢谢分享", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel() {
			Log.e("TTTA", "分享取消");
			Toast.makeText(ShareActivity.this, "已取消分享", Toast.LENGTH_SHORT).show();


		}
	}
}
