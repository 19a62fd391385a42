/*
 * Runs the screen for writing and sending a new post: free text with inline smileys, up to six
 * photos, up to three tags and an optional points value. onCreate posts the user id to URL, and
 * Response fills the points choices from the reply before the points icon is made clickable. The
 * tag and points pickers are popup windows built on first use and reused afterward. Their
 * selections are kept in fields (tzbqlist/tzbqmlist, mjf) that the send button reads together with
 * listimg. The smiley and photo panels share the space under the text box, so every handler that
 * opens one hides the other and the soft keyboard.
 */
package com.eltalia.Ui.community.bbm;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.Car;
import com.eltalia.Ui.community.cyh.ZJYActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.ChooseMoneyLayout4cyh;
import com.eltalia.Utils.View.ChooseMoneyLayout4cyh.onChoseMoneyListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Photos live in two parallel lists: imgBitmaps holds the thumbnails shown in the grid, and
 * listimg holds their Base64 text for upload, always added and removed at the same index.
 */
public class BangAddActivity extends JsonActivity implements OnClickListener {

	private LinearLayout bq1, bq2, bq3;
	private ChooseMoneyLayout4cyh gv;
	private GridView gridView;
	private DuoXuanAdapter adapter;
	private Button btn, jfbtn;
	private View popupWindowView, popupWindowView2;
	private PopupWindow popupWindow, popupWindow2;
	private ImageView imgXSJF;
	// 标签
	private LinearLayout ll1, ll2;
	private ViewPager viewPager; // 表情分页
	private List<View> pageViews; // 表情视图容器
	/**
	 * Tag choices taken from the launching intent; each map is read through its "id" and "name"
	 * keys.
	 */
	private ArrayList<HashMap<String, Object>> bqlist;
	private ArrayList<String> jfList;
	private HashMap<String, Object> bqmap;
	private HashMap<String, Object> jfmap;
	/**
	 * Points choices built by Response, one map per server value with the same string under both
	 * "id" and "name".
	 */
	private ArrayList<HashMap<String, Object>> jf = new ArrayList<HashMap<String, Object>>();
	private View llBQ;
	/**
	 * The three tag slots and their labels are held in arrays so the confirm button of the tag
	 * popup can fill slot i from selected tag i.
	 */
	private LinearLayout[] llarr = new LinearLayout[3];
	private TextView[] tvarr = new TextView[3];
	private SmileyParser parser;
	// 标签and积分数据
	private static final String URL = "/topicbbm/app/listBbmBqAndJf.shtml";
	// 发表bbm
	private static final String FAURL = "/topicbbm/app/posted.shtml";
	// 图片对应的布局
	private EditText editCyqText;
	private View layoutSmiley, layoutpaizhao;
	// 相机按钮和表情按钮
	private ImageView camerap, imgSmile;
	private GridView layoutCyqPhoto;
	// 表情选择图标
	private ImageView pointsView;
	private TextView tv_bq1, tv_bq2, tv_bq3;
	private TextView tv_jf, tv_score;
	private Button imgcarmera, imgablum;
	private TextView img_photo_count;
	// 选择图片，解析获取的路径，解析图片
	private String path;
	private Bitmap photo, thumbnailPhoto;
	MygridAdapter myadapter;
	/**
	 * Points value confirmed in the points popup and sent as "xsjf"; it stays null until a value
	 * is confirmed.
	 */
	private String mjf;
	// 选中标签的id和名称，以逗号分隔
	private StringBuilder mtzbq, mtzbqm;
	private CameraUtil cameraUtil;
	String photoPath;
	Uri photoUri;
	ArrayList<Bitmap> imgBitmaps;
	/**
	 * Size bounds passed to ImageUtil when decoding a picked photo; the thumbnail uses a quarter
	 * of each.
	 */
	int reqHeight = 400;
	int reqWidth = 400;
	private String username;
	private String tempText;
	/**
	 * Current user points as text, taken from the "dqyhjf" reply field and shown in the points
	 * popup.
	 */
	private String jfs;
	/**
	 * Last value tapped in the points popup, copied to mjf only when its confirm button is
	 * pressed.
	 */
	private String selectedJf;
	// 标签弹框位置
	private int from2 = 0;
	// 标签
	private Map<Integer, Boolean> gvChooseMap = new HashMap<Integer, Boolean>();
	/**
	 * Ids and names of the selected tags, kept in the same order so index i of one matches index i
	 * of the other.
	 */
	private ArrayList<String> tzbqlist = new ArrayList<String>();
	private ArrayList<String> tzbqmlist = new ArrayList<String>();
	/**
	 * from and from2 hold a Location ordinal that picks where and how large the points popup and
	 * the tag popup are shown.
	 */
	private int from = 0;
	// 上传图片list
	ArrayList<String> listimg;
	private boolean isAdd;

	/**
	 * Reads the tag list from the "list" extra and falls back to an empty list, so the tag grid
	 * can still be built with no items.
	 */
	@Override
	protected void handleIntent(Intent intent) {
		super.handleIntent(intent);
		bqlist = (ArrayList<HashMap<String, Object>>) intent.getSerializableExtra("list");
		if (bqlist == null) {
			bqlist = new ArrayList<HashMap<String, Object>>();
		}

	}

	/**
	 * Handles replies from both endpoints, telling them apart by the request path in url; replies
	 * with a code other than "1" are ignored.
	 */
	@Override
	protected void Response(String msg, Object obj, String code, String url) {
		switch (url) {
		case URL:
			if (code.equals("1")) {
				HashMap<String, Object> map = (HashMap<String, Object>) obj;
				// Copies each points value from "bbmJfList" into jf as an id/name map that the
				// points popup can show.
				jfList = (ArrayList<String>) map.get("bbmJfList");
				for (int i = 0; i < jfList.size(); i++) {
					jfmap = new HashMap<String, Object>();
					jfmap.put("id", jfList.get(i));
					jfmap.put("name", jfList.get(i));
					jf.add(jfmap);
				}
				jfs = map.get("dqyhjf") + "";
				// The points icon gets its click listener only here, so the points popup cannot
				// open before jf and jfs have been filled from a successful reply.
				imgXSJF.setOnClickListener(this);
			}
			break;
		case FAURL:
			if (code.equals("1")) {
				// A successful post closes the screen.
				finish();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	/**
	 * Sets up the layout, asks the server for the tag and points data, and then wires the views;
	 * the reply comes back later through Response.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bang_add);
		ExitUtil.getInstance().addActivity(this);
		parser = new SmileyParser(this);

		imgBitmaps = new ArrayList<Bitmap>();
		listimg = new ArrayList<String>();

		// Car serves only as the request body carrying the user id stored in ShareUtil.
		Car car = new Car();
		car.userid = ShareUtil.getString(this, "userid");
		getJsonUtil().PostJson(this, URL, car);
		initViews();
	}

	private int getRandomNum() {

		return (int) (Math.random() * 3);
	}

	/**
	 * Builds smiley page index: 20 smiley cells taken from DEFAULT_SMILEY_RES_IDS starting at
	 * index * 20, plus one delete cell at the end.
	 */
	private GridView createGridView(final int index) {
		final GridView view = new GridView(this);
		/** 创建一个List对象 **/
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		/** 创建一个Map对象，用于存放GridView的每一个Item中的组件 */
		int start = index * 20;
		// Caps the last page at the array length; for example, with 90 smileys page 4 covers
		// 80..89 and has only 10 smiley cells before the delete cell.
		int end = (index + 1) * 20;
		if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
			end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
		}
		// close is the global smiley index that lines up with the delete cell, so a tap on grid
		// position p means smiley start + p unless start + p == close.
		final int close = end;
		for (int i = start; i < end; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			/** 添加图片 **/
			listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
			listItems.add(listItem);
		}
		Map<String, Object> listItem = new HashMap<String, Object>();
		/** 添加图片 **/
		listItem.put("image", R.drawable.close);
		listItems.add(listItem);
		/** 创建一个SimpleAdapter **/
		SimpleAdapter simpleAdapter = new SimpleAdapter(this, listItems,
				R.layout.team_layout_single_expression_cell, new String[] { "image" },
				new int[] { R.id.image });
		/** 设置适配器 **/
		view.setAdapter(simpleAdapter);
		// Seven columns fit a full page of 21 cells (20 smileys plus delete) in exactly three
		// rows.
		view.setNumColumns(7);
		/** 设置Gridview的属性 **/
		view.setBackgroundColor(getResources().getColor(R.color.smiley_color));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setSelector(R.color.smiley_color);
		view.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);
		
		/** 为GridView添加事件监听器 **/
		view.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				// On page 1 (start 20, close 40), position 5 inserts smiley text 25 and position
				// 20 hits the delete cell; smiley text i is assumed to match resource i.
				if (start + index != close) {
					String str = parser.mSmileyTexts[start + index];
					
					// Appends the smiley text after the parser has turned it into its rendered
					// form, so it shows as an image inside the edit box.
					editCyqText.append(parser.replace(str));
					
				} else {
					// 最后一格为删除键
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					editCyqText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				}
			}
		});
		return view;
	}

	/**
	 * Keeps the page-dot image under the smiley pager in step with the page the user swipes to.
	 */
	class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int index) {

			viewPager.setCurrentItem(index);

			// Redraws the dot image for the selected page out of all pages, with sizes given in dp
			// and turned into pixels.
			Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(2), dip2px(20));
			pointsView.setImageBitmap(localBitmap);
		}

	}

	/**
	 * Pager over the prebuilt smiley grids in pageViews; pages are added to and removed from the
	 * pager but never rebuilt.
	 */
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View v, int position, Object arg2) {
			((ViewPager) v).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		/**
		 * Returns the page view itself as the key object, which is why isViewFromObject can
		 * compare by identity.
		 */
		@Override
		public Object instantiateItem(View v, int position) {
			((ViewPager) v).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View v, Object arg1) {
			return arg1 == v;
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * Looks up the views, builds the five smiley pages and hooks up the listeners; it needs the
	 * layout set by onCreate first.
	 */
	private void initViews() {
		cameraUtil = new CameraUtil(this);

		img_photo_count = (TextView) findViewById(R.id.tv_count);
		img_photo_count.setVisibility(View.GONE);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_score.setVisibility(View.GONE);
		imgXSJF = (ImageView) findViewById(R.id.iv_xsjf);
		llBQ = findViewById(R.id.ll_bq);

		// 表情点
		pointsView = (ImageView) findViewById(R.id.point);
		// 选择
		bq1 = (LinearLayout) findViewById(R.id.bq1);
		bq2 = (LinearLayout) findViewById(R.id.bq2);
		bq3 = (LinearLayout) findViewById(R.id.bq3);
		llarr[0] = bq1;
		llarr[1] = bq2;
		llarr[2] = bq3;

		tv_bq1 = (TextView) findViewById(R.id.tv_bq1);
		tv_bq2 = (TextView) findViewById(R.id.tv_bq2);
		tv_bq3 = (TextView) findViewById(R.id.tv_bq3);
		tvarr[0] = tv_bq1;
		tvarr[1] = tv_bq2;
		tvarr[2] = tv_bq3;
		ll1 = (LinearLayout) findViewById(R.id.ll1);
		ll2 = (LinearLayout) findViewById(R.id.ll2);
		// 图片和进行选择
		layoutpaizhao = findViewById(R.id.paizhao);
		layoutCyqPhoto = (GridView) findViewById(R.id.Layout_cyq_photo);
		camerap = (ImageView) findViewById(R.id.iv_camera);
		// When the camera icon gains focus while the photo panel is open, the panel and photo grid
		// are closed and the icon goes back to its normal image.
		camerap.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean seletwo) {
				if (seletwo && layoutpaizhao.isShown()) {
					layoutCyqPhoto.setVisibility(View.GONE);
					layoutpaizhao.setVisibility(View.GONE);
					camerap.setImageResource(R.drawable.icons_camera_normal1);
				}
			}
		});
		imgSmile = (ImageView) findViewById(R.id.iv_emoji);
		imgSmile.setOnClickListener(this);
		// Same closing rule for the smiley panel when the smiley icon gains focus.
		imgSmile.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean selected) {
				if (selected && layoutSmiley.isShown()) {
					layoutSmiley.setVisibility(View.GONE);
					imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				}
			}
		});
		layoutSmiley = findViewById(R.id.layout_smiley);

		// Five pages of 20 smileys each show at most the first 100 smiley resources.
		pageViews = new ArrayList<View>();
		pageViews.add(createGridView(0));
		pageViews.add(createGridView(1));
		pageViews.add(createGridView(2));
		pageViews.add(createGridView(3));
		pageViews.add(createGridView(4));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(0);
		Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));
		pointsView.setImageBitmap(localBitmap);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		editCyqText = (EditText) findViewById(R.id.et_text);
		// Dragging inside the text box closes both panels and resets both icons.
		editCyqText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if (arg1.getActionMasked() == MotionEvent.ACTION_MOVE) {
					layoutSmiley.setVisibility(View.GONE);
					imgSmile.setImageResource(R.drawable.icons_emoji_normal);
					layoutpaizhao.setVisibility(View.GONE);
					layoutCyqPhoto.setVisibility(View.GONE);
					camerap.setImageResource(R.drawable.icons_camera_normal1);
				}
				// Returning false leaves the touch to the EditText, so scrolling and cursor
				// placement still work.
				return false;
			}
		});

		// The photo grid adapter reads imgBitmaps directly, so it must be notified after every
		// change to that list.
		myadapter = new MygridAdapter(BangAddActivity.this);
		layoutCyqPhoto.setAdapter(myadapter);
		// 开启相机和相册及拍照
		imgcarmera = (Button) findViewById(R.id.image_from_camera);
		imgablum = (Button) findViewById(R.id.image_from_album);

		imgcarmera.setOnClickListener(this);
		imgablum.setOnClickListener(this);
		llBQ.setOnClickListener(this);
		getTvBaseRight().setOnClickListener(this);
		editCyqText.setOnClickListener(this);
		camerap.setOnClickListener(this);
		// Tapping the empty-tag area opens the tag popup from the bottom.
		ll1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				from2 = ZJYActivity.Location.BOTTOM.ordinal();
				initPopupWindow2();
			}
		});

	}

	/**
	 * Shared click handler for the text box, the camera and smiley icons, the points icon, the
	 * title-bar send button and the camera and album buttons.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		// Tapping the text box closes whichever panel is open so the keyboard can take its place.
		case R.id.et_text:
			if (layoutSmiley.isShown()) {
				layoutSmiley.setVisibility(View.GONE);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
			}
			if (layoutpaizhao.isShown()) {
				layoutpaizhao.setVisibility(View.GONE);
				layoutCyqPhoto.setVisibility(View.GONE);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
			}
			break;

		// The camera icon toggles the photo panel: if open, it closes it and brings the keyboard
		// back; if closed, it hides the keyboard and the smiley panel and shows the photo panel.
		case R.id.iv_camera:
			if (layoutpaizhao.isShown()) {
				layoutpaizhao.setVisibility(View.GONE);
				layoutCyqPhoto.setVisibility(View.GONE);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editCyqText, InputMethodManager.SHOW_FORCED);
			} else {
				camerap.setImageResource(R.drawable.icons_camera_press1);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				// The keyboard is hidden only when the input manager reports it active.
				InputMethodManager im = (InputMethodManager) editCyqText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (im.isActive()) {
					im.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);
				}
				// 键盘收起后再显示图片面板
				final Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						layoutSmiley.setVisibility(View.GONE);
						layoutpaizhao.setVisibility(View.VISIBLE);
						layoutCyqPhoto.setVisibility(View.VISIBLE);
					}
				};
				// The worker thread only queues a message 100 ms ahead; the Handler was created on
				// the UI thread, so handleMessage and the view changes run there.
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessageDelayed(1111, 100);
					}
				}).start();
			}
			break;

		// The smiley icon works the same way as the camera icon, but shows the smiley panel and
		// hides the photo panel.
		case R.id.iv_emoji:
			Handler handler;
			if (layoutSmiley.isShown()) {
				layoutSmiley.setVisibility(View.GONE);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editCyqText, InputMethodManager.SHOW_FORCED);
			} else {
				imgSmile.setImageResource(R.drawable.icons_emoji_press);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
				InputMethodManager im = (InputMethodManager) editCyqText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (im.isActive()) {
					im.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);
				}
				handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						layoutpaizhao.setVisibility(View.GONE);
						layoutCyqPhoto.setVisibility(View.GONE);
						layoutSmiley.setVisibility(View.VISIBLE);
					}
				};
				new Thread(new Runnable() {
					@Override
					public void run() {
						handler.sendEmptyMessageDelayed(1111, 100);
					}
				}).start();
			}
			break;
		// 积分
		case R.id.iv_xsjf:
			// The points popup is always asked to open from the bottom.
			from = ZJYActivity.Location.BOTTOM.ordinal();
			initPopupWindow();
			break;
		// 发布
		case R.id.tv_basetitle_ok:
			// Validation failures show a toast and leave the screen as it is, with nothing sent.
			if (!submitValidation()) {
				break;
			}
			// Joins the selected tags into comma lists in selection order; for example, ids
			// ["3","7"] with names ["a","b"] become "3,7" and "a,b".
			mtzbq = new StringBuilder();
			mtzbqm = new StringBuilder();
			for (int i = 0; i < tzbqlist.size(); i++) {
				if (i == tzbqlist.size() - 1) {
					mtzbq.append(tzbqlist.get(i));
					mtzbqm.append(tzbqmlist.get(i));
				} else {
					mtzbq.append(tzbqlist.get(i) + ",");
					mtzbqm.append(tzbqmlist.get(i) + ",");
				}

			}
			// Request body for FAURL; xsjf is null if no points value was confirmed, and imgList
			// holds the Base64 photos in grid order.
			HashMap<String, Object> mapSend = new HashMap<String, Object>();
			mapSend.put("tzbq", mtzbq);
			mapSend.put("tzbqm", mtzbqm);
			mapSend.put("xsjf", mjf);
			mapSend.put("username", ShareUtil.getString(this, "username"));
			mapSend.put("userid", ShareUtil.getString(this, "userid"));
			mapSend.put("imgList", listimg);
			// The title is the trimmed text, the same value that submitValidation checked for
			// emptiness.
			mapSend.put("ztbt", editCyqText.getText().toString().trim());
			getJsonUtil().PostJson(this, FAURL, mapSend);

			break;
		// Starts the camera or album picker; the picked image comes back in onActivityResult, and
		// an exception is only printed.
		case R.id.image_from_camera:
			try {
				cameraUtil.getImageFromCamera();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.image_from_album:
			try {
				cameraUtil.getImageFromAlbum();

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns false and shows a toast when the trimmed text is empty or the untrimmed text is
	 * longer than 1000 characters.
	 */
	private boolean submitValidation() {
		boolean res = true;
		if (editCyqText.getText().toString().trim().length() == 0) {
			res = false;
			Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
		} else if (editCyqText.getText().length() > 1000) {
			res = false;
			Toast.makeText(this, "sorry，文字上限为1000字，请精简", Toast.LENGTH_SHORT).show();
		}
		return res;
	}

	// 键盘 表情 图片 的切换
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open smiley panel, then an open photo panel, consuming the key each
		// time; only when neither is open does it reach the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (layoutSmiley.isShown()) {
				layoutSmiley.setVisibility(View.GONE);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				return true;
			}
			if (layoutpaizhao.isShown()) {
				layoutpaizhao.setVisibility(View.GONE);
				layoutCyqPhoto.setVisibility(View.GONE);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Only RESULT_OK results are handled; a cancelled pick changes nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			/**
			 * 选取图片
			 */
			case CameraUtil.REQUEST_ALBUM:

				// REQUEST_ALBUM is the album result, and REQUEST_CAMERA below is the camera result. In
				// both cases the thumbnail is bounded to reqWidth / 4 by reqHeight / 4, that is
				// 100 by 100 with the 400 defaults.
				path = CameraUtil.getPath(this, data.getData());
				// Album images are resolved from the returned content URI to a file path before
				// decoding.
				photo = ImageUtil.getimage(path, 190, reqWidth, reqHeight);
				thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth / 4, reqHeight / 4);
				imgBitmaps.add(thumbnailPhoto);
				// isPhotolimit runs after the add, so the sixth photo disables the camera and
				// album buttons.
				isPhotolimit();
				img_photo_count.setVisibility(View.VISIBLE);
				// Right after an add the list has at least one entry, so the counter always shows
				// the new count here.
				if (imgBitmaps.size() > 0) {
					img_photo_count.setText(imgBitmaps.size() + "");
				} else if (imgBitmaps.size() <= 0) {
					img_photo_count.setVisibility(View.GONE);
				}
				myadapter.notifyDataSetChanged();
				// 上传图片
				listimg.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));
				break;
			/**
			 * 拍照
			 */
			case CameraUtil.REQUEST_CAMERA:

				// Camera images are read from the URI that CameraUtil handed to the camera,
				// because this result carries no image data of its own.
				path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
				photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
				thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth / 4, reqHeight / 4);
				imgBitmaps.add(thumbnailPhoto);
				isPhotolimit();
				img_photo_count.setVisibility(View.VISIBLE);
				if (imgBitmaps.size() > 0) {
					img_photo_count.setText(imgBitmaps.size() + "");
				} else if (imgBitmaps.size() <= 0) {
					img_photo_count.setVisibility(View.GONE);
				}
				myadapter.notifyDataSetChanged();
				// 上传图片
				listimg.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Keeps the last picked image path across a state save, for example while the camera app is in
	 * front.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (path != null) {
			outState.putString("filePath", path);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The saved path is restored only when no path is already set.
		if (TextUtils.isEmpty(path)) {
			path = savedInstanceState.getString("filePath");
		}
	}

	/**
	 * Grid of photo thumbnails backed by imgBitmaps; each cell has a remove icon that drops the
	 * photo from both photo lists.
	 */
	class MygridAdapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;

		public MygridAdapter(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imgBitmaps.size();
		}

		/**
		 * Items are addressed by position alone; getItem returns the index, not the bitmap.
		 */
		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		/**
		 * Reuses recycled cells through ViewHolder and rebinds the image and remove listener for
		 * the current position.
		 */
		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertview == null) {
				viewHolder = new ViewHolder();
				convertview = layoutInflater.inflate(R.layout.grid_list_item, null);

				viewHolder.imageCyqPhoto = (ImageView) convertview.findViewById(R.id.image_cyq_photo);
				viewHolder.imageRemove = (ImageView) convertview.findViewById(R.id.image_remove);
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
			}

			// The position is stored on the remove icon at every bind because a recycled cell may
			// now show a different photo.
			viewHolder.imageRemove.setTag(position);
			viewHolder.imageRemove.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Removes from imgBitmaps and listimg at the same index so the two lists stay
					// parallel.
					int pos = Integer.parseInt(arg0.getTag() + "");
					imgBitmaps.remove(pos);
					// relimit runs after the bitmap is removed, so going from 6 photos to 5 turns
					// the camera and album buttons back on.
					relimit();
					listimg.remove(pos);
					img_photo_count.setVisibility(View.VISIBLE);
					if (imgBitmaps.size() > 0) {
						img_photo_count.setText(imgBitmaps.size() + "");
					} else if (imgBitmaps.size() <= 0) {

						img_photo_count.setVisibility(View.GONE);
					}
					myadapter.notifyDataSetChanged();

				}
			});

			viewHolder.imageCyqPhoto.setImageBitmap(imgBitmaps.get(position));
			viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// A null bitmap gets no remove icon, while a real one shows the close image.
			if (imgBitmaps.get(position) == null) {

				viewHolder.imageRemove.setImageBitmap(null);
			} else {
				viewHolder.imageRemove.setImageResource(R.drawable.close);
			}
			return convertview;
		}
	}

	/**
	 * Caches the two image views of a photo cell so getView need not look them up again.
	 */
	class ViewHolder {
		ImageView imageCyqPhoto, imageRemove;
	}

	/**
	 * Each time the screen resumes, the smiley panel starts closed with the normal icon.
	 */
	@Override
	protected void onResume() {
		System.out.println("hahaahha");
		super.onResume();
		layoutSmiley.setVisibility(View.GONE);
		imgSmile.setImageResource(R.drawable.icons_emoji_normal);
	}

	@Override
	protected void onPause() {

		super.onPause();
	}

	/**
	 * Converts dp to whole pixels for this screen, truncating; for example, 2 dp at density 3.0
	 * gives 6 px.
	 */
	public int dip2px(int dip) {
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
	}

	/**
	 * Turns the pick buttons back on and restores their normal backgrounds, but only when the
	 * count is exactly 5, that is right after dropping from the limit of 6.
	 */
	public void relimit() {
		if (imgBitmaps.size() == 5) {
			imgcarmera.setEnabled(true);
			imgablum.setEnabled(true);
			imgcarmera.setBackgroundResource(R.drawable.pz_button);
			imgablum.setBackgroundResource(R.drawable.xc_button);
		}
	}

	/**
	 * Turns both pick buttons off with their disabled backgrounds once the count reaches exactly
	 * 6.
	 */
	public void isPhotolimit() {
		if (imgBitmaps.size() == 6) {
			imgcarmera.setEnabled(false);
			imgablum.setEnabled(false);
			imgcarmera.setBackgroundResource(R.drawable.pz_button_h);

			imgablum.setBackgroundResource(R.drawable.xc_button_h);
		}

	}

	// 设置屏幕透明度
	public void backgroundAlpha(float bgAlpha) {
		// Sets the alpha of the whole activity window: 0.5 dims it while a popup is shown, and
		// popupDismissListener sets it back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	/**
	 * Shows the tag popup; the first call builds its view, grid and listeners, and later calls
	 * only re-show the same window, so earlier tag selections stay highlighted.
	 */
	protected void initPopupWindow2() {
		// 标签弹框

		if (popupWindowView2 == null) {
			popupWindowView2 = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.bbm_pop, null);
		}

		// from2 holds a ZJYActivity.Location ordinal, while this check and the ones below use this
		// class's own Location enum.
		if (Location.BOTTOM.ordinal() == from2) {
			// Reuse path: re-show the existing window with a white background and a dimmed screen,
			// then return without rebuilding.
			if (popupWindow2 != null) {
				ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
				popupWindow2.setBackgroundDrawable(dw);
				backgroundAlpha(.5f);// 设置屏幕透明度
				popupWindow2.setOnDismissListener(new popupDismissListener());
				// The view inflated here is used only to reach a window token for showAtLocation;
				// it is never shown itself.
				View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.cyh_pop, null);
				popupWindow2.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				return;
			}
			popupWindow2 = new PopupWindow(popupWindowView2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			if (popupWindow2 != null) {
				ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
				popupWindow2.setBackgroundDrawable(dw);
				backgroundAlpha(.5f);// 设置屏幕透明度
				popupWindow2.setOnDismissListener(new popupDismissListener());

				if (Location.LEFT.ordinal() == from2) {
					View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
					popupWindow2.showAtLocation(rootview, Gravity.LEFT, 0, 500);
				} else if (Location.RIGHT.ordinal() == from2) {
					View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
					popupWindow2.showAtLocation(rootview, Gravity.RIGHT, 0, 500);
				} else if (Location.BOTTOM.ordinal() == from2) {
					View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
					popupWindow2.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				return;
			}
			// Side popups are three quarters of the screen width and full height, while a bottom
			// popup is full width and wraps its content.
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			popupWindow2 = new PopupWindow(popupWindowView2, width * 3 / 4, LayoutParams.MATCH_PARENT, true);
		}

		btn = (Button) popupWindowView2.findViewById(R.id.btn);
		gridView = (GridView) popupWindowView2.findViewById(R.id.gv);
		// The grid lists the tags from the intent; selection is shown through each cell's
		// activated state.
		adapter = new DuoXuanAdapter(this, bqlist);
		gridView.setAdapter(adapter);

		// 最多选择3个标签
		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int pos, long arg3) {
				// Tapping a selected cell deselects it and removes its id and name by value;
				// tapping an unselected cell selects it only while fewer than 3 tags are chosen.
				if (view.isActivated()) {
					view.setActivated(false);
					tzbqlist.remove("" + bqlist.get(pos).get("id"));
					tzbqmlist.remove("" + bqlist.get(pos).get("name"));
					gvChooseMap.put(pos, false);
				} else if (tzbqlist.size() < 3) {
					tzbqlist.add("" + bqlist.get(pos).get("id"));
					tzbqmlist.add("" + bqlist.get(pos).get("name"));
					view.setActivated(true);
					gvChooseMap.put(pos, true);
				}

			}
		});

		// Once the popup exists, tapping any filled tag slot reopens it so the choice can be
		// edited.
		bq1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				from2 = ZJYActivity.Location.BOTTOM.ordinal();
				initPopupWindow2();
			}
		});
		bq2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				from2 = ZJYActivity.Location.BOTTOM.ordinal();
				initPopupWindow2();
			}
		});
		bq3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				from2 = ZJYActivity.Location.BOTTOM.ordinal();
				initPopupWindow2();
			}
		});
		// The confirm button copies the selection into the tag slots and closes the popup.
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// With at least one tag chosen, the empty-tag area is swapped for the slot row;
				// with none, the empty-tag area is shown again.
				if (tzbqlist.size() > 0) {
					ll1.setVisibility(View.GONE);
					ll2.setVisibility(View.VISIBLE);
					// All three slots are hidden first, so slots left over from a larger earlier
					// selection disappear.
					for (int i = 0; i < 3; i++) {
						llarr[i].setVisibility(View.GONE);
						tvarr[i].setVisibility(View.GONE);
					}

					// Fills slot i from the selected tag i, showing the name and keeping the id as
					// the label's tag; tzbqlist never holds more than 3 entries, so i stays inside
					// the arrays.
					for (int i = 0; i < tzbqlist.size(); i++) {

						if (tzbqlist.get(i) != null) {
							tvarr[i].setVisibility(View.VISIBLE);
							llarr[i].setVisibility(View.VISIBLE);
							tvarr[i].setText(tzbqmlist.get(i));
							tvarr[i].setTag(tzbqlist.get(i));
						} else {
							tvarr[i].setVisibility(View.GONE);
							llarr[i].setVisibility(View.GONE);
						}
					}
				} else {
					ll1.setVisibility(View.VISIBLE);
					ll2.setVisibility(View.GONE);
				}
				popupWindow2.dismiss();
			}
		});
		// Builds the window that is shown and kept for later calls, sized by from2 in the same way
		// as above.
		if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
			popupWindow2 = new PopupWindow(popupWindowView2, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			popupWindow2 = new PopupWindow(popupWindowView2, width * 3 / 4, LayoutParams.MATCH_PARENT, true);
		}

		if (ZJYActivity.Location.LEFT.ordinal() == from2) {
		} else if (ZJYActivity.Location.RIGHT.ordinal() == from2) {
			popupWindow2.setAnimationStyle(R.style.AnimationLeftFade);
		} else if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
		}

		// A background drawable is set before showing; the white colour fills the popup behind its
		// content.
		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		popupWindow2.setBackgroundDrawable(dw);
		if (ZJYActivity.Location.LEFT.ordinal() == from2) {
			View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
			popupWindow2.showAtLocation(rootview, Gravity.LEFT, 0, 500);
		} else if (ZJYActivity.Location.RIGHT.ordinal() == from2) {
			View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
			popupWindow2.showAtLocation(rootview, Gravity.RIGHT, 0, 500);
		} else if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
			View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
			popupWindow2.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// The screen is dimmed after the popup is shown and brightened again by the dismiss
		// listener.
		backgroundAlpha(0.5f);
		popupWindow2.setOnDismissListener(new popupDismissListener());

	}

	/**
	 * Shows the points popup in the same way as the tag popup: built once with its listeners, then
	 * re-shown on later calls with whatever was picked before.
	 */
	protected void initPopupWindow() {
		// 积分pop
		if (popupWindowView == null) {
			popupWindowView = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.bbm_pop_jf, null);
		}
		// from is set to a ZJYActivity.Location ordinal by the points icon handler and compared
		// here against this class's Location enum.
		if (Location.BOTTOM.ordinal() == from) {
			if (popupWindow != null) {
				ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
				popupWindow.setBackgroundDrawable(dw);
				backgroundAlpha(.5f);// 设置屏幕透明度
				popupWindow.setOnDismissListener(new popupDismissListener());
				View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.cyh_pop, null);
				popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				return;
			}
			popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			if (popupWindow != null) {
				ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
				popupWindow.setBackgroundDrawable(dw);
				backgroundAlpha(.5f);// 设置屏幕透明度
				popupWindow.setOnDismissListener(new popupDismissListener());

				if (Location.LEFT.ordinal() == from) {
					View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
					popupWindow.showAtLocation(rootview, Gravity.LEFT, 0, 500);
				} else if (Location.RIGHT.ordinal() == from) {
					View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
					popupWindow.showAtLocation(rootview, Gravity.RIGHT, 0, 500);
				} else if (Location.BOTTOM.ordinal() == from) {
					View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
					popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
				return;
			}
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			popupWindow = new PopupWindow(popupWindowView, width * 3 / 4, LayoutParams.MATCH_PARENT, true);
		}
		gv = (ChooseMoneyLayout4cyh) popupWindowView.findViewById(R.id.bz);
		tv_jf = (TextView) popupWindowView.findViewById(R.id.tv_jf);
		jfbtn = (Button) popupWindowView.findViewById(R.id.btn);
		// Shows the user's current points from the last successful URL reply; before any reply jfs
		// is null.
		tv_jf.setText(jfs);
		gv.setBQ(jf);
		// Each tap only records the tapped id; nothing takes effect until the confirm button is
		// pressed.
		gv.setOnChoseMoneyListener(new onChoseMoneyListener() {
			@Override
			public void chooseMoney(int position, boolean isCheck, String id, String name) {
				selectedJf = id;
			}
		});

		jfbtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirming with nothing tapped closes the popup and keeps the earlier mjf and
				// score label.
				if (selectedJf == null) {
					popupWindow.dismiss();
					return;
				}
				mjf = selectedJf;
				// A chosen value of "0" hides the score label. Any other chosen value shows it.
				if ("0".equals(selectedJf)) {
					tv_score.setVisibility(View.GONE);
				} else {
					tv_score.setVisibility(View.VISIBLE);
				}
				// The score label always gets the chosen value, even when the check above hides it
				// for "0".
				tv_score.setText(selectedJf + "");
				popupWindow.dismiss();
			}
		});
		// Builds the window that is shown and kept for later calls: full width at the bottom, or
		// three quarters of the screen width on a side.
		if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
			popupWindow = new PopupWindow(popupWindowView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		} else {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			popupWindow = new PopupWindow(popupWindowView, width * 3 / 4, LayoutParams.MATCH_PARENT, true);
		}

		if (ZJYActivity.Location.LEFT.ordinal() == from2) {
		} else if (ZJYActivity.Location.RIGHT.ordinal() == from2) {
			popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
		} else if (ZJYActivity.Location.BOTTOM.ordinal() == from2) {
		}

		ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
		popupWindow.setBackgroundDrawable(dw);
		if (ZJYActivity.Location.LEFT.ordinal() == from) {
			View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
			popupWindow.showAtLocation(rootview, Gravity.LEFT, 0, 500);
		} else if (ZJYActivity.Location.RIGHT.ordinal() == from) {
			View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
			popupWindow.showAtLocation(rootview, Gravity.RIGHT, 0, 500);
		} else if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
			View rootview = LayoutInflater.from(BangAddActivity.this).inflate(R.layout.activity_bang_add, null);
			popupWindow.showAtLocation(rootview, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
		// The screen is dimmed while the points popup is open; popupDismissListener brightens it
		// again.
		backgroundAlpha(0.5f);
		popupWindow.setOnDismissListener(new popupDismissListener());

	}

	/**
	 * Shared by both popups; on dismiss it restores full window brightness.
	 */
	class popupDismissListener implements OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}

	}

	/**
	 * Position names for the popups; BOTTOM has ordinal 3 here, and the popup methods compare
	 * stored ordinals against this enum.
	 */
	public enum Location {
		LEFT, RIGHT, TOP, BOTTOM
	}
}
