/*
 * Replaces the user's avatar in three steps. The pick button opens the gallery, onActivityResult
 * crops and scales the chosen image and stores it as Base64 in touxiang, and the save button sends
 * it with username through UserLogic. The reply arrives on the handler, which closes the progress
 * dialog and then either finishes with the new image as the result or shows the server message and
 * stays open for another try.
 */
package com.eltalia.ui.user;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.user.vo.UserInfoData;
import com.eltalia.logic.user.UserLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.util.Constants;
import com.eltalia.util.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换头像：显示"url"传入的当前头像，从相册选图后取中间的正方形上传（C014），
 * 成功后把新头像存到本地，并以"touxiang"（Base64）返回给调用者。
 */
public class UpdateTouxiangActivity extends Activity implements View.OnClickListener {

	private static final int SELECT_PHOTO = 1;
	private TitleView titleView;
	private ImageView imgTouxiang;
	private Button btnSelect;
	private Button btnUpdate;
	private CustomDialog dialog;
	private String username;
	/**
	 * Base64 of the cropped 200 by 200 avatar; it is null until a picture has been picked, and the
	 * save button checks for that.
	 */
	private String touxiang;

	/**
	 * Created on the main thread with no Looper argument, so replies run on the UI thread; it
	 * reads userLogic, which is assigned after this field but well before any reply can arrive.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constants.HandlerMsgId.MSG_UPDATE_TOUXIANG:// 修改头像
				if (dialog != null) {
					dialog.cancel();
				}
				// The text of msg.obj is parsed as UserInfoData; code "1" means success and any
				// other code is handled as a failure that shows the server's message.
				UserInfoData userInfoData = userLogic.gson.fromJson(msg.obj.toString(), UserInfoData.class);
				if ("1".equals(userInfoData.code)) {
					Toast.makeText(UpdateTouxiangActivity.this, R.string.update_success_1, Toast.LENGTH_SHORT).show();
					// The local profile is updated only when the reply carries a new hdpurl; the
					// result is returned to the caller either way.
					if (userInfoData.result != null && userInfoData.result.hdpurl != null) {
						Map<String, Object> uMap = new HashMap<String, Object>();
						uMap.put("hdpurl", userInfoData.result.hdpurl);
						userLogic.updateLocalUserInfo(uMap, getSharedPreferences("user_info", MODE_PRIVATE));
					}
					// Reuses the launching intent, so the caller gets back its own extras plus
					// touxiang.
					Intent intent = getIntent();
					intent.putExtra("touxiang", touxiang);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(UpdateTouxiangActivity.this,
							getString(R.string.update_fail_1) + userInfoData.message, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};
	/**
	 * 必须在handler之后初始化
	 */
	private UserLogic userLogic = new UserLogic(handler);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_update_touxiang);
		ExitUtil.getInstance().addActivity(this);
		titleView = (TitleView) findViewById(R.id.title_view);
		imgTouxiang = (ImageView) findViewById(R.id.img_touxiang);
		btnSelect = (Button) findViewById(R.id.btn_select_touxiang);
		btnUpdate = (Button) findViewById(R.id.btn_update_touxiang);
		titleView.textTitle.setText("更换头像");
		btnSelect.setText("从相册选择");
		btnUpdate.setText("保存");
		btnSelect.setOnClickListener(this);
		btnUpdate.setOnClickListener(this);
		username = getIntent().getStringExtra("username");
		String url = getIntent().getStringExtra("url");
		if (url != null && !url.isEmpty()) {
			Picasso.with(this).load(url).into(imgTouxiang);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_select_touxiang:
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			startActivityForResult(intent, SELECT_PHOTO);
			break;
		case R.id.btn_update_touxiang:
			if (touxiang == null) {
				Toast.makeText(this, "请先选择图片", Toast.LENGTH_SHORT).show();
				return;
			}
			JsonObject json = new JsonObject();
			json.addProperty("username", username);
			json.addProperty("touxiang", touxiang);
			userLogic.updateTouxiang(json.toString());
			// Kept in a field so the handler can cancel it when the reply arrives.
			dialog = new CustomDialog(UpdateTouxiangActivity.this, false);
			dialog.setText(getString(R.string.update_waiting)).show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled pick and results without a content Uri.
		if (requestCode != SELECT_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		String path = null;
		String[] proj = {MediaStore.Images.Media.DATA};
		// Resolves the picked Uri to a file path through the MediaStore DATA column; path stays
		// null when there is no cursor or no row.
		Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(cursor.getColumnIndex(proj[0]));
			}
			cursor.close();
		}
		Bitmap bitmap = path == null ? null : ImageUtil.getimage(path, 80, 400, 400);
		if (bitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// 取中间的正方形作头像
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Centre crop: for a 400 by 300 bitmap side is 300, so the square starts at x 50, y 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		// Scaled to a fixed 200 by 200, so every uploaded avatar has the same dimensions.
		Bitmap head = Bitmap.createScaledBitmap(square, 200, 200, true);
		imgTouxiang.setImageBitmap(head);
		touxiang = ImageUtil.bitmapToBase64(head);
	}
}
