/*
 * A compound input view: a layout with a text field, a send button, an emoji toggle and a paged
 * smiley panel. Five grid pages, each with up to 20 smileys plus a trailing delete cell, are built
 * up front and shown through a ViewPager. A dot indicator bitmap is redrawn on each page change.
 * Tapping a smiley appends its parsed text to the field, and the delete cell acts like a
 * backspace. The emoji button switches between the panel and the soft keyboard, and focusing or
 * tapping the field hides the panel.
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
 * Suppresses the lint warning for the anonymous Handler created in onClick.
 */
@SuppressLint("HandlerLeak")
public class MyEditText extends FrameLayout implements View.OnClickListener {
    public EditText editText;
    public Button btnSend;
    public ImageView img_emjoy;
    private ImageView pointsView;
    private ViewPager viewPager;
    private List<View> pageViews;
    /**
     * The panel that the emoji button and the field's focus and clicks show or hide; the setter
     * swaps which view that is.
     */
    private View layout_smiley;

    private Context mContext;
    private SmileyParser parser;

    public View getLayout_smiley() {
        return layout_smiley;
    }

    public void setLayout_smiley(View layout_smiley) {
        this.layout_smiley = layout_smiley;
    }

    /**
     * 两个参数的构造函数
     *
     * @param context
     * @param attrs
     */
    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parser = new SmileyParser(context);
        // Inflating with this as root attaches the children, which initViews must find by id, so
        // it runs first.
        LayoutInflater.from(context).inflate(R.layout.input_text, this);
        // 调用initViews()方法进行UI的初始化
        initViews();
    }

    private void initViews() {
        pointsView = (ImageView) findViewById(R.id.point);
        pageViews = new ArrayList<View>();
        // The page count is fixed at five. At 20 per page, smileys past index 99 are unreachable,
        // and if the array has fewer, trailing pages hold only the delete cell.
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));

        img_emjoy = (ImageView) findViewById(R.id.img_emjoy);
        img_emjoy.setOnClickListener(this);
        btnSend = (Button) findViewById(R.id.btn_send);
        editText = (EditText) findViewById(R.id.edit_content);
        layout_smiley = findViewById(R.id.layout_smiley);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);
        // Draws the initial indicator for page 0 of the page count, with sizes converted from dp.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // 有焦点时隐藏表情
                if (hasFocus) {
                    layout_smiley.setVisibility(View.GONE);
                }
            }
        });
        editText.setOnClickListener(this);
        editText.setOnClickListener(this);
    }

    private GridView createGridView(final int pageNo) {
        final GridView view = new GridView(mContext);
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        // Page 2 covers indices 40 to 59. With 45 smileys, end clamps to 45, so that page shows 5
        // smileys plus the delete cell.
        final int start = pageNo * 20;
        int end = (pageNo + 1) * 20;
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // close is the absolute index the delete cell maps to. On page 2 with 45 smileys it sits
        // at position 5, and 40 + 5 = 45 = close. On page 3, start is 60 and end is 45, so max
        // gives 60 and the delete cell at position 0 maps to 60.
        final int close = Math.max(end, start);
        for (int i = start; i < close; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }
        Map<String, Object> listItem = new HashMap<String, Object>();
        // The delete cell is always appended last, after any smileys.
        listItem.put("image", R.drawable.close);
        listItems.add(listItem);
        SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, listItems,
                R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image});
        view.setAdapter(simpleAdapter);
        // Seven columns lay out 21 cells as three rows.
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.smiley_color));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (start + position != close) {
                    // 获取选中表情的文字
                    String str = parser.mSmileyTexts[start + position];
                    // 通过text来构建SpannableString
                    editText.append(parser.replace(str));
                } else {
                    //删除图
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    // A synthetic DEL key-down makes the field delete as if backspace were
                    // pressed.
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }

            }
        });
        return view;
    }

    /**
     * Pages are the prebuilt grids: instantiateItem adds the stored view and returns it as the
     * page key, and destroyItem removes it again.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(View arg0, int arg1) {
            ((ViewPager) arg0).addView(pageViews.get(arg1));
            return pageViews.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // The page key is the view itself, so identity comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved or restored.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int index) {
        }

        @Override
        public void onPageScrolled(int index, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int index) {
            viewPager.setCurrentItem(index);
            // The indicator is rebuilt for the newly selected index.
            Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(2), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_emjoy:
                // isShown is true only while the panel and all its ancestors are visible.
                if (layout_smiley.isShown()) {
                    img_emjoy.setImageResource(R.drawable.smile);
                    // Hiding the panel restores the smile icon and toggles the soft keyboard back.
                    layout_smiley.setVisibility(View.GONE);
                    ((InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    img_emjoy.setImageResource(R.drawable.keyboard);
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden first so it and the panel do not take the screen at
                    // once.
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    }
                    // Created in a click handler on the UI thread, so handleMessage and show() run
                    // on that thread.
                    final Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            show();
                        }
                    };
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The panel appears about 100 ms after the keyboard hide request; the
                            // message code is ignored by handleMessage.
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }
                    }).start();
                }
                break;
            case R.id.edit_content:
                // Tapping the field closes the panel and resets the icon, matching the focus
                // listener.
                layout_smiley.setVisibility(View.GONE);
                img_emjoy.setImageResource(R.drawable.smile);
                break;

            default:
                break;
        }
    }

    private void show() {
        layout_smiley.setVisibility(View.VISIBLE);
        // The panel always reopens on its first page.
        viewPager.setCurrentItem(0);
    }

    /**
     * Converts dp to px. For example, 2 dp at density 3.0 gives 6 px.
     */
    public int dip2px(int value) {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, localDisplayMetrics);
    }
}
