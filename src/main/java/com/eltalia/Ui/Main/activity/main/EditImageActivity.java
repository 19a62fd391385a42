/*
 * Shows one image in a MosaicView for drawing over, then hands the saved path back to the caller.
 * onCreate binds the views and listeners in initData before init loads the image, because init
 * needs mvImage to exist. The "MaSaiKe_Image_URL" and "flage" preferences are shared state. init
 * reads them to choose which path to load, and the back, cancel, submit and key handlers write
 * them, so a later visit can reopen the last stored path.
 */
package com.eltalia.Ui.Main.activity.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.MosaicView;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ShareUtil;
import com.umeng.analytics.MobclickAgent;

public class EditImageActivity extends JsonActivity implements View.OnClickListener {
	public static final String TAG = "EditImageActivity";

	private ImageView iv_cancel;
	/**
	 * Path from the "path" extra. Back and the Back/Home keys write it to the stored-path
	 * preference, and submit compares the saved result against it.
	 */
	private String imgPath;
	private LinearLayout ll_draw;
	private LinearLayout ll_erase;
	private ImageView iv_draw;
	private ImageView iv_erase;
	private TextView tv_draw;
	private TextView tv_erase;
	private ImageView iv_submit;
	private MosaicView mvImage;
	private boolean flag = false;
	private boolean flag_select = false;
	private LinearLayout ll_basetitle_back;
	private ImageView tv_basetitle_back;
	/**
	 * The launching intent, kept so submit can read "dzjcxh" and return this same intent as the
	 * result with "newPath" added.
	 */
	private Intent intent;
	private boolean BaskViolationActivityFlag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_masaike_edit_image);
		ExitUtil.getInstance().addActivity(this);

		ll_basetitle_back = (LinearLayout) findViewById(R.id.ll_basetitle_back);
		tv_basetitle_back = (ImageView) findViewById(R.id.tv_basetitle_back);

		initData();
		init();
	}

	private void initData() {

		Alog.e("截图地址", "path--------------"+getIntent().getStringExtra("path"));
		Alog.e("截图地址", "dzjcxh--------------"+getIntent().getStringExtra("dzjcxh"));



		 intent = getIntent();
		// Defaults to true when the caller sets no such extra.
		BaskViolationActivityFlag = intent
				.getBooleanExtra("BaskViolationActivityFlag",true);
		imgPath = intent.getStringExtra("path");
		Alog.e("截图地址", "imgPath--------------"+imgPath);

		Log.e(TAG, "初始化加载图片。。。。。" + imgPath);

		tvBasetitleTitle.setText("图片详情");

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
		llBasetitleBack.setOnClickListener(this);
		iv_submit.setOnClickListener(this);
		ll_basetitle_back.setOnClickListener(this);

		mvImage = (MosaicView) findViewById(R.id.iv_content);
		// The draw tool starts out shown as selected, with a green draw label and a white erase
		// label.
		iv_draw.setImageResource(R.drawable.icon_draw_press);
		tv_draw.setTextColor(Color.GREEN);
		iv_erase.setImageResource(R.drawable.icon_erase);
		tv_erase.setTextColor(Color.WHITE);
	}

	/**
	 * Path returned by mvImage.setSrcPath in init; submit stores it and sends it back when save
	 * yields something other than imgPath.
	 */
	private String newPath;

	private void init() {
		flag = getIntent().getBooleanExtra("flag", false);
		// The stored path is loaded only when it is not the empty string and "flage" is true;
		// otherwise the intent's path is used. Both branches leave "flage" true, so on later
		// visits any non-empty stored path takes precedence.
		if (!"".equals(ShareUtil.getString(EditImageActivity.this,
				"MaSaiKe_Image_URL"))
				&& ShareUtil.getBoolean(EditImageActivity.this, "flage")) {
			newPath = mvImage
					.setSrcPath(ShareUtil.getString(EditImageActivity.this,
							"MaSaiKe_Image_URL"), EditImageActivity.this);
			Log.e(TAG, "if初始化加载图片。。。。。newPath" + newPath);
			Log.e(TAG, "if初始化加载图片。。。。。内存中的"
					+ ShareUtil.getString(EditImageActivity.this,
							"MaSaiKe_Image_URL"));
			ShareUtil.putBoolean(EditImageActivity.this, "flage", true);

			Log.e(TAG, "if中的图路径>>>内存中的>>>>>"
					+ ShareUtil.getString(EditImageActivity.this,
							"MaSaiKe_Image_URL"));
			Log.e(TAG, "if中的图路径>>>>newPath>>>>" + newPath);

		} else {
			newPath = mvImage.setSrcPath(imgPath, EditImageActivity.this);
			Log.e(TAG, "else初始化加载图片。。。。。imgPath" + imgPath);
			Log.e(TAG, "else初始化加载图片。。。。。newPath" + newPath);
			ShareUtil.putBoolean(EditImageActivity.this, "flage", true);

			Log.e(TAG, "else中的图路径>>>>imgPath>>>>" + imgPath);
			Log.e(TAG, "else中的图路径>>>>newPath>>>>" + newPath);			
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both back views store the intent's imgPath rather than newPath as the path for the next
		// visit.
		case R.id.ll_basetitle_back:
		case R.id.tv_basetitle_back:
			ShareUtil.putBoolean(EditImageActivity.this, "flage", true);
			ShareUtil
					.putString(EditImageActivity.this,
							"MaSaiKe_Image_URL", imgPath);
			finish();
			break;
		case R.id.iv_cancel:
			// Unlike back, cancel leaves the stored path as it was.
			ShareUtil.putBoolean(EditImageActivity.this, "flage", true);
			finish();
			break;
		case R.id.ll_draw:
			// Draw selects the GRID effect with PATH mode on the view.
			mvImage.setEffect(MosaicView.Effect.GRID);
			mvImage.setMode(MosaicView.Mode.PATH);
			break;
		case R.id.ll_erase:
			// Erase clears the view and then calls setErase(false).
			mvImage.clear();
			mvImage.setErase(false);
			break;
		case R.id.iv_submit:
			
			MobclickAgent.onEvent(this, "edit_picture");
			
			ShareUtil.putBoolean(EditImageActivity.this, "flage", true);

			// When save returns the same string as imgPath, only imgPath is recorded and the
			// activity finishes without a result. Otherwise newPath is stored and sent back with
			// RESULT_OK under "newPath" on the original intent, so the caller also gets its own
			// extras back.
			if (imgPath.equals(mvImage.save(intent.getStringExtra("dzjcxh")))) {
				ShareUtil.putString(EditImageActivity.this,
						"MaSaiKe_Image_URL", imgPath);
				Log.e(TAG, "点击确定按钮if判断后存储的path" + imgPath);
				finish();
			} else {
				ShareUtil.putString(EditImageActivity.this,
						"MaSaiKe_Image_URL", newPath);
				Log.e(TAG, "点击确定按钮后存储的path" + newPath);
				intent.putExtra("newPath", newPath);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// This local hides the field of the same name. It becomes true only for the Back and Home
		// keys, and the method returns it without using what super.onKeyDown returned.
		boolean flag = false;
		super.onKeyDown(keyCode, event);

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			System.out.println("按下了back键   onKeyDown()");
			ShareUtil
					.putString(EditImageActivity.this,
							"MaSaiKe_Image_URL", imgPath);
			flag = true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			ShareUtil
					.putString(EditImageActivity.this,
							"MaSaiKe_Image_URL", imgPath);
			flag = true;
		}

		return flag;
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The page name given to onPageStart matches the one passed to onPageEnd in onPause, so
		// the two calls pair up.
		MobclickAgent.onPageStart("IllegalImageEditViewController");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("IllegalImageEditViewController");

		MobclickAgent.onPause(this);
	}
}
