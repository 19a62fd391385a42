/*
 * Composes a text post with smileys and up to six attached photos, then posts it as JSON. onCreate
 * creates the image lists and calls initViews, which builds a paged smiley picker and a photo
 * grid. onClick switches between the smiley panel, the camera panel and the soft keyboard, and
 * onActivityResult turns each picked or shot image into a thumbnail. Each thumbnail is stored
 * twice at the same index: as a Bitmap in imgBitmaps for the grid and as Base64 text in listimg
 * for the request, so both lists must always change together. The send button validates the text
 * and posts it together with listimg.
 */
package com.eltalia.Ui.community.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiDaActivity extends JsonActivity implements View.OnClickListener{
	private EditText editCyqText;
	private ImageView camerap;
	private Button imgcarmera;
	private Button imgablum;
	private ImageView imgSmile;
	private ImageView pointsView;
	private View layoutSmiley;
	private View layoutpaizhao;
	private List<View> pageViews;
	private ViewPager viewPager;
	private SmileyParser parser;
	private CameraUtil cameraUtil;
	private String username;
	private TextView img_photo_count;
	private GridView layoutCyqPhoto;
	MygridAdapter myadapter;
	private String path;
	private Bitmap photo;
	private Bitmap thumbnailPhoto;
	/**
	 * Thumbnails shown by MygridAdapter; entry i is the same photo as listimg entry i.
	 */
	ArrayList<Bitmap> imgBitmaps;
	/**
	 * Base64 form of each thumbnail, sent under the "imgs" key.
	 */
	ArrayList<String> listimg;
	/**
	 * Size passed to the album decode; thumbnails use a quarter of it, 100 by 100.
	 */
	int reqHeight=400;
	int reqWidth=400;
	private boolean isAdd;
	String photoPath;
	Uri photoUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_di_da);
		ExitUtil.getInstance().addActivity(this);
		parser=new SmileyParser(this);
		imgBitmaps=new ArrayList<Bitmap>();
		listimg=new ArrayList<String>();
		// initViews must run after both lists exist, because the grid adapter it installs reads
		// imgBitmaps.
		initViews();
	}
	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}
	
	  /**
	   * 返回0到2之间的随机数
		 */


		private int getRandomNum() {
		return (int)(Math.random()*3);
		}

	/**
	 * 根据gridview的位置返回gridview
	 * @param position 从零开始计数
	 */
	private GridView createGridView(int position) {
		GridView gv=new GridView(this);
		List<Map<String, Object>> listItems=new ArrayList<Map<String,Object>>();
		// Page p covers smiley indices 20p up to but not including 20(p+1), clipped to the table
		// length; page 1, for example, covers 20 to 39.
		final int start=position*20;
		int end=(position+1)*20;
		if(end>SmileyParser.DEFAULT_SMILEY_RES_IDS.length){
		end=SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
		}
		// The delete cell is appended after the smileys, so its global index start+position equals
		// end; on a full page 1 it sits at position 20, and 20+20 gives 40.
		final int close=end;
		for (int i = start; i
				< end; i++) {
			Map<String, Object> listItem=new HashMap<String, Object>();
			listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
			listItems.add(listItem);
		}
		// 添加最后一个删除按钮
		Map<String, Object> listItem=new HashMap<String, Object>();
		listItem.put("image", R.drawable.close);
		listItems.add(listItem);
		SimpleAdapter sAdapter=new SimpleAdapter(this, listItems, R.layout.team_layout_single_expression_cell,new String[]{"image"}, new int[]{R.id.image});
		gv.setAdapter(sAdapter);
		// Seven columns fit the 21 cells of a full page (20 smileys plus delete) into three rows.
		gv.setNumColumns(7);
		gv.setBackgroundColor(getResources().getColor(R.color.smiley_color));
		gv.setHorizontalSpacing(1);
		gv.setVerticalSpacing(1);
		gv.setSelector(R.color.smiley_color);// 去掉点击时的黄色背景
		gv.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.WRAP_CONTENT));
		gv.setGravity(Gravity.CENTER);
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,long id) {
				// A tap on the delete cell sends a DEL key press to the text box; any other cell
				// appends the smiley text at the same global index after parser.replace.
				if(start+position!=close){
				String str=parser.mSmileyTexts[start+position];
				editCyqText.append(parser.replace(str));
				}else {
					KeyEvent event=new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
					editCyqText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				}
			}
		});
		return gv;
	}
	private void initViews() {

		getTvBaseRight().setOnClickListener(this);
		cameraUtil = new CameraUtil(this);
		img_photo_count = (TextView) findViewById(R.id.tv_count);
		img_photo_count.setVisibility(View.GONE);
		pointsView = (ImageView) findViewById(R.id.point);
		layoutpaizhao = findViewById(R.id.paizhao);
		layoutCyqPhoto = (GridView) findViewById(R.id.Layout_cyq_photo);
		camerap = (ImageView) findViewById(R.id.iv_camera);
		camerap.setOnClickListener(this);
		// When the camera icon gains focus, the camera panel and the photo grid close if they are
		// showing.
		camerap.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				if (arg1) {
					if (layoutpaizhao.isShown()) {
						layoutCyqPhoto.setVisibility(View.GONE);
						layoutpaizhao.setVisibility(View.GONE);
						camerap.setImageResource(R.drawable.icons_camera_normal1);
					}
				}
			}
		});
		imgSmile = (ImageView) findViewById(R.id.iv_emoji);
		imgSmile.setOnClickListener(this);
		imgSmile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if (layoutSmiley.isShown()) {
						layoutSmiley.setVisibility(View.GONE);
						imgSmile.setImageResource(R.drawable.icons_emoji_normal);
					}
				}
			}
		});
		layoutSmiley = findViewById(R.id.layout_smiley);
		pageViews = new ArrayList<View>();
	
		// The page count is fixed at five; createGridView clips each page's range to the smiley
		// table.
		pageViews.add(createGridView(0));
		pageViews.add(createGridView(1));

		pageViews.add(createGridView(2));
		pageViews.add(createGridView(3));
		pageViews.add(createGridView(4));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(0);
		// Draws the dot indicator with page 0 marked; MyOnPageChangeListener redraws it on each
		// page change.
		Bitmap pointBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));// 创建圆点图片
		pointsView.setImageBitmap(pointBitmap);// 设置到imageview上面
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		editCyqText = (EditText) findViewById(R.id.et_text);
		editCyqText.setOnClickListener(this);
		// Dragging inside the text box closes both panels and resets both icons; returning false
		// lets the EditText still handle the touch.
		editCyqText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					layoutSmiley.setVisibility(View.GONE);
					imgSmile.setImageResource(R.drawable.icons_emoji_normal);
					layoutpaizhao.setVisibility(View.GONE);
					layoutCyqPhoto.setVisibility(View.GONE);
					camerap.setImageResource(R.drawable.icons_camera_normal1);
				}
				return false;
			}
		});
		myadapter = new MygridAdapter(this);
		layoutCyqPhoto.setAdapter(myadapter);
		imgcarmera = (Button) findViewById(R.id.image_from_camera);
		imgablum = (Button) findViewById(R.id.image_from_album);
		imgcarmera.setOnClickListener(this);
		imgablum.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.et_text:// 点击输入编辑框时
			if (layoutSmiley.isShown()) {// 检查“表情”按钮的状态
				layoutSmiley.setVisibility(View.GONE);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
			}
			if (layoutpaizhao.isShown()) {// 检查“相机”按钮的状态
				layoutpaizhao.setVisibility(View.GONE);
				layoutCyqPhoto.setVisibility(View.GONE);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
			}
			break;
		case R.id.iv_camera:// 点击“相机”按钮时
			if (layoutpaizhao.isShown()) {// 检查”相机“按钮的状态
				layoutpaizhao.setVisibility(View.GONE);
				layoutCyqPhoto.setVisibility(View.GONE);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
				// Closing the camera panel brings the keyboard back for typing.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editCyqText, InputMethodManager.SHOW_FORCED);
			} else {
				camerap.setImageResource(R.drawable.icons_camera_press1);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				InputMethodManager imm = (InputMethodManager) editCyqText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);
				}
				// The panels appear through a Handler message delayed by 100 ms after the keyboard
				// is asked to hide. The Handler is created on the UI thread, so handleMessage runs
				// there even though the message is sent from a new thread.
				Handler handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {
						// Opening the camera panel hides the smiley panel, so only one panel shows
						// at a time.
						layoutSmiley.setVisibility(View.GONE);
						layoutpaizhao.setVisibility(View.VISIBLE);
						layoutCyqPhoto.setVisibility(View.VISIBLE);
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
		case R.id.iv_emoji:// 点击“表情”按钮时
			if (layoutSmiley.isShown()) {// 检查“表情”按钮的状态
				layoutSmiley.setVisibility(View.GONE);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(editCyqText, InputMethodManager.SHOW_FORCED);
			} else {
				imgSmile.setImageResource(R.drawable.icons_emoji_press);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
				InputMethodManager imm = (InputMethodManager) editCyqText.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(editCyqText.getApplicationWindowToken(), 0);
				}
				// Same delayed pattern as the camera branch, this time showing only the smiley
				// panel.
				Handler handler = new Handler(){

					@Override
					public void handleMessage(Message msg) {
						layoutpaizhao.setVisibility(View.GONE);// 只显示表情图标
						layoutCyqPhoto.setVisibility(View.GONE);// 只显示表情图标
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

		case R.id.tv_basetitle_ok://分享
			// 头部提交按钮
			if (!submitValidation()) {
				break;
			}
			HashMap<String, Object> mapSend = new HashMap<>();
			// Username and userid are read from ShareUtil storage under those keys; imgs is the
			// Base64 list in the order the photos were added.
			mapSend.put("username", ShareUtil.getString(this, "username"));
			mapSend.put("userid",  ShareUtil.getString(this, "userid"));
			mapSend.put("imgs", listimg);
			mapSend.put("ztlx", "1");
			mapSend.put("ztbt", editCyqText.getText().toString().trim());
			getJsonUtil().PostJson(this, "/topicdda/app/saveDda.shtml", mapSend);
			break;
		case R.id.image_from_camera:// 拍照
			// A failure to start the camera or the album is only logged.
			try {
				cameraUtil.getImageFromCamera();
			} catch (Exception e) {
				e.printStackTrace();
			}

                break;

			case R.id.image_from_album:// 照片
				try {
					cameraUtil.getImageFromAlbum();
				} catch (Exception e) {
					e.printStackTrace();
				}
                break;
	}
	}
	// 向服务器提交前的验证
	private boolean submitValidation() {
		// Rejects empty or whitespace-only text and text over 1000 characters. The length check
		// counts the untrimmed text, so 990 characters plus 20 trailing spaces fail.
		boolean flag = true;
		if (editCyqText.getText().toString().trim().length() == 0) {
			flag = false;
			Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
		} else if (editCyqText.getText().length() > 1000) {
			flag = false;
			Toast.makeText(this, "sorry，文字上限为1000字，请精简", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes the smiley panel, otherwise the camera panel, and falls through to the
		// default handling only when both are closed.
		boolean flag;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (layoutSmiley.isShown()) {
				layoutSmiley.setVisibility(View.GONE);
				imgSmile.setImageResource(R.drawable.icons_emoji_normal);
				flag = true;
			} else if (layoutpaizhao.isShown()) {
				layoutpaizhao.setVisibility(View.GONE);
				layoutCyqPhoto.setVisibility(View.GONE);
				camerap.setImageResource(R.drawable.icons_camera_normal1);
				flag = true;
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case CameraUtil.REQUEST_ALBUM:// 响应result为REQUEST_ALBUM时的相册点击事件
			if (resultCode == RESULT_OK) {// 判断是否响应成功
				// The picked content Uri is resolved to a file path, decoded with 190 and 400 by
				// 400, then reduced by comp with 45 and 100 by 100.
				path = CameraUtil.getPath(this, data.getData());
				photo = ImageUtil.getimage(path, 190, reqWidth, reqHeight);
				thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth / 4, reqHeight / 4);//得到Bitmap缩略图,调用大小压缩
				imgBitmaps.add(thumbnailPhoto);// 添加到集合中
				// isPhotolimit runs after the add, so the photo buttons lock when the sixth photo
				// arrives.
				isPhotolimit();// 图片限制验证
				img_photo_count.setVisibility(View.VISIBLE);
				if (imgBitmaps.size() > 0) {// 大小大于0时
					img_photo_count.setText("" + imgBitmaps.size());
				} else if (imgBitmaps.size() <= 0) {// 小于等于0时
					img_photo_count.setVisibility(View.GONE);// 隐藏显示个数的TextView
				}
				myadapter.notifyDataSetChanged();					
				// The Base64 entry is appended after the Bitmap, so both lists have the same
				// length once this case finishes.
				listimg.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));// 以base64格式添加到列表中
			}
			break;

		case CameraUtil.REQUEST_CAMERA:// 响应result为REQUEST_CAMERA时的拍照事件
			if (resultCode == RESULT_OK) {// 判断是否响应成功
				// The path comes from the Uri that cameraUtil holds for the shot, not from the
				// result Intent.
				path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
				// The camera decode passes 80 and a literal 400 by 400, unlike the album branch.
				photo = ImageUtil.getimage(path, 80, 400, 400);
				thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth / 4, reqHeight / 4);
				imgBitmaps.add(thumbnailPhoto);// 添加到集合中
				isPhotolimit();// 图片限制验证
				img_photo_count.setVisibility(View.VISIBLE);
				if (imgBitmaps.size() > 0) {// 大小大于0时
					img_photo_count.setText("" + imgBitmaps.size());// 设置Text的文本
				} else if (imgBitmaps.size() <= 0) {// 小于等于0时
					img_photo_count.setVisibility(View.GONE);// 隐藏显示个数的TextView
				}
				myadapter.notifyDataSetChanged();
				listimg.add(ImageUtil.bitmapToBase64("", thumbnailPhoto));// 以base64格式添加到列表中
			}
			break;

		default:
			break;
		}
	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keeps photoPath and photoUri across recreation under the "filePath" and "photeUri" keys;
		// null values are skipped, and onRestoreInstanceState reads the same keys.
		super.onSaveInstanceState(outState);
		if (photoPath != null) {
			outState.putString("filePath", photoPath);
		}
		if (photoUri != null) {
			outState.putString("photeUri", photoUri.toString());
		}
	}

	@Override

	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore fills only fields that are still empty, so values set before the restore are
		// kept.
		if (TextUtils.isEmpty(photoPath)) {
			photoPath = savedInstanceState.getString("filePath");
		}

		if (photoUri == null) {
			String uri = savedInstanceState.getString("photeUri");
			if (uri != null) {
				photoUri = Uri.parse(uri);
			}

		}

	}

	/**
	 * Serves the prebuilt pages in pageViews, adding a page to the pager when it is instantiated
	 * and removing it when it is destroyed. The page view itself is the key object, which is why
	 * isViewFromObject compares identity.
	 */
	class MyPagerAdapter extends PagerAdapter {

		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(pageViews.get(arg1));
		}

		public void finishUpdate(View arg0) {
		}

		public int getCount() {
			return pageViews.size();
		}

		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View arg0) {
		}

	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			viewPager.setCurrentItem(arg0);
			// Redraws the dot indicator with the newly selected page marked.
			Bitmap pointBitmap = ImageUtil.drawPoints(arg0, pageViews.size(), dip2px(2), dip2px(20));// 创建圆点图片
			pointsView.setImageBitmap(pointBitmap);// 设置到imageview上面
		}
	}

	/**
	 * Shows one cell per thumbnail in imgBitmaps, each with a remove icon that deletes that photo
	 * from both lists.
	 */
	class MygridAdapter extends BaseAdapter {
		Context context;
		LayoutInflater layoutInflater;

		public MygridAdapter(Context context) {
			this.context = context;
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return imgBitmaps.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertview, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled cell is reused through its ViewHolder tag instead of being inflated
			// again.
			if (convertview == null) {
				viewHolder = new ViewHolder();
				convertview = layoutInflater.inflate(R.layout.grid_list_item, null);
				viewHolder.imageCyqPhoto = (ImageView) convertview.findViewById(R.id.image_cyq_photo);
				viewHolder.imageRemove = (ImageView) convertview.findViewById(R.id.image_remove);
				convertview.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertview.getTag();
			}
			// The position is stored on the remove icon at every bind, because a recycled cell may
			// now show another photo; the click handler reads it back.
			viewHolder.imageRemove.setTag(position);
			viewHolder.imageRemove.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					int pos = Integer.parseInt("" + v.getTag().toString());
					// Removes the same index from imgBitmaps and listimg. relimit runs between the
					// two removals and checks only imgBitmaps, so going from six photos to five
					// unlocks the buttons.
					imgBitmaps.remove(pos);
					relimit();
					listimg.remove(pos);
					img_photo_count.setVisibility(View.VISIBLE);
					if (imgBitmaps.size() > 0) {
						img_photo_count.setText("" + imgBitmaps.size());
					} else if (imgBitmaps.size() <= 0) {
						img_photo_count.setVisibility(View.GONE);
					}
					myadapter.notifyDataSetChanged();

				}
			});
			

			viewHolder.imageCyqPhoto.setImageBitmap(DiDaActivity.this.imgBitmaps.get(position));
			viewHolder.imageCyqPhoto.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A cell whose Bitmap is null shows no remove icon.
			if (DiDaActivity.this.imgBitmaps.get(position) == null) {
				viewHolder.imageRemove.setImageBitmap(null);

			} else {
				viewHolder.imageRemove.setImageResource(R.drawable.close);
			}
			return convertview;
		}

	}

	class ViewHolder {
		ImageView imageCyqPhoto;
		ImageView imageRemove;
	}
	
	public int dip2px(int dipNum) {
		// Converts dp to pixels using the display density and truncates the result; at density
		// 2.0, 20 dp gives 40.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipNum, dm);
	}
	public void relimit() {
		// Unlocks both photo buttons only when exactly five photos remain, which after a removal
		// means the count had been six.
		if (imgBitmaps.size() == 5) {
			imgcarmera.setEnabled(true);
			imgablum.setEnabled(true);
			imgcarmera.setBackgroundResource(R.drawable.pz_button);
			imgablum.setBackgroundResource(R.drawable.xc_button);
		}
	}
	// 验证图片张数是否达到上限
	public void isPhotolimit() {

		// Locks both photo buttons and switches them to their _h backgrounds at exactly six
		// photos; every add calls this method, so the count reaches six on the way up.
		if (imgBitmaps.size() == 6) {
			imgcarmera.setEnabled(false);
			imgablum.setEnabled(false);
			imgcarmera.setBackgroundResource(R.drawable.pz_button_h);
			imgablum.setBackgroundResource(R.drawable.xc_button_h);
		}
	}
    @Override
    protected void onResume() {
   
    	System.out.println("hahaahha");
    	super.onResume();
    	// The smiley panel is closed on every resume, while the camera panel is left as it was.
    	layoutSmiley.setVisibility(View.GONE);// 刚进页面，表情界面默认是不显示的
		imgSmile.setImageResource(R.drawable.icons_emoji_normal);//此处imgSmile是表情
    }
	@Override
	protected void onPause() {
		super.onPause();

	}
}
