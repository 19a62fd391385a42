/*
 * Posts a traffic violation with an optional photo. onCreate reads the violation and the photo
 * path from the intent and shows them. send() builds a CyqInfo from the note, the violation fields
 * and the photo as base64, and CarFriendLogic sends it. The reply reaches the handler under
 * SEND_SHAI as JSON. Code "1" sets Constants.mark and closes the screen, and any other code shows
 * the server message.
 */
package com.eltalia.ui.carfrends;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqInfo;
import com.eltalia.logic.bean.carfrends.data.EmptyReultData;
import com.eltalia.logic.bean.violation.VDetail;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ImageUtil;

/**
 * 晒违章：把违章详情里的违章（"mVDetail"）连同违章照片（"path"）发到车友圈（C202，类型"cyqType"）。
 */
public class ShaiAddActivity extends Activity implements View.OnClickListener {

	private static final int SEND_SHAI = 2021;
	private TitleView titleView;
	private EditText editText;
	private ImageView imgPhoto;
	private TextView textInfo;
	private String cyqType;
	private VDetail vDetail;
	private Bitmap photo;
	private CarFriendLogic carFriendLogic;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SEND_SHAI) {
				// Enabled again on every reply, so a failed send can be retried.
				titleView.layoutOther.setEnabled(true);
				EmptyReultData data = carFriendLogic.gson.fromJson(msg.obj.toString(), EmptyReultData.class);
				if ("1".equals(data.code)) {
					Toast.makeText(ShaiAddActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					Constants.mark = true;
					finish();
				} else {
					Toast.makeText(ShaiAddActivity.this, "发送失败 " + data.message, Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_shai_add);
		ExitUtil.getInstance().addActivity(this);
		carFriendLogic = new CarFriendLogic(handler);
		cyqType = getIntent().getStringExtra("cyqType");
		vDetail = (VDetail) getIntent().getSerializableExtra("mVDetail");
		titleView = (TitleView) findViewById(R.id.title_view);
		titleView.textTitle.setText(R.string.show_violation);
		titleView.textOther.setText("发送");
		titleView.layoutOther.setVisibility(View.VISIBLE);
		titleView.layoutOther.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.edit_shai);
		imgPhoto = (ImageView) findViewById(R.id.img_shai_photo);
		textInfo = (TextView) findViewById(R.id.text_shai_info);
		editText.setHint("说说这次违章吧");
		String path = getIntent().getStringExtra("path");
		if (path != null) {
			// Decoded once at full size and kept in photo for both the preview and the upload. A
			// missing path or a file that cannot be decoded leaves it null and hides the preview.
			photo = BitmapFactory.decodeFile(path);
		}
		if (photo != null) {
			imgPhoto.setImageBitmap(photo);
		} else {
			imgPhoto.setVisibility(View.GONE);
		}
		if (vDetail != null) {
			// Time and place go on the first line and the violation description on the second.
			textInfo.setText(vDetail.wfsj + " " + vDetail.wfdz + "\n" + vDetail.wfxw);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layout_other) {
			send();
		}
	}

	/**
	 * No field is required. Without a violation or a photo, those parts of CyqInfo are left unset.
	 */
	private void send() {
		CyqInfo cyqInfo = new CyqInfo();
		cyqInfo.cyqtype = cyqType;
		cyqInfo.text = editText.getText().toString().trim();
		if (vDetail != null) {
			cyqInfo.dzjcxh = vDetail.dzjcxh;
			cyqInfo.wfdz = vDetail.wfdz;
			cyqInfo.wfsj = vDetail.wfsj;
		}
		if (photo != null) {
			cyqInfo.photo = ImageUtil.bitmapToBase64(photo);
			// Both the full photo and a copy scaled by ImageUtil.zoomBitmap to 200 by 200 are sent
			// as base64.
			cyqInfo.thumbnail = ImageUtil.bitmapToBase64(ImageUtil.zoomBitmap(photo, 200, 200));
		}
		cyqInfo.username = carFriendLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		// Disabled until the handler gets the reply, which blocks a second send.
		titleView.layoutOther.setEnabled(false);
		carFriendLogic.sendCyqInfo(SEND_SHAI, cyqInfo);
	}
}
