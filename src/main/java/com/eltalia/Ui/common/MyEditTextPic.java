/*
 * Builds a chat-style input bar: it inflates input_text_pic into this FrameLayout, looks up its
 * children, and manages two panels next to the soft keyboard, a paged smiley picker and a picture
 * panel. The picker is five GridView pages of up to 20 smileys plus a delete cell. A ViewPager
 * serves these prebuilt pages, and a page listener redraws the indicator bitmap in pointsView.
 * Tapping the emoji or picture icon hides the keyboard and opens that panel 100 ms later, or
 * closes the open panel and toggles the keyboard back. Focusing or tapping the text field
 * collapses the panels, and many children are public fields so host code can attach its own
 * handlers.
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
import android.widget.SimpleAdapter;

import com.eltalia.R;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * HandlerLeak is suppressed for the anonymous Handler subclasses created in onClick, which hold an
 * implicit reference to this view.
 */
@SuppressLint("HandlerLeak")
public class MyEditTextPic extends FrameLayout implements View.OnClickListener
{
    private Context mContext;
    private ImageView pointsView;
    /**
     * Filled once in initViews; the pager adapter, the page listener and the indicator count all
     * read this list, so it must be filled before the adapter is set.
     */
    private List<View> pageViews;
    private ViewPager viewPager;
    public EditText editText;
    
    /**
     * These public buttons and images, down to image_remove, are only looked up here; this class
     * sets no listeners on them, so host code wires them itself.
     */
    public Button btAblum;
    public Button btCamera;
    public Button btSendPic;
    public Button btnSend;
    public ImageView ivPic;
    public ImageView image_remove;
    
    public ImageView img_emjoy, img_pic;
    public View img_layout;
    public View paizhao;
    public View layout_pic;
    /**
     * onClick, show and the focus listener all act on whatever view this field holds, including
     * one passed to setLayout_smiley.
     */
    private View layout_smiley;
    public View button_layout;

	public Button image_from_camera;
	public Button image_from_album;
	
	public View getLayout_smiley()
    {
        return layout_smiley;
    }
    
    public void setLayout_smiley(View layout_smiley)
    {
        this.layout_smiley = layout_smiley;
    }
    
    /**
     * Read only when a smiley cell is tapped, to get that smiley's text and turn it into content
     * for the field.
     */
    private SmileyParser parser;
        
	/**
	 * The two-argument constructor lets the view be inflated from XML; the parser is made and the
	 * layout inflated before initViews looks up children.
	 */
	public MyEditTextPic(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.mContext = context;
		 parser = new SmileyParser(context);
		// Passing this as root attaches the inflated children to this FrameLayout, which is what
		// lets findViewById in initViews find them.
		LayoutInflater.from(context).inflate(R.layout.input_text_pic, this);
		
		initViews();
	}
	
	private void initViews()
	{
	    pointsView = (ImageView) findViewById(R.id.point);
        // Pages are created before the adapter is set, so getCount reports all five from the
        // start.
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
	    
		ivPic=(ImageView)findViewById(R.id.image_photo);
	    btnSend=(Button)findViewById(R.id.btn_send);
	    btSendPic=(Button)findViewById(R.id.bt_send);
	    image_remove=(ImageView)findViewById(R.id.image_remove);
	
	    img_layout=findViewById(R.id.img_layout);
	    
	    paizhao=findViewById(R.id.paizhao);
		editText=(EditText)findViewById(R.id.edit_content);
		layout_smiley=findViewById(R.id.layout_smiley);
		layout_pic=findViewById(R.id.layout_pic);
		
		button_layout=findViewById(R.id.button_layout);
		btAblum=(Button)findViewById(R.id.bt_ablum);
	    btCamera=(Button)findViewById(R.id.bt_camera);	
	    
	    image_from_camera=(Button)findViewById(R.id.image_from_camera);	
	    image_from_album=(Button)findViewById(R.id.image_from_album);
	    
	    image_from_camera.setOnClickListener(this);
	    image_from_album.setOnClickListener(this);
	    
	    viewPager = (ViewPager) findViewById(R.id.viewpager);
	    viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);// 设置当前View
        // Draws the initial indicator for page 0 of pageViews.size(); the 2 and 20 dp sizes go
        // through dip2px so the bitmap scales with screen density.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	    
		// Gaining focus collapses the smiley, picture and button panels; icons are reset only by
		// the edit_content click case.
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {  
            @Override
            public void onFocusChange(View arg0, boolean hasFoucs) {
                if (hasFoucs) {
                    layout_smiley.setVisibility(View.GONE);
                    layout_pic.setVisibility(View.GONE);
                    button_layout.setVisibility(View.GONE);
                    
                }
                
            }
        });
		editText.setOnClickListener(this);
		editText.setOnClickListener(this);
	    
	}
	
    /**
     * Each page holds smiley indexes from index*20 up to 20 more, clipped to the end of
     * DEFAULT_SMILEY_RES_IDS, then one delete cell. If start is at or past the array length the
     * loop adds nothing and the page holds only the delete cell.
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
        // close is the absolute index the delete cell maps to, the page's clipped end: for index 1
        // with enough smileys, start is 20 and close is 40.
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
        // Seven columns give three rows for a full page of 20 smileys plus the delete cell.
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
                // Adding start turns the adapter position into an absolute smiley index. On page 1
                // position 3 gives 23, a smiley, and position 20 gives 40, equal to close, so it
                // deletes. On a clipped page running 80 to 85, position 5 hits close.
                if(start+arg2!=close){
                    String str = parser.mSmileyTexts[start+arg2];
                    // The text is looked up by the same absolute index as the image, so
                    // mSmileyTexts must line up with DEFAULT_SMILEY_RES_IDS.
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
		// An open picture panel is closed first, with its icon, rows and send button reset, so the
		// two panels are never left open together.
		case R.id.img_emjoy:
			if(layout_pic.isShown())
            {
			    img_pic.setImageResource(R.drawable.icons_camera_normal);
			    
                this.layout_pic.setVisibility(View.GONE);
                button_layout.setVisibility(View.GONE);
                
                img_layout.setVisibility(View.GONE);
                
			    btnSend.setBackgroundResource(R. drawable.border_login_select);
                btnSend.setEnabled(true);
            }
			// isShown also requires every ancestor to be visible, so a panel under a hidden parent
			// counts as closed and the else branch opens it.
			if(layout_smiley.isShown())
			{
				img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
				
				this.layout_smiley.setVisibility(View.GONE);

				InputMethodManager imm = (InputMethodManager) editText
						.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
				// Toggles the keyboard that was hidden when the panel opened, bringing it back for
				// typing.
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

				// Created on the UI thread inside this click, so the Handler uses that thread's
				// Looper and show() runs on the UI thread whichever thread sends the message; the
				// message's what value is ignored.
				Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						show();
					};
				};

				// The worker thread only queues the message with a 100 ms delay and then ends, so
				// the panel opens about 100 ms after the keyboard hide request.
				Thread ancillaryThread = new Thread(new Runnable() {

					@Override
					public void run() {
						handler.sendEmptyMessageDelayed(1111, 100);
					}
				});
				ancillaryThread.start();
			}
			
			break;
		// It always closes the smiley panel and resets the emoji icon, then toggles the picture
		// panel the way the emoji case toggles smileys.
		case R.id.img_pic:
		    img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
            // Shown on every tap and hidden again in the closing branch, so it stays visible only
            // when the picture panel is being opened.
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
                button_layout.setVisibility(View.GONE);
                
                img_layout.setVisibility(View.GONE);
                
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

		// Closes both panels and resets both icons but makes no keyboard call.
		case R.id.edit_content :
			layout_smiley.setVisibility(View.GONE);
            img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
            
            layout_pic.setVisibility(View.GONE);
            button_layout.setVisibility(View.GONE);
            
            img_layout.setVisibility(View.GONE);
            
            img_pic.setImageResource(R.drawable.icons_camera_normal);

			break;
		default:
			break;
		}
	}

	/**
	 * Runs from the delayed message; the pager returns to the first page each time the smiley
	 * panel opens.
	 */
	private void show()
	{
		layout_smiley.setVisibility(View.VISIBLE);
		viewPager.setCurrentItem(0);
	}
	
	/**
	 * The pressed camera icon marks the picture panel as open until a later tap or field click
	 * resets it.
	 */
	private void showpic()
    {
		layout_pic.setVisibility(View.VISIBLE);
		img_pic.setImageResource(R.drawable.icons_camera_press);
    }
	
/**
 * Converts dp to pixels for the display density and truncates: 20 dp at density 2.0 gives 40,
 * while 2 dp at density 1.33 gives 2.66 and returns 2.
 */
public int dip2px(int size){
    DisplayMetrics metrics = getResources().getDisplayMetrics();   
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, metrics);
}

/**
 * Serves the prebuilt pages instead of creating views, using each page view itself as the item
 * key.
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
     * Adds the cached page to the pager and returns the same view, which isViewFromObject then
     * matches by identity.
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
     * Returns null, so the pager keeps no adapter state across save and restore; the page list is
     * the only state this adapter uses.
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
 * Each time the page changes it redraws the indicator bitmap for the selected index; scroll
 * callbacks are ignored.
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
