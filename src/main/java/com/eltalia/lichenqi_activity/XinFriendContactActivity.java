/*
 * Chat screen for one contact. onCreate reads the contact extras and the stored host and port,
 * wires the input row, and builds five emoji grid pages in a ViewPager with a page-indicator
 * bitmap. It then starts ReceiverMessageService, queues the TCPSend connection on a single-thread
 * executor and registers with ObserverHolder. The send button queues trimmed text on the same
 * executor, so every send runs after the connection task. The emoji panel and the soft keyboard
 * are swapped for each other from the emoji icon, the text field and drag gestures, and onDestroy
 * unregisters the observer and shuts the executor down.
 */
package com.eltalia.lichenqi_activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.bumptech.glide.Glide;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.ui.common.XListView;
import com.eltalia.observer.IObservable;
import com.eltalia.observer.IObserver;
import com.eltalia.observer.ObserverHolder;
import com.eltalia.soctek.ReceiverMessageService;
import com.eltalia.soctek.TCPSend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class XinFriendContactActivity extends JsonActivity implements View.OnClickListener,IObserver {
    XListView xListView;
    LinearLayout layout_input;
    ImageView img_emjoy,img_pic;
    EditText edit_content;
    Button btn_send;
    FrameLayout layout_smiley;
    ViewPager viewpager;
    ImageView pointss;
    /**
     * One GridView per emoji page, filled in setEmjoyData; MyPagerAdapter serves these by position
     * and the indicator uses their count.
     */
    List<View> pageViews=new ArrayList<>(); //分页
    Intent intent;
    /**
     * Extras from the launching intent; nick_name becomes the screen title.
     */
    String nick_name,head_img,djuserid;
    /**
     * Read as strings through ShareUtil; port is parsed to an int only when the connection task
     * runs.
     */
    String host,port;
    /**
     * Holds the smiley name texts and turns a name into the text inserted into edit_content when
     * an emoji cell is tapped.
     */
    SmileyParser parser;

    @Override
    protected void Response(String msg, Object obj, String code, String url) {

    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xinfriendcontactactivity);
        intent=getIntent();
        nick_name=intent.getStringExtra("nick_name");
        head_img=intent.getStringExtra("head_img");
        djuserid=intent.getStringExtra("djuserid");
        host = ShareUtil.getString(getApplicationContext(), "host");
        port = ShareUtil.getString(getApplicationContext(), "port");
        parser=new SmileyParser(this);
        // Order matters: initView must run before the listener and emoji setup that use its views,
        // and parser must exist before any emoji cell can be tapped.
        setTitleText(nick_name);
        initView();
        setEmjoyListener();
        setEmjoyData();
        setEditTextListener();
        setSocket();
    }

    private void setSocket() {
        Intent intent = new Intent(this, ReceiverMessageService.class);
        startService(intent);

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // The constructor runs on the send executor, so the connection is not made on the
                // main thread and is made before any queued send. A missing or non-numeric stored
                // port makes Integer.valueOf throw NumberFormatException on that thread.
                tcpSend = new TCPSend(host, Integer.valueOf(port));
            }
        });//连接服务器
        // Paired with the unregister call in onDestroy; both must stay so the activity is removed
        // from ObserverHolder when it closes.
        ObserverHolder.getInstance().register(this);
    }

    private void initView() {
        // Each cast must match the widget type in xinfriendcontactactivity, or a
        // ClassCastException is thrown at startup.
        xListView=(XListView)findViewById(R.id.xListView);
        layout_input=(LinearLayout)findViewById(R.id.layout_input);
        img_emjoy=(ImageView)findViewById(R.id.img_emjoy);
        img_pic=(ImageView)findViewById(R.id.img_pic);
        edit_content=(EditText)findViewById(R.id.edit_content);
        btn_send=(Button)findViewById(R.id.btn_send);
        layout_smiley=(FrameLayout)findViewById(R.id.layout_smiley);
        viewpager=(ViewPager)findViewById(R.id.viewpager);
        pointss=(ImageView)findViewById(R.id.pointss);
    }

    private void setEditTextListener() {
        btn_send.setOnClickListener(this);
        edit_content.setOnClickListener(this);
        edit_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag on the text field closes the emoji panel and resets both icons; returning
                // false lets the EditText still handle the touch, so scrolling and cursor
                // placement keep working.
                if(event.getActionMasked()==MotionEvent.ACTION_MOVE){
                    layout_smiley.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(img_emjoy);
                    Glide.with(getApplicationContext()).load(R.drawable.icons_camera_normal1).into(img_pic);
                }
                return false;
            }
        });
    }

    private void setEmjoyListener() {
        img_emjoy.setOnClickListener(this);
        // When the emoji icon gains focus while the panel is showing, the panel is hidden and the
        // icon reset; the click handler does the full toggle.
        img_emjoy.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(layout_smiley.isShown()){
                        layout_smiley.setVisibility(View.GONE);
                        Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(img_emjoy);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_emjoy:
                // Panel open: close it, restore the normal icon and force the soft keyboard up for
                // edit_content, so the keyboard takes the panel's place.
                if(layout_smiley.isShown()){
                    layout_smiley.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(img_emjoy);
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_content, InputMethodManager.SHOW_FORCED);
                }else{
                    // Panel closed: show it, switch to the highlighted icon and hide the keyboard
                    // if the input method is active, so the panel takes the keyboard's place.
                    layout_smiley.setVisibility(View.VISIBLE);
                    Glide.with(getApplicationContext()).load(R.drawable.biaoqing_lan).into(img_emjoy);
                    InputMethodManager imm = (InputMethodManager) edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(edit_content.getApplicationWindowToken() , 0);
                    }
                }
                break;
            case R.id.edit_content:
                // Tapping the text field only closes the panel and resets the icon; the text is
                // untouched.
                if(layout_smiley.isShown()){
                    layout_smiley.setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).load(R.drawable.icons_emoji_normal).into(img_emjoy);
                }
                break;
            case R.id.btn_send:
                content=edit_content.getText().toString().trim();
                // Whitespace-only input trims to an empty string and is rejected with a toast
                // instead of being sent.
                if (TextUtils.isEmpty(content)){
                    UiUtils.getSingleToast(getApplicationContext(),"发送内容不能为空");
                }else {
                    sendMsg();
                }
                break;
        }
    }

    /**
     * Last trimmed text from the send button; sendMsg reads it right after onClick sets it.
     */
    String content;
    /**
     * Assigned by the task queued in setSocket; because the executor has one thread, any send task
     * queued later runs after that assignment.
     */
    TCPSend tcpSend;

    /**
     * A single thread keeps sends in click order and off the main thread. Each send captures the
     * content at the time of the click.
     */
    ExecutorService executorService= Executors.newSingleThreadExecutor();

    private void sendMsg() {
        final String msg = content;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                tcpSend.sendMessage(msg);
            }
        });
    }

    /*初始化表情*/
    private void setEmjoyData() {
        // Five pages of up to 20 emoji each, plus one delete cell per page; createGridView clamps
        // the ranges to the smiley array length.
        for (int i=0;i<5;i++){
            pageViews.add(createGridView(i));
        }
        viewpager.setAdapter(new MyPagerAdapter());
        viewpager.setCurrentItem(0);

        // Draws the indicator for page 0 of pageViews.size() pages, with both sizes converted from
        // dp; onPageSelected redraws it for the new page.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        pointss.setImageBitmap(localBitmap);

        viewpager.addOnPageChangeListener(new MyOnPagerChangeListener());
    }

    /**
     * Builds page index as the smileys start..end-1 followed by one delete cell. For index 1 with
     * at least 40 smileys, start is 20 and end is 40, giving 21 cells; position 20 gives start +
     * position = 40 = close, which is the delete cell.
     */
    private GridView createGridView(int index){
        GridView gridView=new GridView(getApplicationContext());

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        int start=20*index;
        int end=20*(index+1);
        // Clamping keeps the range inside DEFAULT_SMILEY_RES_IDS for the last pages.
        if (end>SmileyParser.DEFAULT_SMILEY_RES_IDS.length){
            end=SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // close is the global index that lands on the delete cell, because that cell sits right
        // after the last smiley of the page.
        int close=end;
        for (int i = start; i < end ; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }

        // The delete cell is appended after the smileys, so it is the last cell on every page.
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);


        // Each map's image value, a drawable resource id, is bound to R.id.image in the cell
        // layout.
        SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), listItems,
                R.layout.team_layout_single_expression_cell,
                new String[] { "image" }, new int[] { R.id.image });
        gridView.setAdapter(simpleAdapter);

        // Seven columns, so a full page of 21 cells fills exactly three rows.
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(Color.WHITE);
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setSelector(R.color.smiley_color);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view,
                                                                    int position, long id) {
                                                // position counts from 0 within this page, so start
                                                // + position is the global index; that same index
                                                // picks the name from mSmileyTexts and the image
                                                // from DEFAULT_SMILEY_RES_IDS.
                                                if ((start + position) != close) {
                                                    String str = parser.mSmileyTexts[start + position];//这个集合就是表情名字的集合，直接找到对应位置
                                                    //以下就是对 EditText 添加表情图标，和对这额字符串进行正则匹配图文混搭
                                                    int index = edit_content.getSelectionStart();
                                                    Editable edit = edit_content.getEditableText();
                                                    // A negative selection or a cursor at the end
                                                    // appends the emoji; otherwise it is inserted at the
                                                    // cursor.
                                                    if (index < 0 || index >= edit.length()) {
                                                        edit.append(parser.replace(str));
                                                    } else {
                                                        edit.insert(index, parser.replace(str));
                                                    }
                                                }else {
                                                    //最后一格是删除键，模拟按下退格键
                                                    int Keyaction=KeyEvent.KEYCODE_DEL;
                                                    // A synthetic DEL key-down is passed to the
                                                    // EditText, so deletion follows the field's own
                                                    // backspace handling at the cursor.
                                                    KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, Keyaction);
                                                    edit_content.onKeyDown(KeyEvent.KEYCODE_DEL, keyEvent);
                                                }
                                            }

                                        });
        return gridView;
    }
    @Override
    public void onMessageReceived(IObservable from, Object args, int mode) {

    }

    /**
     * Serves the prebuilt pages: the same View objects are added and removed as the ViewPager
     * pages them in and out, and each page's key is the view itself, matched by identity in
     * isViewFromObject.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public int getCount() {
            return pageViews == null ? 0 : pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    /**
     * Scales dp by the display density and truncates to int; at density 1.5, dip2px(3) gives 4.5,
     * which becomes 4.
     */
    public int dip2px(int dips) {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, localDisplayMetrics);
    }
    private class MyOnPagerChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            viewpager.setCurrentItem(position);
            // Rebuilds the indicator bitmap for the newly selected position, with the same count
            // and sizes as in setEmjoyData.
            Bitmap localBitmap = ImageUtil.drawPoints(position, pageViews.size(), dip2px(3), dip2px(17));
            pointss.setImageBitmap(localBitmap);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // shutdown lets sends already queued finish but accepts no new tasks.
        ObserverHolder.getInstance().unregister(this);
        executorService.shutdown();
    }
}
