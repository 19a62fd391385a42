/*
 * Lets the user compose a post with a title, inline smileys and up to six photos, then sends it as
 * JSON. onCreate creates the lists and binds the views, then initDate reads the intent extras.
 * When a "path" extra is present, initDate decodes two image files, shrinks them and places them
 * at indices 0 and 1 of imgBitmaps. imgBitmaps is shared by the photo grid adapter, the camera,
 * album and gallery results, the edit results and the submit handler. Submitting base64-encodes
 * every bitmap in grid order and posts it, and Response handles the reply. TIJIAOFATIE blocks a
 * second submit while a request is in flight.
 */
package com.eltalia.Ui.community.swz;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.Main.activity.main.EditImageActivity;
import com.eltalia.Ui.Main.activity.main.MainActivity;
import com.eltalia.Ui.Main.activity.main.ShowPhoto;
import com.eltalia.Ui.Main.activity.me.ApiCyqMedium;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.Ui.community.cyh.ZJYActivity;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 发帖信息
 */

public class SWZPostedMessageActivity extends JsonActivity implements View.OnClickListener {

	/**
	 * Tag passed to Alog for this class's log lines.
	 */
	private String LOG = "SWZPostedMessageActivity";
	private EditText et_cyh_posted_title;
	private ImageView iv_cyh_posted_emoji;
	private ImageView iv_cyh_posted_camera;
	private ImageView iv_cyh_posted_down;
	private FrameLayout layoutSmiley;
	private SmileyParser parser;
	private TextView tv_dizhi;
	private GridView Layout_cyq_photos;
	private ViewPager viewPager; // 滑动空间
	private ImageView pointsView; // 点

	// 表情页面
	private ArrayList<View> pageViews;
	private String userid;
	private MygridAdapter myadapter;

	private String path;
	private String detailpath;
	private String dzjcxh;
	private String wfdz;
	/**
	 * Bitmaps shown in the photo grid and encoded on submit, in grid order; when preset images
	 * exist, index 0 is the detailpath image and index 1 the swzpath image.
	 */
	private ArrayList<Bitmap> imgBitmaps;
	/**
	 * Base64 strings built from imgBitmaps, rebuilt on every submit attempt.
	 */
	private ArrayList<String> listimgBitmap;
	/**
	 * Full-size and thumbnail base64 pairs for the two preset images, kept at the same indices 0
	 * and 1 as imgBitmaps.
	 */
	private ArrayList<ApiCyqMedium> listimg;

	private Bitmap photo;
	private Bitmap Detailphoto;
	private String swzpath;

	private CameraUtil cameraUtil;
	private TextView tv_count;
	private Bitmap adapterbitmap;

	private int reqHeight = 400; // 压缩后的高度
	private int reqWidth = 400; // 压缩后的宽度

	/**
	 * True while no post request is pending; the submit handler clears it and Response sets it
	 * back on either outcome.
	 */
	private boolean TIJIAOFATIE = true;
	/**
	 * Sent as the "flag" extra to EditImageActivity and not reassigned in this class.
	 */
	private boolean flag2 = true;

	private View popupWindowView;
	private PopupWindow popupWindow;
	private TextView tv_1;
	private TextView tv_2;
	private TextView tv_3;
	private TextView tv_4;
	/**
	 * Set to the ordinal of ZJYActivity.Location.BOTTOM just before the add-photo popup opens.
	 */
	private int from = 0;
	private CustomDialog dialog;
	private Bitmap thumbnailPhoto;
	private Bitmap thumbnailPhoto2;

	/**
	 * Request code for the multi-pick gallery; onActivityResult matches it as the literal case 12,
	 * so both must change together.
	 */
	private int reqCode = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swz_posted);
		ExitUtil.getInstance().addActivity(this);
		setTitleText("晒违章");
		setRightText("提交");
		// The user id saved in ShareUtil under "userid", sent with the post.
		userid = ShareUtil.getString(this, "userid");
		// The three lists must exist before initDate runs, because initDate appends the preset
		// images to them.
		imgBitmaps = new ArrayList<>();
		listimg = new ArrayList<>();
		listimgBitmap = new ArrayList<>();
		initview();
		initDate();
	}

	private void initview() {
		et_cyh_posted_title = (EditText) findViewById(R.id.et_cyh_posted_title);
		iv_cyh_posted_emoji = (ImageView) findViewById(R.id.iv_cyh_posted_emoji);
		iv_cyh_posted_camera = (ImageView) findViewById(R.id.iv_cyh_posted_camera);
		iv_cyh_posted_down = (ImageView) findViewById(R.id.iv_cyh_posted_down);
		layoutSmiley = (FrameLayout) findViewById(R.id.layout_smiley);
		tv_dizhi = (TextView) findViewById(R.id.tv_dizhi);
		Layout_cyq_photos = (GridView) findViewById(R.id.Layout_cyq_photos);
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		pointsView = (ImageView) findViewById(R.id.pointss);
		tv_count = (TextView) findViewById(R.id.tv_count);
		cameraUtil = new CameraUtil(this);
		parser = new SmileyParser(this);
	}

	private void initDate() {

		// Both image paths come from the caller; only "path" is null-checked below, so detailpath
		// is expected whenever path is given.
		detailpath = getIntent().getStringExtra("Detailpath");
		swzpath = getIntent().getStringExtra("path");
		dzjcxh = getIntent().getStringExtra("dzjcxh");
		wfdz = getIntent().getStringExtra("wfdz");
		tv_dizhi.setText(wfdz);

		Alog.e("截图地址", "swzpath---------------" + swzpath);

		Alog.e("返回值", "detailpath--" + detailpath + "swzpath----" + swzpath + "dzjcxh---" + dzjcxh + "wfdz---" + wfdz);
		try {
			// Decoding and compression errors in this block are caught and printed, leaving the
			// grid without preset images rather than closing the screen.
			if (swzpath != null) {
				photo = getLoacalBitmap(swzpath);
				Detailphoto = getLoacalBitmap(detailpath);

				// Each original is compressed through ImageUtil.comp with 45 and the 400×400
				// target, and the smaller copy is what the grid shows and what gets uploaded.
				thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
				thumbnailPhoto2 = ImageUtil.comp(Detailphoto, 45, reqWidth, reqHeight);
				// Order matters: the detail image goes to index 0 and the path image to index 1,
				// which the grid's edit clicks and result codes 3 and 4 depend on.
				imgBitmaps.add(thumbnailPhoto2);
				imgBitmaps.add(thumbnailPhoto);
				isPhotolimit();
				tv_count.setVisibility(View.VISIBLE);
				tv_count.setText("" + (imgBitmaps.size()));

				// Kept in the same order as imgBitmaps so that the set(0) and set(1) calls after
				// an edit replace the matching entry.
				listimg.add(addPic(Detailphoto, thumbnailPhoto2));
				listimg.add(addPic(photo, thumbnailPhoto));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		et_cyh_posted_title.setOnClickListener(this);
		// Returning false lets the EditText still handle the touch normally (cursor, focus, click)
		// after the panels are hidden on a drag.
		et_cyh_posted_title.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// 滑动时隐藏表情框和图片框
				if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
					layoutSmiley.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);
					Layout_cyq_photos.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
				}
				return false;
			}
		});

		iv_cyh_posted_emoji.setOnClickListener(this);
		// When the emoji icon gains focus while the smiley panel is open, the panel closes and the
		// icon returns to its normal image.
		iv_cyh_posted_emoji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean selete) {
				if (selete) {
					if (layoutSmiley.isShown()) {
						layoutSmiley.setVisibility(View.GONE);
						Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);
					}
				}
			}
		});

		iv_cyh_posted_camera.setOnClickListener(this);
		// Same idea for the camera icon: gaining focus while the photo grid is open hides both
		// panels.
		iv_cyh_posted_camera.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean seletwo) {
				if (seletwo) {
					if (Layout_cyq_photos.isShown()) {
						layoutSmiley.setVisibility(View.GONE);
						Layout_cyq_photos.setVisibility(View.GONE);
						Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
					}
				}
			}
		});


		iv_cyh_posted_down.setOnClickListener(this);
		// 初始化viewPager
		pageViews = new ArrayList<View>();
		// Five pages of 20 smileys each. createGridView clamps the last index to the array length,
		// so a page whose start lies past the end shows only the delete cell.
		pageViews.add(createGridView(0));
		pageViews.add(createGridView(1));
		pageViews.add(createGridView(2));
		pageViews.add(createGridView(3));
		pageViews.add(createGridView(4));

		viewPager.setAdapter(new MyPagerAdapter()); // 设置显示的内容
		viewPager.setCurrentItem(0); // 设置显示第一个页面

		// Draws the page-indicator dots with page 0 highlighted, using 3dp and 17dp converted to
		// pixels by dip2px.
		Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17)); // 显示小圆点
		pointsView.setImageBitmap(localBitmap);

		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

		Layout_cyq_photos.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The two-argument constructor is used only when preset images were loaded.
		if (swzpath != null) {
			myadapter = new MygridAdapter(this, true);
			Layout_cyq_photos.setAdapter(myadapter);
		} else {
			myadapter = new MygridAdapter(this);
			Layout_cyq_photos.setAdapter(myadapter);
		}

		getRightView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap while a request is pending only shows the "提交中" toast.
				if (TIJIAOFATIE) {

					String ztbt = et_cyh_posted_title.getText().toString().trim();
					Alog.e(LOG, "获取文本框的内容为:-----" + ztbt);
					// The trimmed title must be non-empty; a title of only spaces counts as empty.
					if (TextUtils.isEmpty(ztbt)) {
						UiUtils.getSingleToast(SWZPostedMessageActivity.this, "请输入标题");
					} else {
						// At least one photo is required; with none, the user gets a toast and
						// nothing is sent.
						if (imgBitmaps != null && !imgBitmaps.isEmpty()) {
							// Cleared before the request starts, so the in-flight guard already
							// holds for any tap made while the dialog is up.
							TIJIAOFATIE = false;
							// Cleared first so a retry after a failed post does not send the
							// images twice.
							listimgBitmap.clear();
							for (Bitmap bitmap : imgBitmaps) {
								// One base64 string per grid bitmap, in grid order, so the preset
								// images lead the list when present.
								listimgBitmap.add(ImageUtil.bitmapToBase64("", bitmap));
							}
							// This dialog is cancelled in Response, which therefore expects it to
							// have been created here.
							dialog = new CustomDialog(SWZPostedMessageActivity.this, true);
							dialog.setText(getString(R.string.jiazai)).show();

							PostList(listimgBitmap, ztbt);
						} else {
							UiUtils.getSingleToast(SWZPostedMessageActivity.this, "选择照片");
						}
					}
				} else {
					UiUtils.getSingleToast(SWZPostedMessageActivity.this, "提交中");
				}
			}
		});

	}

	private void PostList(List<String> list, String ztbt) {
		Alog.i("晒违章", "car:" + list.size());
		// Packs the submit fields into a Car; the wfdz extra is sent in the wzdd field.
		Car car = new Car();
		car.userid = userid;
		car.dzjcxh = dzjcxh;
		car.wzdd = wfdz;
		car.ztbt = ztbt;
		car.imgList = list;
		Alog.e("晒违章", "userid--" + userid + "dzjcxh--" + dzjcxh + "wfdz--" + wfdz + "ztbt--" + ztbt + "list" + list.size());
		// The relative URL must match the case string in Response, or the reply is ignored and the
		// dialog stays open.
		getJsonUtil().PostJson(SWZPostedMessageActivity.this, "/topicswz/app/posted.shtml", car);
	}

	// 读取本地图片，文件不存在时返回null
	public static Bitmap getLoacalBitmap(String url) throws IOException {
		// A missing file is caught and yields null; BitmapFactory also returns null for
		// undecodable data. Only an IOException from close reaches the caller.
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
		return bitmap;
	}


	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.et_cyh_posted_title: // 点击文本框隐藏表情框和图片框
				// The camera icon is reset up front, whichever panel was open.
				Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
				if (layoutSmiley.isShown()) {

					layoutSmiley.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);
				}
				if (Layout_cyq_photos.isShown()) {
					Layout_cyq_photos.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
				}
				break;
			case R.id.iv_cyh_posted_down: // 点击向下的箭头，隐藏键盘，也隐藏表情框和图片框
				layoutSmiley.setVisibility(View.GONE);
				Layout_cyq_photos.setVisibility(View.GONE);

				Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
				Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);
				// Hides the soft keyboard through the title field's window token when the input
				// method is active.
				InputMethodManager imm = (InputMethodManager) et_cyh_posted_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(et_cyh_posted_title.getApplicationWindowToken(), 0);
				}
				break;
			case R.id.iv_cyh_posted_emoji: // 点击笑脸 显示表情框，同时隐藏图片框
				// The emoji icon toggles: a second tap closes the panel and brings the keyboard
				// back, and the first tap opens the panel, closes the photo grid and hides the
				// keyboard.
				if (layoutSmiley.isShown()) { // 表情已经显示
					layoutSmiley.setVisibility(View.GONE);
					Layout_cyq_photos.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);

					InputMethodManager softin = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					softin.showSoftInput(et_cyh_posted_title, InputMethodManager.SHOW_FORCED);
				} else {
					layoutSmiley.setVisibility(View.VISIBLE);
					Layout_cyq_photos.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.biaoqing_lan).into(iv_cyh_posted_emoji);
					Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);

					InputMethodManager imms = (InputMethodManager) et_cyh_posted_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imms.isActive()) {
						imms.hideSoftInputFromWindow(et_cyh_posted_title.getApplicationWindowToken(), 0);
					}
				}
				break;
			case R.id.iv_cyh_posted_camera: // 点击相机隐藏表情，显示图片框
				// The camera icon toggles the photo grid the same way the emoji icon toggles the
				// smiley panel, swapping the camera icon between its normal and pressed images.
				if (Layout_cyq_photos.isShown()) {
					layoutSmiley.setVisibility(View.GONE);
					Layout_cyq_photos.setVisibility(View.GONE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);

					InputMethodManager softin = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					softin.showSoftInput(et_cyh_posted_title, InputMethodManager.SHOW_FORCED);
				} else {
					layoutSmiley.setVisibility(View.GONE);
					Layout_cyq_photos.setVisibility(View.VISIBLE);
					Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);
					Glide.with(getApplicationContext()).load(R.drawable.icons_camera_press1).into(iv_cyh_posted_camera);

					InputMethodManager imms = (InputMethodManager) et_cyh_posted_title.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imms.isActive()) {
						imms.hideSoftInputFromWindow(et_cyh_posted_title.getApplicationWindowToken(), 0);
					}
				}
				break;
		}
	}

	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		// Replies are told apart by the request URL; URLs not listed here are ignored.
		switch (url) {
			case "/topicswz/app/posted.shtml":

				// 发帖请求
				dialog.cancel();
				// The string "1" is the success code; any other code shows the server message and
				// allows another submit.
				if (code.equals("1")) {
					Alog.e("晒违章", "发帖请求数据成功");
					TIJIAOFATIE = true;
					// Posts a SWZshuaxin event on the default EventBus and calls exit on
					// SwzExitUtil's instance before opening MainActivity with type "1" and leixing
					// "swz".
					EventBus.getDefault().post(new SWZshuaxin());
					SwzExitUtil.getInstance().exit();
					Intent intent = new Intent(this, MainActivity.class);
					intent.putExtra("type", "1");
					intent.putExtra("leixing", "swz");
					startActivity(intent);
					finish();
				} else {
					UiUtils.getSingleToast(SWZPostedMessageActivity.this, msg);
					TIJIAOFATIE = true;
				}
				break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// REQUEST_CAMERA is the camera, 1111 the system album, and 12 equals reqCode for the
		// multi-pick gallery. New images are appended after the two preset ones.
		switch (requestCode) {
			case CameraUtil.REQUEST_CAMERA: // 相机
				if (resultCode == RESULT_OK) {
					Alog.e("调用系统相机返回的路径", "图片路径为-----" + cameraUtil.getPhotoUri());
					// The camera result has no data; the file comes from the URI CameraUtil stored
					// when it launched the camera.
					path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
					// Each new photo is loaded through ImageUtil.getimage with 80 and a 400×400
					// target. tv_count is not updated here and is refreshed when getView binds a
					// photo cell.
					final Bitmap bitmap = ImageUtil.getimage(path,80,400,400);
					imgBitmaps.add(bitmap);
					myadapter.notifyDataSetChanged();
				}
				break;
			case 1111: // 系统相册返回
				if (resultCode == RESULT_OK) {
					// The album returns a content URI, which CameraUtil.getPath turns into a file
					// path before decoding.
					path = CameraUtil.getPath(this, data.getData());
					final Bitmap bitmap02 = ImageUtil.getimage(path,80,400,400);
					imgBitmaps.add(bitmap02);
					myadapter.notifyDataSetChanged();
				}
				break;
			case 12: // 图库多选返回
				if (resultCode == RESULT_OK) {
					// PHOTOS holds file paths. Each one is decoded in order and appended; the pick
					// limit keeps the count at six or below.
					List<String> photos = (List<String>) data.getSerializableExtra("PHOTOS");
					for (String photoss : photos) {
						final Bitmap bitmap03 = ImageUtil.getimage(photoss,80,400,400);
						imgBitmaps.add(bitmap03);
					}
					myadapter.notifyDataSetChanged();
				}
				break;
			// The edited first image replaces index 0 in place, so the count stays the same.
			// detailpath is updated so the next edit opens the edited file.
			case 3: // 编辑第一张图片返回
				if (data != null) {
					if (data.getStringExtra("newPath") != null) {
						String url = data.getStringExtra("newPath");
						try {
							detailpath = url;
							Detailphoto = getLoacalBitmap(url);

							thumbnailPhoto2 = ImageUtil.comp(Detailphoto, 45, reqWidth, reqHeight);
							imgBitmaps.set(0, thumbnailPhoto2);
							tv_count.setVisibility(View.VISIBLE);
							tv_count.setText("" + imgBitmaps.size());
							myadapter.notifyDataSetChanged();
							listimg.set(0, addPic(Detailphoto, thumbnailPhoto2));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			// Same as case 3 for the second image: index 1 is replaced and swzpath is updated.
			case 4: // 编辑第二张图片返回
				if (data != null) {
					if (data.getStringExtra("newPath") != null) {
						String url = data.getStringExtra("newPath");
						try {
							swzpath = url;
							photo = getLoacalBitmap(url);

							thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
							imgBitmaps.set(1, thumbnailPhoto);
							tv_count.setVisibility(View.VISIBLE);
							tv_count.setText("" + imgBitmaps.size());
							myadapter.notifyDataSetChanged();
							listimg.set(1, addPic(photo, thumbnailPhoto));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				break;
			default:
				break;
		}
	}


	// 自定义图片适配器
	class MygridAdapter extends BaseAdapter {

		/**
		 * The flag field is only stored; getView chooses cells by position alone.
		 */
		Context context;
		LayoutInflater layoutInflater;
		boolean flag;

		public MygridAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		public MygridAdapter(Context context, Boolean falg) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
			this.flag = falg;
		}


		@Override
		public int getCount() {
			if (imgBitmaps != null) {
				if (imgBitmaps.size() < 6) {
					return imgBitmaps.size() + 1;
				} else if (imgBitmaps.size() >= 6) {
					return 6;
				}
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return imgBitmaps != null ? imgBitmaps.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return imgBitmaps != null ? position : 0;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertview == null) {
				viewHolder = new ViewHolder();
				convertview = layoutInflater.inflate(R.layout.item_my_picture_adapter, null);
				viewHolder.imageCyqPhoto = (ImageView) convertview.findViewById(R.id.image_cyq_photo);
				viewHolder.imageRemove = (ImageView) convertview.findViewById(R.id.image_remove);
				viewHolder.rl_tupian = (RelativeLayout) convertview.findViewById(R.id.rl_tupian);
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
			}

			// Cell side = (screen width − dip2Px(70)) / 3, and the image is that minus dip2Px(20).
			// With a 1080-pixel width and dip2Px(70) returning 210, each cell is 290 pixels
			// square.
			WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			ViewGroup.LayoutParams layoutParams = viewHolder.rl_tupian.getLayoutParams();
			int xxx = (width - UiUtils.dip2Px(70)) / 3;
			layoutParams.width = xxx;
			layoutParams.height = xxx;
			viewHolder.rl_tupian.setLayoutParams(layoutParams);
			ViewGroup.LayoutParams layoutParams01 = viewHolder.imageCyqPhoto.getLayoutParams();
			int xxx01 = xxx - UiUtils.dip2Px(20);
			layoutParams01.width = xxx01;
			layoutParams01.height = xxx01;
			Alog.e("图片", "宽高---" + width + "xxx------" + xxx);
			viewHolder.imageCyqPhoto.setLayoutParams(layoutParams01);

			final ViewHolder holder = viewHolder;

			// The listener captures this position and removes that index from imgBitmaps. listimg
			// is left unchanged.
			holder.imageRemove.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgBitmaps.remove(position);

					relimit();
					tv_count.setVisibility(View.VISIBLE);
					tv_count.setGravity(Gravity.CENTER);
					tv_count.setText("" + (imgBitmaps.size()));
					myadapter.notifyDataSetChanged();
				}
			});

			if (imgBitmaps != null) {
				Alog.e("图片", "点击了图片的条目");
				// The cell at index size is the add tile. When the grid holds six photos, getCount
				// never reaches that index, so no add tile appears.
				if (position == imgBitmaps.size()) { // 如果是最后一张,换下背景,和删除按钮
					viewHolder.imageCyqPhoto.setImageDrawable(getResources().getDrawable(R.drawable.tianjiazhaopian));
					viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.imageRemove.setVisibility(View.GONE);
					viewHolder.imageCyqPhoto.setVisibility(View.VISIBLE);
				} else {
					viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
					viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
					tv_count.setText("" + (imgBitmaps.size()));
					Alog.e("显示","position----"+position);
					// The first two cells never show a remove button, whether or not they are
					// preset images.
					if(position==0||position==1) {
						Alog.e("显示","position--0或者1--"+position);
						viewHolder.imageRemove.setVisibility(View.GONE);
						viewHolder.imageCyqPhoto.setVisibility(View.VISIBLE);
					}else{
						Alog.e("显示","position--大于1--"+position);
						viewHolder.imageRemove.setVisibility(View.VISIBLE);
						viewHolder.imageCyqPhoto.setVisibility(View.VISIBLE);
					}
				}
			}


			// 设置添加图片的监听
			viewHolder.imageCyqPhoto.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Alog.e("点击", "position--------" + position);
					if (position == imgBitmaps.size()) {
						Alog.e("点击", "position---添加图片----" + position);
						from = ZJYActivity.Location.BOTTOM.ordinal();
						initPopupWindow();
					} else {
						if(position==0||position==1) {
							Alog.e("点击", "position----晒违章01----" + position);
							Intent intent = new Intent(SWZPostedMessageActivity.this, EditImageActivity.class);
							switch (position) {
								case 0:
									// Both cases store swzpath under "MaSaiKe_Image_URL"; the
									// "path" extra differs (detailpath for 0, swzpath for 1).
									ShareUtil.putString(SWZPostedMessageActivity.this, "MaSaiKe_Image_URL", swzpath);
									intent.putExtra("path", detailpath);
									intent.putExtra("flag", flag2);
									intent.putExtra("dzjcxh", dzjcxh);
									startActivityForResult(intent, 3);
									break;
								case 1:
									ShareUtil.putString(SWZPostedMessageActivity.this, "MaSaiKe_Image_URL", swzpath);
									Alog.e("截图地址", "开始传值swzpath--------------" + swzpath);
									intent.putExtra("path", swzpath);
									intent.putExtra("flag", flag2);
									intent.putExtra("dzjcxh", dzjcxh);
									startActivityForResult(intent, 4);
									break;
							}
						}else{
							Alog.e("点击", "position---后来添加图片----" + position);
							holder.imageRemove.setImageResource(R.drawable.close);
							holder.imageRemove.setEnabled(true);
							holder.imageCyqPhoto.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View view) {
									Intent intent = new Intent(SWZPostedMessageActivity.this,ShowPhoto.class);
									// The bitmap itself is placed in the intent as a Parcelable
									// extra.
									intent.putExtra("bitmap",imgBitmaps.get(position));
									startActivity(intent);
								}
							});
						}
					}
				}
			});
			return convertview;
		}
	}

	class ViewHolder {
		// 照片
		ImageView imageCyqPhoto;
		ImageView imageRemove;
		RelativeLayout rl_tupian;
	}


	/**
	 * 创建一个GridView
	 *
	 * @param i 显示第几页表情
	 * @return 表情页
	 */
	private GridView createGridView(int i) {
		GridView gridview = new GridView(getApplicationContext());
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Page i covers indices [20i, 20i+20). For example, with i = 2 and 50 smileys, close
		// clamps from 60 to 50 and the page shows 10 smileys.
		int origin = i * 20;
		int close = (i + 1) * 20;
		if (close > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) { // 当到达表情总数时
			close = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
		}

		for (int v = origin; v < close; v++) {
			Map<String, Object> listItem = new HashMap<>();
			listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[v]);
			listItems.add(listItem);
		}
		// The delete cell is always appended last, at position close − origin, which is how the
		// click handler tells it apart.
		Map<String, Object> listItem = new HashMap<>();
		listItem.put("image", R.drawable.shanchu);
		listItems.add(listItem);

		SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), listItems, R.layout.team_layout_single_expression_cell,
				new String[]{"image"}, new int[]{R.id.image});
		// 转为View
		gridview.setAdapter(simpleAdapter);
		// Seven columns fit the 20 smileys plus delete into three full rows.
		gridview.setNumColumns(7);
		gridview.setBackgroundColor(getResources().getColor(R.color.mall_white));// 背景颜色
		gridview.setHorizontalSpacing(1); // 水平间隔距离
		gridview.setVerticalSpacing(1); // 竖直间隔距离
		gridview.setSelector(R.color.smiley_color); // 设置选中时的颜色
		gridview.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)); // 设置布局
		gridview.setGravity(Gravity.CENTER); // 居中

		final int start = origin;
		final int end = close;

		// 监听表情的点击
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// start + position equals end only for the delete cell; for page 2 with 20
				// smileys, position 20 gives 40 + 20 == 60.
				if ((start + position) == end) {
					Alog.e(LOG, "删除表情");
					// 如果点击了删除按钮 监听删除事件
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					et_cyh_posted_title.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				} else { // 如果点击表情
					Alog.e(LOG, "添加表情");
					// The text uses the same index as the icon, so mSmileyTexts and
					// DEFAULT_SMILEY_RES_IDS must list smileys in the same order.
					String str = parser.mSmileyTexts[start
							+ position];
					int currentCountcustomPosiion = et_cyh_posted_title
							.getSelectionStart();
					// 获取Text输入的Editable对象
					Editable editable = et_cyh_posted_title.getEditableText();

					// Inserts at the cursor when it lies inside the text; a cursor at the end or
					// no selection (−1) appends, which gives the same result at the end.
					if (currentCountcustomPosiion >= 0 && currentCountcustomPosiion < editable.length()) {
						editable.insert(currentCountcustomPosiion, parser.replace(str));
					} else {
						// 在此输入表情
						editable.append(parser.replace(str));
					}
				}
			}
		});
		return gridview;
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object; // 判断显示的是否是同一个对象
		}

		@Override
		public int getCount() {
			return pageViews.size(); // 页卡的数量
		}

		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pageViews.get(position)); // 把当前页加入到Pager中
			return pageViews.get(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(pageViews.get(position));
		}
	}


	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Redraws the dot indicator for the selected page using the same sizes as the first
			// draw.
			viewPager.setCurrentItem(position);
			Bitmap localBitmap = ImageUtil.drawPoints(position, pageViews.size(), dip2px(3), dip2px(17));
			pointsView.setImageBitmap(localBitmap);
		}
	}

	public int dip2px(int dip) {
		// Converts dp to pixels with the display density; for example, 17dp at density 2 gives 34
		// pixels.
		DisplayMetrics localDisplayMetrics = this.getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, localDisplayMetrics);
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Recycles the decoded originals and the preset thumbnails. Camera and gallery bitmaps are
		// only dropped when imgBitmaps is cleared.
		if (null != photo && !photo.isRecycled()) {
			photo.recycle();
			photo = null;
		}
		if (null != Detailphoto && !Detailphoto.isRecycled()) {
			Detailphoto.recycle();
			Detailphoto = null;
		}
		if (null != thumbnailPhoto2 && !thumbnailPhoto2.isRecycled()) {
			thumbnailPhoto2.recycle();
			thumbnailPhoto2 = null;
		}
		if (null != thumbnailPhoto && !thumbnailPhoto.isRecycled()) {
			thumbnailPhoto.recycle();
			thumbnailPhoto = null;
		}
		if (null != adapterbitmap && !adapterbitmap.isRecycled()) {
			adapterbitmap.recycle();
			adapterbitmap = null;
		}
		if (imgBitmaps != null) {
			imgBitmaps.clear();
		}
		myadapter = null;

		listimg.clear();
		System.gc();
	}

	public void relimit() {
		if (imgBitmaps.size() == 5) {

		}
	}

	public void isPhotolimit() {
		if (imgBitmaps.size() == 6) {

		}
	}

	private ApiCyqMedium addPic(Bitmap bitmap, Bitmap thumbnailPhoto) {

		// Builds one media entry with dtype "1", the full image as base64 in content and the
		// thumbnail as base64 in thumbnailurl.
		ApiCyqMedium aMedium = new ApiCyqMedium();
		aMedium.dtype = "1";
		aMedium.content = ImageUtil.bitmapToBase64("", bitmap);
		aMedium.thumbnailurl = ImageUtil.bitmapToBase64("", thumbnailPhoto);
		return aMedium;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press first closes whichever panel is open and consumes the event; it goes to the
		// superclass only when neither panel is showing.
		boolean isDown = keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
		if (isDown) {
			if (layoutSmiley.isShown()) {
				layoutSmiley.setVisibility(View.GONE);
				Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(iv_cyh_posted_emoji);
				return true;

			} else if (Layout_cyq_photos.isShown()) {
				Layout_cyq_photos.setVisibility(View.GONE);
				Layout_cyq_photos.setVisibility(View.GONE);
				Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(iv_cyh_posted_camera);
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	protected void initPopupWindow() {

		// The popup layout is inflated once and reused, but its listeners and the PopupWindow
		// itself are created anew on each call.
		if (popupWindowView == null) {
			LayoutInflater mLayoutInflater = LayoutInflater.from(this);
			popupWindowView = mLayoutInflater.inflate(R.layout.pop_camera, null);
		}
		tv_1 = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
		tv_2 = (TextView) popupWindowView.findViewById(R.id.tv_photo_album);
		tv_4 = (TextView) popupWindowView.findViewById(R.id.tv_cancel);

		tv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// If either the camera or the storage permission is missing, both are requested
				// with code 2668 and the camera starts from onRequestPermissionsResult.
				if (ContextCompat.checkSelfPermission(SWZPostedMessageActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(SWZPostedMessageActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(SWZPostedMessageActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2668);
				} else {
					try {
						popupWindow.dismiss();
						cameraUtil.getImageFromCamera();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
		tv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					popupWindow.dismiss();
					// The pick limit is min(4, 6 − current count). For example, 3 photos allow 3
					// more and 1 photo allows 4, so the total cannot pass six.
					GalleryConfig config = new GalleryConfig.Build()
							.limitPickPhoto(Math.min(4, 6 - imgBitmaps.size()))
							.singlePhoto(false)
							.hintOfPick("最多获取四张照片")
							.filterMimeTypes(new String[]{})
							.build();
					GalleryActivity.openActivity(SWZPostedMessageActivity.this, reqCode, config);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
		tv_4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Dims the screen to half opacity while the popup is open; the dismiss listener restores
		// full opacity.
		setBackgroundAlpha(0.5f);
		popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
		// A non-null background together with setFocusable(true) lets an outside tap or back press
		// dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_swz_posted, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(1f);
			}
		});
	}

	// 设置添加屏幕的背景透明度
	public void setBackgroundAlpha(float bgAlpha) {
		// Alpha ranges from 0 (transparent) to 1 (opaque) and applies to the whole activity
		// window.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 2668:
				// Results follow the request order, so index 0 is the camera and index 1 is
				// storage. A denied camera shows the camera dialog, a denied storage shows the
				// storage dialog, and only both granted launches the camera.
				if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
						if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
							try {
								cameraUtil.getImageFromCamera();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
					}
				} else {
					PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
				}
				break;
		}
	}
}
