/*
 * Activity for writing a post: text, up to six images from the camera or gallery, and emoji picked
 * from a five-page pager. Each added image goes into three lists kept in step: scaled bitmaps for
 * the grid, Base64 strings for upload and file paths for the full-size viewer. Adds and removes
 * touch the same index in all three, so index i always names one image. The send button posts the
 * user id, trimmed text and Base64 list as JSON. Response then closes the loading dialog and
 * either finishes the screen after setting a refresh flag, or re-enables the button.
 */
package com.eltalia.lichenqi_activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
import com.eltalia.Ui.find.DensityUtil;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.DialogUtils;
import com.eltalia.Utils.GsonUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.eltalia.Utils.SmileyParser;
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.eltalia.lichenqi_activity.util.ChooseBrandItemDecoration;
import com.eltalia.lichenqi_activity.util.GetSmileView;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for composing a post; JsonActivity supplies the title bar, the right-hand send view, the
 * JSON poster and the Response callback used below.
 */
public class SendXinQuanActivity extends JsonActivity {

    @BindView(R.id.edit_content)
    EditText edit_content;
    @BindView(R.id.recyclerView_pics)
    RecyclerView recyclerView_pics;
    @BindView(R.id.tv_size)
    TextView tv_size;
    @BindView(R.id.ll_selec_imgs)
    RelativeLayout ll_selec_imgs;
    @BindView(R.id.point)
    ImageView point;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.ll_down)
    LinearLayout ll_down;
    @BindView(R.id.layout_smiley)
    FrameLayout layout_smiley;
    @BindView(R.id.re_emijo)
    RelativeLayout re_emijo;
    @BindView(R.id.layout_input)
    RelativeLayout layout_input;
    @BindView(R.id.iv_emijo)
    ImageView iv_emijo;
    @BindView(R.id.tv_red_dian)
    TextView tv_red_dian;
    /**
     * Grid adapter that reads imgBitmaps directly, so every change to that list must be followed
     * by a notifyDataSetChanged call.
     */
    private PicsAdapter adapter;
    private CameraUtil cameraUtil;
    /**
     * Path of the image handled most recently: either the camera file or the last gallery entry;
     * it is also saved and restored across activity recreation.
     */
    private String path;
    /**
     * Height bound passed with reqWidth to ImageUtil when gallery images are loaded and
     * compressed.
     */
    int reqHeight = 1080;
    int reqWidth = 1080;
    private Bitmap photo;
    private Bitmap thumbnailPhoto;
    /**
     * Scaled bitmaps shown in the grid; its size is the image count that the six-image cap and the
     * red badge both read.
     */
    ArrayList<Bitmap> imgBitmaps;
    Bitmap add_bitmap;
    /**
     * Screen width in pixels, read once in onCreate and used to size each grid cell.
     */
    int widthPixels;
    /**
     * Send label in the title bar; its text and clickability are changed here to block a second
     * tap while a post is in flight.
     */
    TextView tv_basetitle_ok;
    String content;
    /**
     * Request code for the gallery screen, matched in onActivityResult to tell gallery results
     * from camera results.
     */
    private static final int REQUEST_IMAGE = 9527;
    TextView tv_right_name;
    /**
     * Base64 strings of the scaled bitmaps, in the same order as imgBitmaps; this list is sent as
     * imgList.
     */
    List<String> listimg;
    InputMethodManager inputMethodManager;
    /**
     * Loading dialog created by sendData and dismissed at the start of every Response, whatever
     * its url or code.
     */
    Dialog loadingDialog;
    private List<View> pageViews;
    private SmileyParser parser;
    /**
     * Source file paths in the same order as imgBitmaps; a grid click passes the path at the
     * clicked index to the picture viewer.
     */
    private List<String> sdCardPath=new ArrayList<String>();
    @Override
    protected void Response(String msg, Object obj, String code, String url) {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        if (url.equals("/movement/app/createMovement.shtml")) {
            if (code.equals("1")) {
                UiUtils.getSingleToast(getApplicationContext(),"发帖成功");
                tv_basetitle_ok.setText("发送");
                String result= GsonUtil.GsonString(obj);
                ShareUtil.putString(getApplicationContext(),"refresh_quanzi","1");
                Alog.i("发送结果",result);
                SendXinQuanActivity.this.finish();
            }else{
                tv_basetitle_ok.setText("发送");
                // The send label was made unclickable in setListener; only this failure branch
                // makes it clickable again, so the user can retry.
                tv_basetitle_ok.setClickable(true);
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendxinquanactivity);
        // Views must be bound before the setup calls below, since they register listeners on the
        // bound views.
        ButterKnife.bind(this);
        setTitleText("发帖");
        setRightText("发送");
        setRightVisibity(true);
        tv_basetitle_ok=(TextView) findViewById(R.id.tv_basetitle_ok);
        inputMethodManager= (InputMethodManager) edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setListener();
        // The adapter is attached before imgBitmaps is created, which works only because
        // getItemCount returns 0 while the list is null.
        setRecycler();
        setEdittext();
        listimg=new ArrayList<String>();
        cameraUtil = new CameraUtil(this);
        imgBitmaps=new ArrayList<Bitmap>();
        // Decoded from a drawable resource at startup and held for the whole life of the activity.
        add_bitmap= BitmapFactory.decodeResource(this.getApplicationContext().getResources(),R.drawable.add_picture_dida);
        widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        parser = new SmileyParser(getApplicationContext());
        // The emoji pages insert into edit_content, so this runs after the views are bound.
        initSmileData();
    }

    /**
     * Builds the five emoji grid pages, hands them to the pager, and draws the page-dot indicator.
     * The indicator is redrawn on every page change so the highlighted dot follows the selected
     * page.
     */
    private void initSmileData(){
        pageViews = new ArrayList<View>();//总共表情页
        for(int i = 0;i<5;i++){
            pageViews.add(GetSmileView.createGridView(i,getApplicationContext(),edit_content));//获取每页表情
        }
        viewpager.setAdapter(new MyPagerAdapter());
        viewpager.setCurrentItem(0);
        // Draws the first dot as selected out of pageViews.size() dots; the two sizes are given in
        // dp and turned into pixels by dip2px.
        Bitmap localBitmap = ImageUtil.drawPoints(0, pageViews.size(), dip2px(3), dip2px(17));
        point.setImageBitmap(localBitmap);
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                viewpager.setCurrentItem(position);
                // Same drawing as at startup, but with the newly selected position as the
                // highlighted dot.
                Bitmap localBitmap = ImageUtil.drawPoints(position, pageViews.size(), dip2px(3), dip2px(17));
                point.setImageBitmap(localBitmap);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setEdittext() {
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 200, e.g. typing 15 characters shows 15/200; it
                // is updated after every edit, including emoji inserts.
                tv_size.setText(s.length()+"/200");
            }
        });
    }

    private void setRecycler() {
        recyclerView_pics.setHasFixedSize(true);
        // The gap size from resources is passed to the item decoration, which spaces the
        // three-column grid.
        int space=getResources().getDimensionPixelSize(R.dimen.mall_gap_medium);
        recyclerView_pics.addItemDecoration(new ChooseBrandItemDecoration(space));
        GridLayoutManager manager=new GridLayoutManager(getApplicationContext(),3);
        recyclerView_pics.setLayoutManager(manager);
        adapter = new PicsAdapter();
        recyclerView_pics.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClick() {
            Intent intent;
            @Override
            public void OnItemClickListener(View view, int position) {
                intent = new Intent(getApplicationContext(), PictureLookerActivity.class);
                // Looks up the path in sdCardPath by the clicked position; this depends on
                // sdCardPath staying in step with imgBitmaps.
                intent.putExtra("img", sdCardPath.get(position));
                intent.putExtra("index", "0");
                startActivity(intent);
            }
        });
    }

    private void setListener() {
        // Send handler: it trims the text and refuses to send blank or whitespace-only text.
        // Otherwise it disables the label and posts, so Response must run to enable it again.
        getRightView().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        content = edit_content.getText().toString().trim();
                        if (TextUtils.isEmpty(edit_content.getText().toString().trim())) {
                            UiUtils.getSingleToast(getApplicationContext(),"发帖内容不能为空");
                        }else{
                            tv_basetitle_ok.setText("正在发送");
                            tv_basetitle_ok.setClickable(false);
                            sendData();
                        }

                    }
                }
        );
    }

    /**
     * Shows the cancelable loading dialog, then builds the request body. userId comes from shared
     * storage and imgList holds the Base64 strings in grid order. An empty list is sent when no
     * images were added.
     */
    private void sendData() {
        loadingDialog=DialogUtils.createLoadingDialog(this,"正在提交发帖内容,请稍后...",true);
        loadingDialog.show();
        Map<String,Object> map=new HashMap<String,Object>();
        map.put("userId", ShareUtil.getString(getApplicationContext(),"userid"));
        map.put("content",edit_content.getText().toString().trim());
        map.put("imgList",listimg);
        getJsonUtil().PostJson(getApplicationContext(),"/movement/app/createMovement.shtml",map);
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    /**
     * Keeps the last image path when the activity is recreated, for example while the camera app
     * is in the foreground.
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
        // A path that is already set is kept; the saved one is used only when the current field is
        // null or empty.
        if (TextUtils.isEmpty(path)) {
            path = savedInstanceState.getString("filePath");
        }
    }

    /**
     * Click handler for the text box, emoji toggle, image picker and keyboard-hide bar. Each
     * branch that hides the emoji panel also resets the toggle icon, so the icon always matches
     * the panel state.
     */
    @OnClick({R.id.edit_content,R.id.re_emijo,R.id.ll_selec_imgs, R.id.ll_down})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_content://编辑器
                if(layout_smiley.isShown()){
                    layout_smiley.setVisibility(View.GONE);
                    iv_emijo.setImageResource(R.mipmap.huifuhui);
                }
                break;
            case R.id.ll_down://收键盘
                // isActive is checked before hiding so the hide call is made only when the input
                // method is active.
                if (inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(edit_content.getApplicationWindowToken(), 0);
                }
                if(layout_smiley.isShown()){
                    layout_smiley.setVisibility(View.GONE);
                    iv_emijo.setImageResource(R.mipmap.huifuhui);
                }
                break;
            case R.id.ll_selec_imgs://选择图片
                // Six is the cap; the same count sets the gallery limit in selectorPics, so the
                // picker can never add past six.
                if(imgBitmaps.size()==6){
                    UiUtils.getSingleToast(getApplicationContext(),"最多选择6张图片");
                }else{
                    showSelectorDiolog();
                }
                break;
            case R.id.re_emijo://显示表情
                // When the panel is open, the toggle closes it and forces the soft keyboard back
                // onto the text box.
                if(layout_smiley.isShown()){
                    layout_smiley.setVisibility(View.GONE);
                    iv_emijo.setImageResource(R.mipmap.huifuhui);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(edit_content, InputMethodManager.SHOW_FORCED);
                }else{
                    iv_emijo.setImageResource(R.mipmap.huifulv);
                    //显示表情，就先让软键盘消失
                    InputMethodManager im = (InputMethodManager) edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    im.hideSoftInputFromWindow(edit_content.getApplicationWindowToken(), 0);
                    // This Handler is created on the main thread, so handleMessage changes the
                    // view on the UI thread; it ignores the message's what value.
                    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            layout_smiley.setVisibility(View.VISIBLE);//定时100毫秒，不然会冲掉键盘
                        }
                    };
                    // The background thread only queues a delayed message; the panel is shown
                    // about 100 ms later, after the keyboard has had time to hide.
                    new Thread(new Runnable() {
                        public void run() {
                            handler.sendEmptyMessageDelayed(1111, 100);
                        }
                    }).start();
                }
                break;
        }
    }


    /**
     * Hides the keyboard, then shows a bottom sheet with cancel, camera and album actions. Each
     * action closes the sheet before it starts permissions or another activity.
     */
    private void showSelectorDiolog() {
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(edit_content.getApplicationWindowToken(), 0);
        }
        NiceDialog.init()
                .setLayoutId(R.layout.pop_camera)
                .setConvertListener(new ViewConvertListener() {
                    @Override
                    public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                        holder.setOnClickListener(R.id.tv_cancel, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        TextView tv_take_picture = holder.getView(R.id.tv_take_picture);
                        TextView tv_photo_album = holder.getView(R.id.tv_photo_album);
                        tv_take_picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                takePicture();
                            }
                        });
                        tv_photo_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                selectorPics();
                            }
                        });
                    }
                })
                .setShowBottom(true)
                .setOutCancel(true)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(getSupportFragmentManager());
    }

    public void takePicture() {
        // The camera needs both camera and external-storage write permission. If either is
        // missing, both are requested under code 2688 and the flow resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                // Any exception from starting the camera is printed and ignored, so the screen
                // stays open with no image added.
                cameraUtil.getImageFromCamera();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2688);
        }
    }

    private void selectorPics() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            // The pick limit and hint both use the remaining room. With 2 images already added,
            // the limit is 4 and the hint shows 4. The empty mime-type array is passed as the
            // filter.
            GalleryConfig config = new GalleryConfig.Build()
                    .limitPickPhoto(6 - imgBitmaps.size())
                    .singlePhoto(false)
                    .hintOfPick("最多获取" + (6 - imgBitmaps.size()) + "张照片")
                    .filterMimeTypes(new String[]{})
                    .build();
            GalleryActivity.openActivity(SendXinQuanActivity.this, REQUEST_IMAGE, config);
        } else {
            // If read or write storage permission is missing, both are requested under code 2677
            // and handled in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2677);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Adds images from either source to all three lists in the same order, then refreshes the
        // badge and the grid. Results that are not RESULT_OK add nothing.
        switch (requestCode) {
            case CameraUtil.REQUEST_CAMERA:
                //camera photo
                Log.i("相机回调", "相机回调");
                if (resultCode == RESULT_OK) {
                    // The file path comes from the URI that CameraUtil created for the capture. A
                    // null path skips the whole block, so no list gets a partial entry.
                    path = CameraUtil.getPath(this, cameraUtil.getPhotoUri());
                    if (path == null) {
                        break;
                    }
                    sdCardPath.add(sdCardPath.size(),path);
                    Bitmap bitmapP = BitmapFactory.decodeFile(path);
                    Matrix matrixP = new Matrix();
                    // Halves both sides with filtering. A 4000x3000 photo becomes a 2000x1500
                    // bitmap, which is then both shown in the grid and Base64-encoded for upload.
                    matrixP.setScale(0.5f, 0.5f);
                    Bitmap newBitmapP = Bitmap.createBitmap(bitmapP, 0, 0, bitmapP.getWidth(), bitmapP.getHeight(),
                            matrixP, true);
                    imgBitmaps.add(imgBitmaps.size(),newBitmapP);
                    listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", newBitmapP));

                    if (imgBitmaps.size()>0) {
                        tv_red_dian.setVisibility(View.VISIBLE);
                        tv_red_dian.setText(imgBitmaps.size()+"");
                    } else {
                        tv_red_dian.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_IMAGE:
                //select pictures
                Log.i("相册回调", "相册回调");
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen paths under the PHOTOS key; each one is
                    // loaded, compressed, shown and encoded in the order returned.
                    ArrayList<String> imgPath = data.getStringArrayListExtra("PHOTOS");
                    for (int i=0;i<imgPath.size();i++) {
                        path = imgPath.get(i);
                        if (path != null) {
                            sdCardPath.add(sdCardPath.size(),path);
                        }
                        // Gallery images go through ImageUtil.getimage and then ImageUtil.comp
                        // with the 1080 bounds, instead of the fixed half scale used for camera
                        // photos.
                        photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);
                        thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);
                        imgBitmaps.add(imgBitmaps.size(),thumbnailPhoto);
                        listimg.add(listimg.size(), ImageUtil.bitmapToBase64("", thumbnailPhoto));
                    }
                    if (imgBitmaps.size()>0) {
                        tv_red_dian.setVisibility(View.VISIBLE);
                        tv_red_dian.setText(imgBitmaps.size() + "");
                    } else {
                        tv_red_dian.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    Log.i("总共图片多少",imgBitmaps.size()+"");
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results follow the order of each request array. For 2677, index 0 is read storage; for
        // 2688 it is camera; index 1 is write storage in both. Each permission that is refused
        // shows its own settings dialog.
        switch (requestCode) {
            case 2677:
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(grantResults.length>1&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            // Once both are granted, the gallery opens with the same
                            // remaining-count config as selectorPics.
                            GalleryConfig config = new GalleryConfig.Build()
                                    .limitPickPhoto(6-imgBitmaps.size())
                                    .singlePhoto(false)
                                    .hintOfPick("最多获取"+(6-imgBitmaps.size())+"张照片")
                                    .filterMimeTypes(new String[]{})
                                    .build();
                            GalleryActivity.openActivity(SendXinQuanActivity.this, REQUEST_IMAGE,config);
                        }
                    }else{
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }
                }else{
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要打开读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
            case 2688:
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(grantResults.length>1&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            try {
                                // Once both are granted, capture starts as in takePicture, again
                                // printing and ignoring any exception.
                                cameraUtil.getImageFromCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }else{
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }
                }else{
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
        }
    }

    /**
     * Grid adapter over imgBitmaps. Each cell is a square image with a remove button, and tapping
     * the cell forwards its position to the listener set in setRecycler.
     */
    public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.PicsHolder> {
        private OnItemClick onItemClick;
        public void setOnItemClickListener(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }

        @Override
        public PicsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.send_xinyouquan_item, parent, false);
            return new PicsHolder(view);
        }

        @Override
        public void onBindViewHolder(final PicsHolder holder, final int position) {
            holder.iv.setImageBitmap(imgBitmaps.get(position));
            // Three equal squares after taking 40 dp off the width. On a 1080 px screen at density
            // 3, 40 dp is 120 px, so each side is (1080-120)/3 = 320 px.
            int width = (widthPixels - DensityUtil.dip2px(getApplicationContext(), 40)) / 3;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.iv.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = width;
            holder.iv.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams params = holder.rl_tupian.getLayoutParams();
            params.width = width;
            params.height = width;
            holder.rl_tupian.setLayoutParams(params);

            holder.image_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the same index from all three lists so they stay aligned, then
                    // updates the badge, hiding it once the count is 0.
                    imgBitmaps.remove(position);
                    listimg.remove(position);
                    sdCardPath.remove(position);
                    if (imgBitmaps.size()>0){
                        tv_red_dian.setVisibility(View.VISIBLE);
                        tv_red_dian.setText(imgBitmaps.size()+"");
                    } else {
                        tv_red_dian.setVisibility(View.GONE);
                    }
                    PicsAdapter.this.notifyDataSetChanged();
                }
            });

            // The listener is attached only when one is set at bind time; setRecycler sets it
            // before any image is added.
            if (onItemClick != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes getAdapterPosition, read when the tap happens, not the position
                        // captured at bind time.
                        onItemClick.OnItemClickListener(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // Returns 0 while imgBitmaps is still null, which lets the adapter be attached early
            // in onCreate.
            return imgBitmaps == null ? 0 : imgBitmaps.size();
        }

        public class PicsHolder extends RecyclerView.ViewHolder {
            ImageView iv;
            ImageView image_remove;
            RelativeLayout rl_tupian;
            public PicsHolder(View itemView) {
                super(itemView);
                rl_tupian=(RelativeLayout)itemView.findViewById(R.id.rl_tupian);
                iv = (ImageView) itemView.findViewById(R.id.iv);
                image_remove = (ImageView) itemView.findViewById(R.id.image_remove);
            }
        }
    }

    /**
     * Callback for taps on grid cells; the position it receives indexes all three image lists.
     */
    public interface OnItemClick {
        void OnItemClickListener(View view, int position);
    }
    /**
     * Converts dp to pixels with the display density, truncating the result. At density 2.75, 17
     * dp is 46.75, which becomes 46 px.
     */
    public int dip2px(int dip) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, dm);
    }

    /**
     * Serves the five prebuilt emoji pages; a page view is added to the pager when needed and
     * removed when the pager drops it.
     */
    class MyPagerAdapter extends PagerAdapter {
        //销毁position位置的界面
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));
        }

        //获取当前窗体界面数
        @Override
        public int getCount() {
            // Returns 0 until initSmileData has built the page list.
            return pageViews==null?0:pageViews.size();
        }

        //初始化position位置的界面
        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ((ViewPager)container).addView(pageViews.get(position));
            // Returns the page view itself as its key, which is why isViewFromObject can compare
            // by identity.
            return pageViews.get(position);
        }

        //判断是否由对象生成界面
        @Override
        public boolean isViewFromObject(View v, Object object) {
            // Matches a view to its key by reference, since each key is the page view itself.
            return v == object;
        }
    }
}
