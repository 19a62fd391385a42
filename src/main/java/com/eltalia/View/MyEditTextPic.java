/*
 * Chat input bar combining a text field, a paged smiley keyboard and a picture panel, all found in
 * one inflated layout. initViews builds five smiley grids for a ViewPager with a dot indicator and
 * routes the icon and text-field clicks to onClick. onClick switches between the soft keyboard,
 * the smiley panel and the picture panel: it closes the other panel, hides the keyboard, and shows
 * the chosen panel 100 ms later through a Handler on the UI thread. Focus on or a click in the
 * text field closes both panels again. Many child views are public fields.
 */
package com.eltalia.View;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.SmileyParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @comments 包含文本输入框、表情、图片发送，应用于文本聊天界面
 */
@SuppressLint("HandlerLeak")
public class MyEditTextPic extends FrameLayout implements View.OnClickListener {
    public EditText editText;// 输入框
    public Button btnSend;// 发送按钮

    /**
     * Prebuilt pages in page order; the pager adapter and the dot indicator both take their count
     * from this list.
     */
    private List<View> pageViews;// 表情页
    private ViewPager viewPager;// 表情存放
    private RelativeLayout layout_content;
    private View layout_smiley;// 表情布局
    private ImageView pointsView;

    /**
     * Grid cells use the same index into its mSmileyTexts as into DEFAULT_SMILEY_RES_IDS, and its
     * replace result is what gets appended to the field.
     */
    private SmileyParser parser;

    private Context mContext;

    public View getLayout_smiley() {
        return layout_smiley;
    }

    /**
     * Only swaps the reference: the focus listener and onClick then show and hide the given view
     * instead, and nothing is added to the layout.
     */
    public void setLayout_smiley(View layout_smiley) {
        this.layout_smiley = layout_smiley;
    }

    public ImageView img_emjoy;// 表情开关

    public View layout_pic;// 图片总布局

    private FrameLayout fl_newPaiZhao;
    public Button btAblum;// 相册上传
    public Button btCamera;// 拍照

    public ImageView ivPic;// 图片预览

    public Button btSendPic;// 图片发送
    public Button image_from_album;// 图库
    public Button image_from_camera;// 拍摄

    /**
     * These three are set only when a ViolationDialog is constructed.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_4;
    public ImageView image_remove;// 删除图片

    public ImageView img_pic;// 发送图片
    public View button_layout;
    public View img_layout;// 选择图片
    public View paizhao;

    /**
     * The layout must be inflated into this view before initViews, because every lookup there
     * searches the children it adds.
     */
    public MyEditTextPic(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        parser = new SmileyParser(context);
        LayoutInflater.from(context).inflate(R.layout.input_text_pic, this);
        initViews();

    }

    /**
     * @comments 初始化各个控件
     */
    private void initViews() {

        pointsView = (ImageView) findViewById(R.id.point);

        // Five pages of up to 20 smileys each, so at most indices 0 to 99 appear.
        pageViews = new ArrayList<View>();
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));

        img_emjoy = (ImageView) findViewById(R.id.img_emjoy);
        img_pic = (ImageView) findViewById(R.id.img_pic);

        // Both icons route to onClick, which tells them apart by view ID.
        img_emjoy.setOnClickListener(this);
        img_pic.setOnClickListener(this);

        ivPic = (ImageView) findViewById(R.id.image_photo);
        btnSend = (Button) findViewById(R.id.btn_send);
        btSendPic = (Button) findViewById(R.id.bt_send);
        image_remove = (ImageView) findViewById(R.id.image_remove);

        img_layout = findViewById(R.id.img_layout);
        paizhao = findViewById(R.id.paizhao);

        editText = (EditText) findViewById(R.id.edit_content);

        layout_smiley = findViewById(R.id.layout_smiley);
        layout_pic = findViewById(R.id.layout_pic);

        button_layout = findViewById(R.id.button_layout);
        btAblum = (Button) findViewById(R.id.bt_ablum);
        btCamera = (Button) findViewById(R.id.bt_camera);
        image_from_camera = (Button) findViewById(R.id.image_from_camera);
        image_from_album = (Button) findViewById(R.id.image_from_album);
        fl_newPaiZhao = (FrameLayout) findViewById(R.id.fl_newPaiZhao);
        layout_content = (RelativeLayout) findViewById(R.id.layout_content);

        image_from_camera.setOnClickListener(this);
        image_from_album.setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The pager serves the prebuilt grids rather than creating pages on demand.
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.setCurrentItem(0);

        // Initial dots for page 0; later pages are drawn by MyOnPageChangeListener.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(2), dip2px(20));
        pointsView.setImageBitmap(localBitmap);
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        // Fires only when focus is gained, and unlike the edit_content click it also hides
        // button_layout but leaves both icons unchanged.
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 当编辑框获取焦点时，表情界面、图片界面都要消失
                    layout_smiley.setVisibility(View.GONE);
                    layout_pic.setVisibility(View.GONE);
                    button_layout.setVisibility(View.GONE);
                }
            }
        });
        // A click on an already focused field causes no focus change, so the click path through
        // onClick also closes the panels and resets both icons.
        editText.setOnClickListener(this);
        editText.setOnClickListener(this);
        // Starts with the text row showing and the photo frame hidden; the img_pic click swaps
        // them.
        fl_newPaiZhao.setVisibility(View.GONE);
        layout_content.setVisibility(View.VISIBLE);
    }

    /**
     * @param index 下标
     * @return GridView
     * @comments 创建GridView关联系表情
     */
    private GridView createGridView(int index) {
        // The page index picks a slice of 20 resource IDs: index 2 covers 40 to 59, and end is
        // capped at the array length for the last page.
        final int start = 20 * index;
        int end = 20 * (index + 1);
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length) {
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        }
        // Smiley cells sit at positions 0 to close - start - 1, so start + position equals close
        // only on the appended delete cell; with 20 smileys on a page that is position 20.
        final int close = end;

        GridView view = new GridView(mContext);
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = start; i < end; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[i]);
            listItems.add(listItem);
        }
        // The delete cell is added after the slice, so it is always the grid's last cell.
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.close);
        listItems.add(listItem);

        SimpleAdapter simpleAdapter = new SimpleAdapter(mContext, listItems, R.layout.team_layout_single_expression_cell, new String[]{"image"},
                new int[]{R.id.image});

        view.setAdapter(simpleAdapter);
        // Seven columns fit a full page of 21 cells in exactly three rows.
        view.setNumColumns(7);
        view.setBackgroundColor(getResources().getColor(R.color.smiley_color));
        view.setHorizontalSpacing(1);
        view.setVerticalSpacing(1);
        view.setSelector(R.color.smiley_color);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        view.setGravity(Gravity.CENTER);
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 最后一格是删除键
                if (start + position != close) {
                    // Adds the smiley's converted text at the end of the field, not at the cursor.
                    String str = parser.mSmileyTexts[start + position];
                    editText.append(parser.replace(str));
                } else {
                    // A synthetic DEL key-down makes the field delete as a hardware backspace
                    // would.
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_emjoy:// 表情图标
                // isShown is true only if the panel and all its ancestors are visible. Opening
                // smileys first closes the picture panel and re-enables the send button with its
                // normal background.
                if (layout_pic.isShown()) {
                    img_pic.setImageResource(R.drawable.icons_camera_normal);
                    layout_pic.setVisibility(View.GONE);
                    button_layout.setVisibility(View.GONE);
                    img_layout.setVisibility(View.GONE);
                    btnSend.setBackgroundResource(R.drawable.border_login_select);
                    btnSend.setEnabled(true);
                }
                // Smiley panel open: close it, restore the emoji icon and toggle the soft keyboard
                // back.
                if (layout_smiley.isShown()) {
                    img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
                    layout_smiley.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // While smileys are shown the icon shows a keyboard; the branch above restores
                    // the emoji icon.
                    img_emjoy.setImageResource(R.drawable.keyboard);
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到窗口的令牌
                    // windowToken－－具有焦点的窗口的令牌。
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    }
                    // The Handler is created on the UI thread that runs onClick, so handleMessage,
                    // and with it show(), runs there; the worker thread only queues a message to
                    // arrive 100 ms later, after the keyboard has been asked to hide.
                    // handleMessage ignores the message code.
                    Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            show();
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
            case R.id.img_pic:// 图片图标
                // Every click swaps the text row for the photo frame and resets the emoji icon,
                // whether the picture panel then opens or closes.
                fl_newPaiZhao.setVisibility(View.VISIBLE);
                layout_content.setVisibility(View.GONE);
                img_emjoy.setImageResource(R.drawable.icons_emoji_normal);
                paizhao.setVisibility(View.VISIBLE);
                if (layout_smiley.isShown()) {
                    layout_smiley.setVisibility(View.GONE);
                }
                // Picture panel open: close it together with its buttons and paizhao, and toggle
                // the soft keyboard.
                if (layout_pic.isShown()) {
                    img_pic.setImageResource(R.drawable.icons_camera_normal);
                    paizhao.setVisibility(View.GONE);
                    layout_pic.setVisibility(View.GONE);
                    button_layout.setVisibility(View.GONE);
                    img_layout.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 得到窗口的令牌
                    // windowToken－－具有焦点的窗口的令牌。
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(), 0);
                    }
                    // Same delayed path as the smiley branch, ending in showpic instead of show.
                    Handler handler = new Handler() {
                        public void handleMessage(Message msg) {
                            showpic();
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
            case R.id.edit_content:// 输入框
                // Closes both panels and restores both icons, covering clicks that bring no focus
                // change.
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
     * Opens on the first smiley page; if the pager was on another page, onPageSelected fires and
     * redraws the dots.
     */
    private void show() {
        layout_smiley.setVisibility(View.VISIBLE);
        viewPager.setCurrentItem(0);
    }

    /**
     * Pages are the prebuilt grids: instantiateItem adds one to the pager and returns the page
     * itself as its key, which is why isViewFromObject is an identity check. destroyItem only
     * detaches the page, so it can be added again later.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        @Override
        public void finishUpdate(View container) {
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
            return view == object;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * No pager state is saved, so the current smiley page is not restored with the view.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * Opens the picture panel and marks the camera icon pressed; the closing paths in onClick
     * restore the normal icon.
     */
    private void showpic() {
        //发送图片

        layout_pic.setVisibility(View.VISIBLE);
        img_pic.setImageResource(R.drawable.icons_camera_press);
    }

    /**
     * Bottom-anchored, full-width dialog using the pop_camera layout; it fills the outer tv_1,
     * tv_2 and tv_4 fields and listens to clicks on all three.
     */
    class ViolationDialog extends Dialog implements View.OnClickListener {
        public ViolationDialog(Context context) {
            super(context, R.style.Theme_dialog);
            setContentView(R.layout.pop_camera);
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = LayoutParams.MATCH_PARENT;
            dialogWindow.setAttributes(lp);
            tv_1 = (TextView) findViewById(R.id.tv_take_picture);
            tv_2 = (TextView) findViewById(R.id.tv_photo_album);
            tv_4 = (TextView) findViewById(R.id.tv_cancel);
            tv_1.setOnClickListener(this);
            tv_2.setOnClickListener(this);
            tv_4.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Converts dp to pixels, truncating; at density 3.0, dip2px(2) gives 6.
     */
    public int dip2px(int dips) {
        DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips, localDisplayMetrics);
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
            // Redraws the dots for the newly selected page out of pageViews.size() pages.
            viewPager.setCurrentItem(index);
            Bitmap localBitmap = ImageUtil.drawPoints(index, pageViews.size(), dip2px(2), dip2px(20));
            pointsView.setImageBitmap(localBitmap);
        }

    }

}
