/*
 * Shows one image in a MosaicView for mosaic editing and returns the chosen path to the caller.
 * onCreate runs initData, which reads the launch extras and binds the buttons, then init, which
 * loads the image from the path remembered under "MaSaiKe_Image_URL" in ShareUtil storage or from
 * the "path" extra. The click handler switches between draw and erase, saves, or leaves. Submit,
 * back and the key handler each rewrite the remembered path, so the next launch opens whatever
 * path they stored, or the "path" extra once it has been cleared.
 */
package com.eltalia.ui.violation.masaike;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.MosaicView;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Utils.ShareUtil;

public class EditImageActivity extends Activity implements View.OnClickListener {
	/**
	 * Editing surface; the draw, erase and submit branches all act on it.
	 */
	private MosaicView mvImage;
	public static final String TAG = "EditImageActivity";
	private ImageView iv_cancel;
	private LinearLayout ll_draw;
	private LinearLayout ll_erase;
	private ImageView iv_draw;
	private ImageView iv_erase;
	private TextView tv_draw;
	private TextView tv_erase;
	private ImageView iv_submit;
	/**
	 * Path from the "path" extra; stored as the remembered path on back, and on submit when save
	 * returns exactly this path.
	 */
	private String imgPath;
	private TitleView titleView;
	private boolean flag = false;
	private boolean flag_select = false;
	/**
	 * Launch intent, kept so submit can read "dzjcxh" from it and return it, with "newPath" added,
	 * as the result data.
	 */
	private Intent intent;
	private boolean BaskViolationActivityFlag;
	/**
	 * Path returned by setSrcPath in init; sent back as the "newPath" result when submit's saved
	 * path differs from imgPath.
	 */
	private String newPath;
	private Button btn_back;
	private View layout_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masaike_edit_image);
		initData();
		init();
		// titleView is assigned in initData, so these lookups must come after it.
		layout_back = titleView.findViewById(R.id.layout_back);
		btn_back = (Button) titleView.findViewById(R.id.btn_back);
		layout_back.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	/**
	 * 初始化页面控件和数据
	 * */
	private void initData() {
		intent = getIntent();
		// Defaults to true when the caller omits the extra.
		BaskViolationActivityFlag = intent.getBooleanExtra("BaskViolationActivityFlag", true);
		imgPath = intent.getStringExtra("path");
		Log.e(TAG, "初始化加载图片。。。。。" + imgPath);
		titleView = (TitleView) findViewById(R.id.masake_title_view);
		titleView.textTitle.setText("图片详情");
		iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
		ll_draw = (LinearLayout) findViewById(R.id.ll_draw);
		ll_erase = (LinearLayout) findViewById(R.id.ll_erase);
		iv_draw = (ImageView) findViewById(R.id.iv_draw);
		iv_erase = (ImageView) findViewById(R.id.iv_erase);
		tv_draw = (TextView) findViewById(R.id.tv_draw);
		tv_erase = (TextView) findViewById(R.id.tv_erase);
		iv_submit = (ImageView) findViewById(R.id.iv_submit);

		iv_cancel.setOnClickListener(this);
		ll_draw.setOnClickListener(this);
		ll_erase.setOnClickListener(this);
		titleView.btnBack.setOnClickListener(this);
		iv_submit.setOnClickListener(this);

		// Starts with draw shown as selected: pressed icon and green text for draw, plain icon and
		// white text for erase.
		mvImage = (MosaicView) findViewById(R.id.iv_content);
		iv_draw.setImageResource(R.drawable.icon_draw_press);
		tv_draw.setTextColor(Color.GREEN);
		iv_erase.setImageResource(R.drawable.icon_erase);
		tv_erase.setTextColor(Color.WHITE);
	}

	/**
	 * 初始化加载图片
	 * */
	private void init() {
		/* 获得启动页面时传入的标志 */
		flag = getIntent().getBooleanExtra("flag", false);
		// The remembered path is used only when it is non-empty and "flage" is set. Both branches
		// then set "flage" to true, so any later launch takes the remembered path whenever it is
		// non-empty.
		if (!"".equals(ShareUtil.getString(this, "MaSaiKe_Image_URL")) && ShareUtil.getBoolean(this, "flage")) {
			newPath = mvImage.setSrcPath(ShareUtil.getString(this, "MaSaiKe_Image_URL"), this);
			Log.e(TAG, "if初始化加载图片。。。。。newPath" + newPath);
			Log.e(TAG, "if初始化加载图片。。。。。内存中的" + ShareUtil.getString(this, "MaSaiKe_Image_URL"));
			ShareUtil.putBoolean(this, "flage", true);
			Log.e(TAG, "if中的图路径>>>内存中的>>>>>" + ShareUtil.getString(this, "MaSaiKe_Image_URL"));
			Log.e(TAG, "if中的图路径>>>>newPath>>>>" + newPath);
		} else {
			newPath = mvImage.setSrcPath(imgPath, this);
			Log.e(TAG, "else初始化加载图片。。。。。imgPath" + imgPath);
			Log.e(TAG, "else初始化加载图片。。。。。newPath" + newPath);
			ShareUtil.putBoolean(this, "flage", true);
			Log.e(TAG, "else中的图路径>>>>imgPath>>>>" + imgPath);
			Log.e(TAG, "else中的图路径>>>>newPath>>>>" + newPath);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_cancel:
			// Cancel leaves the remembered path as it is and finishes without a result.
			ShareUtil.putBoolean(this, "flage", true);
			finish();
			break;

		case R.id.ll_draw:
			// Draw selects the grid effect applied along a touched path.
			mvImage.setEffect(MosaicView.Effect.GRID);
			mvImage.setMode(MosaicView.Mode.PATH);
			break;

		case R.id.ll_erase:
			// Erase calls clear on the view, then setErase(false); the button icons and colours
			// are not changed here.
			mvImage.clear();
			mvImage.setErase(false);
			break;

		case R.id.iv_submit:
			ShareUtil.putBoolean(this, "flage", true);
			// Saves under the value of the "dzjcxh" extra; the returned path decides whether a
			// result is sent.
			String saveBitmap = mvImage.save(intent.getStringExtra("dzjcxh"));
			// Same path back: remember the original and finish without setResult, so the caller
			// gets RESULT_CANCELED.
			if (imgPath.equals(saveBitmap)) {
				ShareUtil.putString(this, "MaSaiKe_Image_URL", imgPath);
				Log.e(TAG, "点击确定按钮if判断后存储的path" + imgPath);
				finish();
			} else {
				ShareUtil.putString(this, "MaSaiKe_Image_URL", newPath);
				Log.e(TAG, "点击确定按钮后存储的path" + newPath);
				intent.putExtra("newPath", newPath);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		case R.id.layout_back:
		case R.id.btn_back:
			ShareUtil.putBoolean(this, "flage", true);
			// Title-bar back remembers the original path and drops any edited one.
			ShareUtil.putString(this, "MaSaiKe_Image_URL", imgPath);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and Home clear the remembered path, so the next launch loads the "path" extra.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			ShareUtil.putString(this, "MaSaiKe_Image_URL", "");
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			ShareUtil.putString(this, "MaSaiKe_Image_URL", "");
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning false without calling super skips the default onKeyDown handling for these two
		// keys.
		return false;

	}

}
