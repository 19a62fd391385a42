/*
 * Builds a chat input bar as one compound view: a text field, a paged smiley picker, an attachment
 * panel with camera and album entries, and a red-packet button. The constructor inflates
 * my_edit_text and initViews wires the children. Five GridView pages of smileys are built once and
 * handed to a ViewPager, whose page changes redraw the indicator dots. Smiley taps append parsed
 * smiley text to editText, and the last cell of each page acts as a delete key. The plus button
 * toggles the attachment panel, while focusing or tapping the text field hides both panels.
 */
package com.eltalia.Ui.Lawyer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MyLawyerEditText extends FrameLayout implements
		View.OnClickListener {
	private ViewPager viewPager;
	/**
	 * The five prebuilt grid pages; the pager adapter adds and removes these same View objects
	 * instead of creating new ones.
	 */
	private List<View> pageViews;
	private ImageView pointsView;
	private Context mContext;
	private SmileyParser parser;
	public EditText editText;
	public ImageView img_emjoy;
	public Button btnSend; // 发送消息
	public TextView img_pic; // +号
	public View layout_smiley; // 表情容器
	public View layout_pic;//照片容器
	public LinearLayout ll_red_packet;		//红包
	public LinearLayout image_from_camera;//相机选择
	public LinearLayout image_from_album;//相册选择
	public Button btSendPic;
	public View paizhao;//拍照界面
public View getLayout_smiley() {
		return layout_smiley;
	}

	/**
	 * Replaces the view that the focus, click and plus-button handlers hide, so it affects all
	 * three.
	 */
	public void setLayout_smiley(View layout_smiley) {
		this.layout_smiley = layout_smiley;
	}
	
	/**
	 * The layout must be inflated into this FrameLayout before initViews, which finds every child
	 * by id.
	 */
	public MyLawyerEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		parser = new SmileyParser(context);
		LayoutInflater.from(context).inflate(R.layout.my_edit_text, this);
		initViews();

	}
	//红包
	public interface OnRedEnvelopeListener {
		public void onRedEnvelope(View view);
	}

	/**
	 * Must be set before the red-packet row is tapped, since its click handler calls it without a
	 * check.
	 */
	private OnRedEnvelopeListener listener;

	public void setOnRedEnvelopeListener(OnRedEnvelopeListener listener) {
		this.listener = listener;
	}

	// 表情
	private void initViews() {
		pointsView = (ImageView) this.findViewById(R.id.point);
		pageViews = new ArrayList<View>();
		// Each page takes up to 20 smileys, so only the first 100 entries of
		// DEFAULT_SMILEY_RES_IDS can be reached.
		pageViews.add(createGridView(0));
		pageViews.add(createGridView(1));
		pageViews.add(createGridView(2));
		pageViews.add(createGridView(3));
		pageViews.add(createGridView(4));

		img_pic = (TextView) this.findViewById(R.id.img_pic);
		img_pic.setOnClickListener(this);
		btnSend = (Button) this.findViewById(R.id.btn_send);
		ll_red_packet = (LinearLayout) findViewById(R.id.ll_red_packet);
		ll_red_packet.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				listener.onRedEnvelope(view);
			}
		});
		paizhao=findViewById(R.id.paizhao);
		editText = (EditText) this.findViewById(R.id.edit_content);
		layout_smiley = findViewById(R.id.layout_smiley);
		layout_pic = findViewById(R.id.layout_pic);
				
		image_from_camera=(LinearLayout)findViewById(R.id.image_from_camera);
		image_from_album = (LinearLayout) findViewById(R.id.image_from_album);
		image_from_camera.setOnClickListener(this);
		image_from_album.setOnClickListener(this);
		
		viewPager = (ViewPager) this.findViewById(R.id.viewpager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setCurrentItem(0);
		// Draws the dots for page 0 of pageViews.size() pages; onPageSelected redraws them with
		// the new index.
		Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
				dip2px(2), dip2px(20));
		pointsView.setImageBitmap(localBitmap);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		//焦点监听
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View view, boolean focus) {
				// When the field gains focus, both the smiley and attachment panels are collapsed.
				if (focus){
					layout_smiley.setVisibility(View.GONE);
					layout_pic.setVisibility(View.GONE);
				}
			}
		});
		// Clicks are handled as well because tapping a field that already has focus fires no focus
		// change; onClick then hides both panels.
		editText.setOnClickListener(this);

	}

	// 创建表情的View
	private GridView createGridView(int index) {
		GridView view = new GridView(mContext);
		List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
		// Page index covers smileys from index*20 up to min((index+1)*20, length); for example
		// index 2 gives start 40 and end 60 when the array holds at least 60 entries.
		final int start = index * 20;
		int end = (index + 1) * 20;
		if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
			end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
		}
		// close is the absolute index the delete cell maps to, right after the page's smileys at
		// on-page position end - start. For index 1, start 20 and end 40, position 20 gives 20 +
		// 20 = 40, so that cell deletes.
		final int close = end;
		for (int i = start; i < end; i++) {
			Map<String, Object> listItem = new HashMap<String, Object>();
			listItem.put("image",  SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
			listItems.add(listItem);
		}

		// 每页最后一格为删除键
		Map<String, Object> listItem = new HashMap<String, Object>();
		listItem.put("image", R.drawable.close);
		listItems.add(listItem);

		SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, listItems,
				R.layout.team_layout_single_expression_cell, new String[] {
						"image" }, new int[] { R.id.image });
		view.setAdapter(simpleAdapter);
		// Seven columns lay out a full page of 20 smileys plus the delete cell as three rows of
		// seven.
		view.setNumColumns(7);
		view.setBackgroundColor(getResources().getColor(
				R.color.smiley_color));
		view.setHorizontalSpacing(1);
		view.setVerticalSpacing(1);
		view.setSelector(R.color.smiley_color);
		view.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		view.setGravity(Gravity.CENTER);

		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				if (start + position != close) {
					// The text is read at the same index as the image, so mSmileyTexts and
					// DEFAULT_SMILEY_RES_IDS must stay in the same order.
					String str = parser.mSmileyTexts[start + position];
					editText.append(parser.replace(str));
				} else {
					// 模仿键盘的删除键
					KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DEL);
					editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
				}
			}
		});

		return view;
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int index) {
			viewPager.setCurrentItem(index);
			Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(),
					dip2px(2), dip2px(20));
			pointsView.setImageBitmap(localBitmap);
		}
	}

	/**
	 * Pages are the cached views in pageViews: instantiateItem adds the view for a position and
	 * returns it as the key, destroyItem removes it, and isViewFromObject compares by identity
	 * because key and view are the same object.
	 */
	class MyPagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void finishUpdate(View view) {
		}

		@Override
		public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state; the pages are rebuilt by initViews each time
			// the view is created.
			return null;
		}

		@Override
		public void startUpdate(View view) {
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_pic:
			// paizhao is shown first but hidden again below when the attachment panel is already
			// open, which makes the plus button a toggle.
			paizhao.setVisibility(View.VISIBLE);
			if (layout_smiley.isShown()) {
				layout_smiley.setVisibility(View.GONE);
			}
			if (layout_pic.isShown()) {
				paizhao.setVisibility(View.GONE);
				layout_pic.setVisibility(View.GONE);
			} else {
				// Opening the panel: the soft keyboard is hidden, then showpic runs 100 ms later.
				InputMethodManager imms = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imms.isActive()) {
					imms.hideSoftInputFromWindow(
							editText.getApplicationWindowToken(), 0); // 强制隐藏键盘
				}

				// The Handler is created inside onClick on the main thread, so handleMessage and
				// the view change in showpic run there; the background thread only queues the
				// delayed message, and its 1111 what-value is never read.
				Handler handler=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						
							showpic();
							
					}
				};
				
				new Thread(new Runnable() {
					@Override
					public void run() {
						 handler.sendEmptyMessageDelayed(1111,100);
					}
				}).start();
			}

			break;
		case R.id.edit_content:
			layout_smiley.setVisibility(View.GONE);
			layout_pic.setVisibility(View.GONE);
			break;
	
		default:
			break;
		}
	}

	private void show() {
		layout_smiley.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
	}

	public void showpic() {
		layout_pic.setVisibility(View.VISIBLE);
	}

	// dip-px转换
	public int dip2px(int dip) {
		// Converts density-independent pixels using the display density; at density 2.0,
		// dip2px(20) returns 40, and any fraction is dropped by the int cast.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dip, dm);
	}

}
