/*
 * Runs a screen for composing a travel-guide post made of a place, a recommended month, a title
 * and a body that can hold inline photos and smileys, and sends it to the server as JSON. initView
 * wires the views, the five-page smiley pager and the month list, and hasCache then refills the
 * fields from per-user draft files in app-private storage. Pressing back, or the title-bar back
 * arrow when something has been entered, opens saveContent's dialog, which either writes those
 * draft files or deletes them. Submitting validates the four fields, encodes each picked photo
 * still referenced in the body, posts to "/topicdda/app/saveDda.shtml", and Response handles the
 * reply. Photos arrive through CameraUtil and onActivityResult and are embedded by addImage as
 * text tags carrying an image span.
 */
package com.eltalia.Ui.community.ddd;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eltalia.R;
import com.eltalia.Ui.Main.common.LaywerDialog;
import com.eltalia.Ui.community.cyh.ZJYActivity;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.BitmapUtils;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageSpan;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.View.ChooseMoneyLayout4cyh;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TourStrategyActivity extends JsonActivity implements View.OnClickListener {
    /**
     * Created in the submit branch of onClick just before the request is posted; Response stops it
     * when the server reports a failure.
     */
    private AnimationDrawable animationDrawable;
    private ImageView ivProgress;
    private LinearLayout llProgress;
    private TextView tv_land, tv_month;
    private View llTopicLand, llMonth;
    private List<String> optionsList;
    private String userid;
    private ImageView ivSmile, ivCamera;
    private String a;
    private String b;
    private Button btn;
    private PopupWindow popupWindow, popupWindow2;
    private TextView tv_1, tv_2, tv4;
    /**
     * Shared by the popup's camera and album actions and by onActivityResult, which asks it for
     * the Uri of a camera capture.
     */
    private CameraUtil cameraUtil;
    private String path = "";
    /**
     * Every photo path picked in this session, in pick order. At submit, only the paths whose text
     * still appears in the body are encoded and sent, so deleting a photo tag from the body also
     * drops its upload.
     */
    private ArrayList<String> paths;
    /**
     * Placement flag read by initPopupWindow; it holds an ordinal of ZJYActivity.Location, and the
     * camera button sets it to BOTTOM before each popup.
     */
    private int from = 0, from2 = 0;
    private EditText etTitle, etText;

    private View layoutSmiley;
    private ChooseMoneyLayout4cyh gv;
    private ImageView ivDown;
    private static final int SETCITY_FROM = 1;
    private ViewPager viewPager;
    /**
     * The five smiley GridViews, built once in initView; the pager adapter and the page indicator
     * both read this list.
     */
    private List<View> pageViews;
    private ImageView pointsView;
    /**
     * Used by the smiley grids to map a clicked cell to its text code and to turn that code into
     * the spanned text that is inserted.
     */
    private SmileyParser parser;
    private String city;
    private View popupWindowView, popupWindowView2;
    private String month;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_di_di_da);
        ExitUtil.getInstance().addActivity(this);
        // userid must be read before initView and hasCache, because every draft file name begins
        // with it; an empty or missing id still yields names such as "land.txt".
        userid = ShareUtil.getString(TourStrategyActivity.this, "userid");
        setTitleText("旅游攻略");
        setRightText("提交");
        paths = new ArrayList<>();
        initView();
        // Runs after initView because it writes straight into tv_land, tv_month, etTitle and
        // etText.
        hasCache();
    }

    private void initView() {
        ivProgress = (ImageView) findViewById(R.id.iv_progress);
        llProgress = (LinearLayout) findViewById(R.id.ll_progress);
        llTopicLand = findViewById(R.id.ll_topic_land);
        llMonth = findViewById(R.id.ll_month);
        llTopicLand.setOnClickListener(this);
        llMonth.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pointsView = (ImageView) findViewById(R.id.point);//小点
        ivSmile = (ImageView) findViewById(R.id.iv_emoji);
        ivCamera = (ImageView) findViewById(R.id.iv_camera);
        layoutSmiley = findViewById(R.id.layout_smiley);
        tv_land = (TextView) findViewById(R.id.tv_land);
        tv_month = (TextView) findViewById(R.id.tv_month);

        etText = (EditText) findViewById(R.id.et_text);
        // Returning true consumes every IME action on the body field, so the keyboard's action key
        // does not run its default action there.
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return true;

            }
        });
        // Focusing either text field closes the smiley panel and resets the emoji icon, so the
        // keyboard and the panel are not shown together.
        etText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (layoutSmiley.isShown()) {
                        Picasso.with(TourStrategyActivity.this).load(R.drawable.icons_emoji_normal).into(ivSmile);
                        layoutSmiley.setVisibility(View.GONE);

                    }
                }
            }
        });
        etTitle = (EditText) findViewById(R.id.et_title);
        etTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (layoutSmiley.isShown()) {
                        Picasso.with(TourStrategyActivity.this).load(R.drawable.icons_emoji_normal).into(ivSmile);
                        layoutSmiley.setVisibility(View.GONE);

                    }
                }
            }
        });
        ivDown = (ImageView) findViewById(R.id.iv_down);
//        返回键
        getTitleBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without a prompt only when both text fields are blank after trimming and
                // both pickers still show their prompt strings; any other state goes through the
                // save-draft dialog.
                if (TextUtils.isEmpty(etTitle.getText().toString().trim()) && TextUtils.isEmpty(etText.getText().toString().trim())
                        && tv_land.getText().toString().trim().equals("选择旅游地点") && tv_month.getText().toString().trim().equals("推荐出游时间")) {
                    finish();
                } else {
                    saveContent();
                }
            }
        });
        ivDown.setOnClickListener(this);
        etTitle.setOnClickListener(this);
        etText.setOnClickListener(this);
        cameraUtil = new CameraUtil(this);
        setListener();
//        表情控件初始化
        parser = new SmileyParser(this);
        pageViews = new ArrayList<View>();
        // Five pages of 20 smileys each, every page ending in a delete cell; see createGridView
        // for how the indices are split.
        pageViews.add(createGridView(0));
        pageViews.add(createGridView(1));
        pageViews.add(createGridView(2));
        pageViews.add(createGridView(3));
        pageViews.add(createGridView(4));

        //设置适配器
        viewPager.setAdapter(new MyPagerAdapter());
        //设置viewpager初始化文， 默认第一页
        viewPager.setCurrentItem(0);

        // Draws the indicator bitmap with page 0 selected out of pageViews.size() pages;
        // MyOnPageChangeListener redraws it with the same sizes on each page change.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(),
                dip2px(3), dip2px(17));
        pointsView.setImageBitmap(localBitmap);

        //设置滑动监听;
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
//        月份
        optionsList = new ArrayList<>();
        // Must fill optionsList before the month picker opens, since the picker's selection index
        // is looked up in this list.
        initOptionsList();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isGo;
        // The back key is not passed to super.onKeyDown; it always opens the save-draft dialog,
        // and the dialog's buttons are what finish the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            isGo = false;
            saveContent();
        } else {
            isGo = super.onKeyDown(keyCode, event);
        }
        return isGo;
    }

    /**
     * Restores up to four drafts: place, month, title and body, each from its own file named
     * userid plus a suffix. A missing file leaves its view as laid out, and a read error is only
     * printed.
     */
    private void hasCache() {
//        返回键缓存
        File file = new File(getFilesDir(), userid + "land.txt");
        if (file.exists()) {
            try {
                FileInputStream is = openFileInput(userid + "land.txt");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                // Copies the file in 1024-byte chunks until read returns -1; toString then decodes
                // the bytes with the platform default charset, the same charset String.getBytes
                // used when saveContent wrote them.
                while ((length = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                is.close();
                bos.close();
                String str = bos.toString();  // 字节数组输出流转成字符串输出
                if (str != null) {
                    // The restored place is shown in the normal text color, the same color the
                    // month picker applies after a real choice.
                    tv_land.setTextColor(getResources().getColor(R.color.black_text));
                    tv_land.setText(str);    //优先选择之前缓存的数据
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File file2 = new File(getFilesDir(), userid + "month.txt");
        if (file2.exists()) {
            try {
                FileInputStream is = openFileInput(userid + "month.txt");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                is.close();
                bos.close();
                String str = bos.toString();  // 字节数组输出流转成字符串输出
                if (str != null) {
                    tv_month.setTextColor(getResources().getColor(R.color.black_text));
                    tv_month.setText(str);    //优先选择之前缓存的数据
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File title = new File(getFilesDir(), userid + "title.txt");
        if (title.exists()) {
            try {
                FileInputStream is = openFileInput(userid + "title.txt");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                is.close();
                bos.close();
                String str = bos.toString();  // 字节数组输出流转成字符串输出
                if (str != null) {
                    etTitle.setText(str);    //优先选择之前缓存的数据
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        File text = new File(getFilesDir(), userid + "text.txt");
        if (text.exists()) {
            try {
                FileInputStream is = openFileInput(userid + "text.txt");
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length = -1;
                while ((length = is.read(buffer)) != -1) {
                    bos.write(buffer, 0, length);
                }
                is.close();
                bos.close();
                String str = bos.toString();  // 字节数组输出流转成字符串输出
                // Photo thumbnails are decoded at a quarter of the screen width and height, the
                // same size addImage uses, so a restored draft looks as it did when it was
                // composed.
                WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int heigth = wm.getDefaultDisplay().getHeight();
                if (str != null) {
                    // Finds each photo tag that addImage wrote, such as <tup
                    // luj="/storage/emulated/0/DCIM/a.jpg"/>, and puts an image span back over it.
                    Pattern pattern = Pattern.compile("<tup[^>]*/>");   // 正则表达式匹配
                    Matcher matcher = pattern.matcher(str);
                    SpannableString spannableString = new SpannableString(str);
                    // 循环遍历字符串， 选出符合正则表达式的字符串特殊处理
                    while (matcher.find()) {
                        String substring = str.substring(matcher.start(), matcher.end());
                        // The path runs from "/storage/emulated/0" up to the last
                        // quote-slash-bracket; for the example tag this gives
                        // "/storage/emulated/0/DCIM/a.jpg". A tag without that prefix, or one
                        // whose file no longer decodes, is left as plain text.
                        int pathStart = substring.indexOf("/storage/emulated/0");
                        int pathEnd = substring.lastIndexOf("\"/>");
                        if (pathStart < 0 || pathEnd < pathStart) {
                            continue;
                        }
                        String pathString = substring.substring(pathStart, pathEnd);
                        Log.i("/storage/emulated/0", "   substring   " + substring + "    pathString   " + pathString);
                        Log.i("/storage/emulated/0", "   land   " + str);
                        Bitmap bitmap = BitmapUtils.decodeScaleImage(pathString, width / 4, heigth / 4);
                        if (bitmap == null) {
                            continue;
                        }
                        ImageSpan imageSpan = new ImageSpan(this, bitmap, pathString);
                        spannableString.setSpan(imageSpan, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Second pass over the same string: each smiley code that SmileyParser's
                    // pattern matches gets a 30 by 30 pixel drawable aligned to the baseline, so
                    // photos and smileys both show from a single saved string.
                    SmileyParser smileyParser = new SmileyParser(this);
                    //正则表达式匹配
                    Matcher matcher2 = smileyParser.mPattern.matcher(str);
                    while (matcher2.find()) {
                        //利用字符串去匹配表情
                        String faceKey = matcher2.group();
                        //通过正则表达式匹配缓存表情的Map得到相应键对应的值，系统表情
                        int temp = smileyParser.mSmileyToRes.get(faceKey);
                        Drawable drawable = this.getResources()
                                .getDrawable(temp);
                        drawable.setBounds(0, 0, 30, 30);
                        spannableString.setSpan(new android.text.style.ImageSpan(drawable,
                                android.text.style.ImageSpan.ALIGN_BASELINE), matcher2.start(),
                                matcher2.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Inserts at the current cursor rather than replacing the field's text; the
                    // spans go in with the text because it is a SpannableString.
                    etText.getText().insert(etText.getSelectionStart(), spannableString);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks whether to keep a draft. "取消" deletes all four draft files and leaves; "确定" writes the
     * current values and leaves. A new dialog and view are built on each call.
     */
    private void saveContent() {
        final LaywerDialog dialog = new LaywerDialog(TourStrategyActivity.this, R.style.Dialog);
        LayoutInflater inflater = LayoutInflater.from(TourStrategyActivity.this);
        final View dialogView = inflater.inflate(R.layout.dialog_glyx_style, null);
        TextView tvPositive = (TextView) dialogView.findViewById(R.id.tv_positive);
        TextView tvNegative = (TextView) dialogView.findViewById(R.id.tv_negative);
        TextView tvTitle = (TextView) dialogView.findViewById(R.id.tv_title);
        tvTitle.setText("保存草稿箱？");
        tvPositive.setText("确定");
        tvNegative.setText("取消");
        tvNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDrafts();
                dialog.dismiss();
                finish();
            }
        });
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Place and month are written only when they differ from their prompt strings; in
                // that case the existing file is not touched.
                if (!tv_land.getText().toString().equals("选择旅游地点")) {
                    try {
                        FileOutputStream fos = openFileOutput(userid + "land.txt", Context.MODE_PRIVATE);
                        fos.write(tv_land.getText().toString().trim().getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
//                月份
                if (!tv_month.getText().toString().equals("推荐出游时间")) {
                    try {
                        FileOutputStream fos = openFileOutput(userid + "month.txt", Context.MODE_PRIVATE);
                        fos.write(tv_month.getText().toString().trim().getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
//               标题
                if (etTitle.getText().toString().trim() != null && etTitle.getText().toString().trim().length() > 0) {
                    try {
                        FileOutputStream fos = openFileOutput(userid + "title.txt", Context.MODE_PRIVATE);
                        fos.write(etTitle.getText().toString().trim().getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    deleteFile(userid + "title.txt");
                }
//                正文
                if (etText.getText().toString().trim() != null && etText.getText().toString().trim().length() > 0) {
                    try {
                        FileOutputStream fos = openFileOutput(userid + "text.txt", Context.MODE_PRIVATE);
                        // Only the plain text is saved and spans are lost, but the photo tags and
                        // smiley codes stay in that text, which is what hasCache parses to rebuild
                        // both.
                        fos.write(etText.getText().toString().trim().getBytes());
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    deleteFile(userid + "text.txt");
                }
                if (tv_land.getText() != null || tv_month.getText() != null || etTitle.getText() != null || etText.getText() != null) {
                    finish();
                }
            }
        });
        dialog.addContentView(dialogView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
    }

    /**
     * Deletes the four draft files. deleteFile returns false for a file that is not there.
     */
    private void deleteDrafts() {
        // Called from the dialog's cancel button and after a successful post, so a sent post
        // leaves no draft behind.
        deleteFile(userid + "land.txt");
        deleteFile(userid + "month.txt");
        deleteFile(userid + "title.txt");
        deleteFile(userid + "text.txt");
    }

    //    选择月份
    private void initOptionsList() {
        // Order matters: the picker returns an index, so index 0 gives "一月" and index 11 gives
        // "十二月".
        optionsList.add("一月");
        optionsList.add("二月");
        optionsList.add("三月");
        optionsList.add("四月");
        optionsList.add("五月");
        optionsList.add("六月");
        optionsList.add("七月");
        optionsList.add("八月");
        optionsList.add("九月");
        optionsList.add("十月");
        optionsList.add("十一月");
        optionsList.add("十二月");
    }

    private void setListener() {
        llTopicLand.setOnClickListener(this);
        llMonth.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivSmile.setOnClickListener(this);
        // The title bar's right text, set to "提交" in onCreate, is the submit button; onClick
        // handles it under R.id.tv_basetitle_ok.
        getTvBaseRight().setOnClickListener(this);
    }

    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        switch (url) {
            case "/topicdda/app/saveDda.shtml":
                //发布成功，发送广播刷新适配器，结束地图选择城市页面
                if (code.equals("1")) {
                    Toast.makeText(TourStrategyActivity.this, "发布成功", Toast.LENGTH_SHORT).show();
                    if (DDDSelectActivity.instance != null) {
                        DDDSelectActivity.instance.finish();
                    }
                    deleteDrafts();
                    Intent intent = new Intent();
                    intent.setAction("cn.action.refreshAdapter");
                    sendBroadcast(intent);
                    finish();
                } else {
                    // animationDrawable and the progress layout were set up in onClick before the
                    // request went out; undoing them and making the submit text clickable again
                    // lets the user retry.
                    animationDrawable.stop();
                    llProgress.setVisibility(View.GONE);
                    getTvBaseRight().setClickable(true);
                    UiUtils.getSingleToast(TourStrategyActivity.this, msg);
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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //输入完成点击表情
            case R.id.et_text:
                if (layoutSmiley.isShown()) {
                    Picasso.with(this).load(R.drawable.icons_emoji_normal).into(ivSmile);
                    layoutSmiley.setVisibility(View.GONE);
                }
                break;
            case R.id.et_title:
                if (layoutSmiley.isShown()) {
                    Picasso.with(this).load(R.drawable.icons_emoji_normal).into(ivSmile);
                    layoutSmiley.setVisibility(View.GONE);
                }
                break;
            //关闭软键盘下按钮
            case R.id.iv_down: {
                if (layoutSmiley.isShown()) {
                    Picasso.with(this).load(R.drawable.icons_emoji_normal).into(ivSmile);
                    layoutSmiley.setVisibility(View.GONE);
                }
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                break;
            }
            case R.id.iv_camera:
                // Forces the bottom placement, so initPopupWindow builds a full-width popup
                // anchored at the bottom edge.
                from = ZJYActivity.Location.BOTTOM.ordinal();
                initPopupWindow();
                break;
            case R.id.iv_emoji:
                if (layoutSmiley.isShown()) {
                    Picasso.with(this).load(R.drawable.icons_emoji_normal).into(ivSmile);
                    layoutSmiley.setVisibility(View.GONE);
                } else {
                    Picasso.with(this).load(R.drawable.icons_emoji_press).into(ivSmile);
                    layoutSmiley.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_basetitle_ok:
                // Clickability works as an in-flight flag. It is cleared before the request is sent,
                // as without network the failure reply comes inside PostJson, and restored only on
                // failure.
                if (getTvBaseRight().isClickable()) {
//                    选择地点
                    if (tv_land.getText().toString().trim().equals("选择旅游地点")) {
                        UiUtils.getSingleToast(TourStrategyActivity.this, "请选择旅游地点");
                        return;
                    }
//                    选择出游时间
                    if (tv_month.getText().toString().trim().equals("推荐出游时间")) {
                        UiUtils.getSingleToast(TourStrategyActivity.this, "请选择推荐出游时间");
                        return;
                    }
//                    标题
                    if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
                        UiUtils.getSingleToast(TourStrategyActivity.this, "请输入标题");
                        return;
                    }
//                    内容
                    if (TextUtils.isEmpty(etText.getText().toString().trim())) {
                        UiUtils.getSingleToast(TourStrategyActivity.this, "请输入内容");
                        return;
                    }
                    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                    llProgress.setVisibility(View.VISIBLE);
                    ivProgress.setImageResource(R.drawable.guide_img_star);
                    animationDrawable = (AnimationDrawable) ivProgress.getDrawable();
                    animationDrawable.start();
                    HashMap<String, Object> params = new HashMap<>();
                    Map<String, String> pic = new HashMap<>();
                    // Each picked path still present in the body is compressed by
                    // ImageUtil.getimage and Base64-encoded. Because the map is keyed by path, the
                    // same photo inserted twice is sent once.
                    for (String path : paths) {
                        if (etText.getText().toString().contains(path)) {
                            Bitmap bitmap = ImageUtil.getimage(path, 80, 400, 400);
                            pic.put(path, ImageUtil.bitmapToBase64("", bitmap));
                        }
                    }
                    month = tv_month.getText().toString();
                    if (month != null && month.length() < 2) {
                        month = "0" + month;
                    }
                    city = tv_land.getText().toString().trim();
                    // ztnr carries the raw body with its <tup luj="path"/> tags and smiley codes,
                    // and nrtp maps those same path strings to their encoded images, so the two
                    // can be matched on the path.
                    String content = etText.getEditableText().toString();
                    params.put("userid", ShareUtil.getString(TourStrategyActivity.this, "userid"));
                    params.put("username", ShareUtil.getString(TourStrategyActivity.this, "username"));
                    params.put("ggd", city);
                    params.put("tjyf", month);
                    params.put("ztlx", "2");
                    params.put("ztbt", etTitle.getText().toString());
                    params.put("ztnr", content);
                    params.put("nrtp", pic);
                    getTvBaseRight().setClickable(false);
                    getJsonUtil().PostJson(this, "/topicdda/app/saveDda.shtml", params);
                }
                break;
            case R.id.ll_month:
                // A new picker is built on every tap; the chosen month replaces the prompt text
                // and turns it to the normal text color, which is what lets both the submit check
                // and saveContent treat the month as chosen.
                OptionsPickerView optionsPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String tx = optionsList.get(options1);
                        tv_month.setText(tx);
                        tv_month.setTextColor(getResources().getColor(R.color.black_text));
                    }
                }).setSubmitColor(getResources().getColor(R.color.black_text))
                        .setCancelColor(getResources().getColor(R.color.black_text)).build();
                optionsPickerView.setPicker(optionsList);
                optionsPickerView.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // REQUEST_ALBUM reads the chosen image's Uri from the result intent; REQUEST_CAMERA uses the Uri that
            // cameraUtil holds for the capture.
            case CameraUtil.REQUEST_ALBUM:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    // Resolves the Uri to a file path so it can be decoded, stored in paths and
                    // written into the body's tag text.
                    path = CameraUtil.getPath(this, uri);
                    paths.add(path);
                    addImage(path);
                }
                break;
            case CameraUtil.REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    Uri uri = cameraUtil.getPhotoUri();
                    path = CameraUtil.getPath(this, uri);
                    addImage(path);
                    paths.add(path);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds smiley page i from indices i*20 up to, but not including, the smaller of (i+1)*20 and
     * the number of smileys, and then adds one delete cell. For i = 1 the cells show smileys 20 to
     * 39 and the delete cell sits at position 20.
     */
    private GridView createGridView(final int i) {
        final GridView gridView = new GridView(getApplicationContext());

        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        final int start = i * 20;
        int end = (i + 1) * 20;
        if (end > SmileyParser.DEFAULT_SMILEY_RES_IDS.length)
            end = SmileyParser.DEFAULT_SMILEY_RES_IDS.length;
        // close is one past the page's last smiley, so the delete cell, at position end - start,
        // is the only cell where start + position equals close; for i = 1 that is 1 + 20 = 40...
        // more exactly start 20 plus position 20, which gives 40.
        final int close = end;
        for (int k = start; k < end; k++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put("image", SmileyParser.DEFAULT_SMILEY_RES_IDS[k]);
            listItems.add(listItem);
        }
        Map<String, Object> listItem = new HashMap<String, Object>();
        listItem.put("image", R.drawable.shanchu);
        listItems.add(listItem);

        SimpleAdapter simpleAdapter = new SimpleAdapter(
                getApplicationContext(), listItems,
                R.layout.team_layout_single_expression_cell,
                new String[]{"image"}, new int[]{R.id.image,});
        gridView.setAdapter(simpleAdapter);
        gridView.setNumColumns(7);
        gridView.setBackgroundColor(getResources().getColor(R.color.mall_white));
        gridView.setHorizontalSpacing(1);
        gridView.setVerticalSpacing(1);
        gridView.setSelector(R.color.smiley_color);
        gridView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        gridView.setGravity(Gravity.CENTER);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Maps the clicked cell back to its global smiley index, for example start 20 plus
                // position 5 gives smiley 25.
                int count = start + position;
                if (count != close) {
                    //插入
                    String str = parser.mSmileyTexts[start + position];
                    int index = etText.getSelectionStart();//获取光标所在位置
                    Editable edit = etText.getEditableText();//获取EditText的文字
                    // A cursor at the end of the text, or no cursor at all (-1), appends; any
                    // other cursor inserts the smiley's spanned text at that spot.
                    if (index < 0 || index >= edit.length()) {
                        edit.append(parser.replace(str));
                    } else {
                        edit.insert(index, parser.replace(str));//光标所在位置插入文字
                    }
                } else {
                    //删除
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    etText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                }
            }
        });
        return gridView;
    }


    //dip转为PX
    public int dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    //表情分页适配器
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView(pageViews.get(arg1));
        }

        @Override
        public void finishUpdate(View arg0) {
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
            return arg0 == arg1;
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

    // 表情随滑动变化
    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            viewPager.setCurrentItem(arg0);
            Bitmap localBitmap = ImageUtil.drawPoints(arg0, pageViews.size(),
                    dip2px(3), dip2px(17));
            pointsView.setImageBitmap(localBitmap);
        }
    }

    public enum Location {
        LEFT, RIGHT, TOP, BOTTOM
    }

    /**
     * Shows the take-photo / album / cancel sheet. The content view is inflated once and reused,
     * while the click listeners and the PopupWindow are created anew on each call, so popupWindow
     * always refers to the popup on screen.
     */
    protected void initPopupWindow() {
        if (popupWindowView == null) {
            popupWindowView = LayoutInflater.from(this).inflate(
                    R.layout.pop_camera, null);
        }
        tv_1 = (TextView) popupWindowView.findViewById(R.id.tv_take_picture);
        tv_2 = (TextView) popupWindowView.findViewById(R.id.tv_photo_album);
        tv4 = (TextView) popupWindowView.findViewById(R.id.tv_cancel);
        tv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first makes the dim background come back through popupDismissListener
                // before the camera starts; the photo later arrives in onActivityResult as
                // REQUEST_CAMERA.
                try {
                    popupWindow.dismiss();
                    cameraUtil.getImageFromCamera();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    popupWindow.dismiss();
                    cameraUtil.getImageFromAlbum();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Bottom placement gives a popup that is full width and only as tall as its content; any
        // other value of from gives three quarters of the screen width at full height.
        if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
            popupWindow = new PopupWindow(popupWindowView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
        } else {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();

            popupWindow = new PopupWindow(popupWindowView, width * 3 / 4,
                    WindowManager.LayoutParams.MATCH_PARENT, true);
        }
        if (ZJYActivity.Location.LEFT.ordinal() == from) {
        } else if (ZJYActivity.Location.RIGHT.ordinal() == from) {
            // Only the RIGHT placement sets an animation style; LEFT and BOTTOM keep the default.
            popupWindow.setAnimationStyle(R.style.AnimationLeftFade);
        } else if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
        }
        // 实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        // Sets a white background drawable on the popup; with a background set, a focusable
        // PopupWindow can also be dismissed by touching outside it or by pressing back.
        popupWindow.setBackgroundDrawable(dw);

        if (ZJYActivity.Location.LEFT.ordinal() == from) {
            // 设置菜单显示的位置
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_di_di_da, null),
                    Gravity.LEFT, 0, 500);
        } else if (ZJYActivity.Location.RIGHT.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_di_di_da, null),
                    Gravity.RIGHT, 0, 500);
        } else if (ZJYActivity.Location.BOTTOM.ordinal() == from) {
            popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_di_di_da, null),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        // Dims the whole activity window to half opacity while the popup is open; the dismiss
        // listener set next restores it to 1 however the popup closes.
        backgroundAlpha(0.5f);
        // 添加pop窗口关闭事件
        popupWindow.setOnDismissListener(new popupDismissListener());

    }

    class popupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }

    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window's alpha attribute: 1 is fully opaque and 0.5 is used while the photo
        // popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * Inserts a photo at the cursor as text of the form newline, <tup luj="path"/>, newline, and
     * covers it with an ImageSpan so the thumbnail is shown instead of the tag. The tag text is
     * what saveContent stores, what hasCache parses, and what submit searches to choose which
     * paths to upload.
     */
    public void addImage(String filePath) {
        SpannableString spannable = new SpannableString("\n<tup luj=\"" + filePath + "\"/>\n");
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int heigth = wm.getDefaultDisplay().getHeight();
        Log.i("/storage/emulated/0", "      " + filePath);
        Bitmap bitmap = BitmapUtils.decodeScaleImage(filePath, width / 4, heigth / 4);
        // When the file cannot be decoded nothing is inserted into the body, although
        // onActivityResult still records the path in paths.
        if (null != bitmap) {
            ImageSpan span = new ImageSpan(this, bitmap, filePath);
            // The span starts at index 1, so the leading newline stays visible text and the image
            // sits on its own line. For filePath "/x.jpg" the string is 21 characters long and the
            // span covers indices 1 to 21.
            spannable.setSpan(span, 1, spannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            etText.getText().insert(etText.getSelectionStart(), spannable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean done;
        // On a finger-down outside the focused EditText, the keyboard is hidden before the normal
        // dispatch runs. All other actions take the same window-then-onTouchEvent path that
        // Activity's default dispatch uses.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();//获得焦点控件
            if (isShouldHideInput(v, ev)) {//点击了其他区域
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);//输入法管理对象
                if (imm != null) {
                    //隐藏输入法
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

            }
            done = super.dispatchTouchEvent(ev);
        } else
            done = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
        return done;
    }

    /**
     * 根据当前的操作行为判断是否隐藏软键盘
     * * @param v 当前获得焦点的控件
     * * @param event 当前发生的事件
     * * @return true表示需要隐藏，false表示不需要隐藏
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Tests the touch against the focused EditText's rectangle in window coordinates. For a
        // field at (40, 200) that is 300 by 60, only 40 < x < 340 and 200 < y < 260 count as
        // inside, and since the bounds are strict a touch exactly on an edge counts as outside. A
        // null or non-EditText focus never hides the keyboard.
        if (v != null && v instanceof EditText) {
            //得到当前的editText的ID,及上下两边左右两边的x,y坐标
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                //说明点击的是editText.不应该隐藏
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
