/*
 * Builds an input bar by inflating my_edit_text into this FrameLayout. Beside the soft keyboard it
 * runs a paged smiley picker and a picture panel, and it exposes the send button, a red-packet row
 * and camera and album rows as public fields. The picker is five GridView pages of up to 20
 * smileys plus a delete cell, served by a ViewPager whose listener redraws the indicator in
 * pointsView. Tapping the emoji or picture icon hides the keyboard and opens that panel after a
 * 100 ms delayed message, or closes it and toggles the keyboard. Focusing or tapping the field
 * collapses both panels.
 */
package com.eltalia.ui.common;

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

import com.eltalia.R;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HandlerLeak is suppressed for the anonymous Handler subclasses made in onClick, which keep an
 * implicit reference to this view.
 */
@SuppressLint("HandlerLeak")
public class MyLawyerEditText extends FrameLayout implements View.OnClickListener
{
    private Context mContext;
    private ImageView pointsView;
    /**
     * Built once in initViews and read by the adapter, the page listener and the indicator, so it
     * must be filled before the adapter is attached.
     */
    private List<View> pageViews;
    private ViewPager viewPager;
    public EditText editText;
    
    /**
     * These public views, ll_red_packet included, are only looked up here and given no listeners,
     * so the host attaches its own handlers.
     */
    public Button btAblum;
    public Button btCamera;
    public Button btSendPic;
    public Button btnSend;
    public LinearLayout ll_red_packet;
    
    public ImageView img_emjoy, img_pic;
    public View paizhao;
    public View layout_pic;
    /**
     * The focus listener, onClick and show all use whatever view this holds, including one set
     * through setLayout_smiley.
     */
    private View layout_smiley;

	public LinearLayout image_from_camera;
	public LinearLayout image_from_album;
	
	public View getLayout_smiley()
    {
        return layout_smiley;
    }
    
    public void setLayout_smiley(View layout_smiley)
    {
        this.layout_smiley = layout_smiley;
    }
    
    private SmileyParser parser;

	/**
	 * Usable from XML inflation; the parser exists and the layout is inflated before initViews
	 * searches for children.
	 */
	public MyLawyerEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		 parser = new SmileyParser(context);
		// Inflating with this as root makes the layout's views children of this FrameLayout, so
		// findViewById in initViews can reach them.
		LayoutInflater.from(context).inflate(R.layout.my_edit_text, this);
		
		initViews();
	}
	
	private void initViews()
	{
	    pointsView = (ImageView) findViewById(R.id.point);
        // All five pages exist before setAdapter, so getCount reports five from the start.
        pageViews = new ArrayList<View>();
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));
	    img_emjoy=(ImageView)findViewById(R.id.img_emjoy);
	    img_pic=(ImageView)findViewById(R.id.img_pic);
	    
	    img_emjoy.setOnClickListener(this);
	    img_pic.setOnClickListener(this);
	    
	    btnSend=(Button)findViewById(R.id.btn_send);
	    ll_red_packet =(LinearLayout)findViewById(R.id.ll_red_packet);
	    paizhao=findViewById(R.id.paizhao);
		editText=(EditText)findViewById(R.id.edit_content);
		layout_smiley=findViewById(R.id.layout_smiley);
		layout_pic=findViewById(R.id.layout_pic);
		btAblum=(Button)findViewById(R.id.bt_ablum);
	    btCamera=(Button)findViewById(R.id.bt_camera);
	    
	    image_from_camera=(LinearLayout)findViewById(R.id.image_from_camera);
	    image_from_album=(LinearLayout)findViewById(R.id.image_from_album);
	    
	    image_from_camera.setOnClickListener(this);
	    image_from_album.setOnClickListener(this);
	    
	    viewPager = (ViewPager) findViewById(R.id.viewpager);
	    viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);// 设置当前View
        // Initial indicator for page 0 of the page count, with sizes converted from 2 and 20 dp by
        // dip2px.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    
		// Focus collapses only the smiley and picture panels; icons are reset only when the field
		// is clicked.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {  
            @Override
            public void onFocusChange(View arg0, boolean hasFoucs) {
                if (hasFoucs) {
                    layout_smiley.setVisibility(View.GONE);
                    layout_pic.setVisibility(View.GONE);
                    
                }
                
            }
        });
		editText.setOnClickListener(this);
	    
	}
	
    /**
     * A page covers smiley indexes index*20 up to 20 more, clipped to
     * DEFAULT_SMILEY_RES_IDS.length, plus a trailing delete cell; a start past the array's end
     * yields a page with only the delete cell.
     */
    private GridView createGridView(int index)
    {
        GridView view = new GridView(mContext);

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        int start=index*20;
        int end=((index+1)*20);
        if (end>SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end=SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // Absolute index of the delete cell: page 2 with enough smileys has start 40 and close 60.
        final int close=end;
        for (int i = start; i < end; i++) {
            Map<String, Object> lMap = new HashMap<String, Object>();
                lMap.put( "image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
          listItems.add(lMap);
        }
        Map<String, Object> lMap = new HashMap<String, Object>();
        lMap.put( "image", R.drawable.close);
      listItems.add(lMap);
        SimpleAdapter adapter = new SimpleAdapter(mContext, listItems, R.layout.team_layout_single_expression_cell, new String[]{ "image" }, new int[]{R.id.image});
        view.setAdapter(adapter);
        // Seven columns lay out 20 smileys plus the delete cell as three full rows.
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.smiley_color));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);

        view.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3)
            {
                // start plus position gives the absolute index. On page 2 position 5 is smiley 45,
                // while position 20 gives 60, equal to close, and deletes. A clipped page from 80
                // to 83 deletes at position 3.
                if(start+arg2!=close){
                    String str = parser.mSmileyTexts[start+arg2];
                    editText.append(parser.replace(str));
                }else{
                    // the last cell acts as a backspace key
                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);  
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);  
                }
            }
        });
        return view;
    }

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// Any open picture panel is closed first and the send button re-enabled, then the smiley
		// panel is toggled.
		case R.id.img_emjoy:
			if(layout_pic.isShown())
            {
			    img_pic.setImageResource(R.drawable.icons_camera_normal);
			    
                this.layout_pic.setVisibility(View.GONE);
                
			    btnSend.setBackgroundResource(R. drawable.border_login_select);
                btnSend.setEnabled(true);
            }
			// isShown is false whenever the panel or any ancestor is not visible, and in that case
			// this tap opens the panel.
			if(layout_smiley.isShown())
			{
				img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
				
				this.layout_smiley.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Brings back the keyboard hidden when the panel was opened, by toggling it.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else
			{
				img_emjoy.setImageResource(R.drawable.keyboard);
				InputMethodManager imm = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
					imm.hideSoftInputFromWindow(
							editText.getApplicationWindowToken(), 0);

				// Made on the UI thread during the click, so it uses that Looper and show() runs
				// on the UI thread; the what value is not checked.
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						show();
					};
				};

				// The thread just queues the message 100 ms ahead and exits; the panel appears
				// after the keyboard hide request.
				Thread ancillaryThread = new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessageDelayed(1111, 100);
					}
				});
				ancillaryThread.start();
			}
			
			break;

			
		// It always closes the smiley panel and resets its icon, then toggles the picture panel
		// like the emoji case does for smileys.
		case R.id.img_pic:
	    
		   img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
           // Made visible on each tap and hidden again when the panel closes, so it ends visible
           // only while opening.
           paizhao.setVisibility(View.VISIBLE);
			if(layout_smiley.isShown())
            {
                this.layout_smiley.setVisibility(View.GONE);
            }
			if(layout_pic.isShown())
			{
				img_pic.setImageResource(R.drawable.icons_camera_normal);
				
				paizhao.setVisibility(View.GONE);
				this.layout_pic.setVisibility(View.GONE);
                
				InputMethodManager imm = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else
			{
				InputMethodManager imm = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				if (imm.isActive())
					imm.hideSoftInputFromWindow(
							editText.getApplicationWindowToken(), 0);

				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						showpic();
					};
				};

				Thread ancillaryThread = new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessageDelayed(1111, 100);
					}
				});
				ancillaryThread.start();
			}
			
			
			break;

		// A field click closes both panels and restores both icons, with no keyboard call.
		case R.id.edit_content :
			layout_smiley.setVisibility(View.GONE);
            img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
            
            layout_pic.setVisibility(View.GONE);
            
            img_pic.setImageResource(R.drawable.icons_camera_normal);

			break;
		default:
			break;
		}
	}

	/**
	 * Called from the delayed message; the smiley pager always reopens on its first page.
	 */
	private void show()
	{
		layout_smiley.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
	}

	/**
	 * The pressed camera icon marks the panel open until a later tap or a field click swaps it
	 * back.
	 */
	private void showpic()
    {
		layout_pic.setVisibility(View.VISIBLE);
		img_pic.setImageResource(R.drawable.icons_camera_press);
    }
	
/**
 * Scales dp by the display density and truncates to int: 2 dp at density 3.0 gives 6, and at
 * density 1.33 gives 2.66, returned as 2.
 */
public int dip2px(int size){
    DisplayMetrics metrics = getResources().getDisplayMetrics();   
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);
}

/**
 * Hands out the cached page views, each one acting as its own item key.
 */
class MyPagerAdapter extends PagerAdapter
{
    @Override
    public void destroyItem(View v, int position, Object arg2) {
        ((ViewPager) v).removeView(pageViews.get(position));
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    /**
     * Adds the cached page to the pager and returns that view, so identity comparison in
     * isViewFromObject finds it.
     */
    @Override
    public Object instantiateItem(View v, int position) {
        ((ViewPager) v).addView(pageViews.get(position));
        return pageViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View v, Object obj)
    {
        return (v == obj);
    }

    @Override
    public void finishUpdate(View arg0)
    {

    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1)
    {

    }

    /**
     * Returns null, so nothing is saved for the pager; pageViews is all the state this adapter
     * uses.
     */
    @Override
    public Parcelable saveState()
    {
        return null;
    }

    @Override
    public void startUpdate(View arg0)
    {

    }
}

/**
 * Each page change redraws the indicator bitmap for the selected index against the page count;
 * scroll callbacks do nothing.
 */
class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageSelected(int index) {
            viewPager.setCurrentItem(index);
            Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(2), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

}

	
}
