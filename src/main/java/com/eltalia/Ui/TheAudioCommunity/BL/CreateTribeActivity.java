/*
 * Lets the user create a tribe by choosing a group, a name, up to two labels and a cropped
 * picture, then posting them together. onCreate calls initView, which requests the group and label
 * choices; Response fills tribeGroupList, dataGroupList and tribeLabelList, which the group picker
 * and the label popup then read. The picture goes through the camera popup, a permission check,
 * the camera or album, UCrop and onActivityResult, and ends in thumbnailPhoto. PostCreateList
 * checks all four inputs, starts a progress animation and sends the request. The create reply
 * either finishes the screen or hides the progress again.
 */
package com.eltalia.Ui.TheAudioCommunity.BL;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.CameraUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.eltalia.Utils.PermissionAlertDialogUtils;
import com.eltalia.Utils.ShareUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/*
*我也要建部落
*
*创建部落，写入标签选择
* */
public class CreateTribeActivity extends JsonActivity implements View.OnClickListener{

    private TextView tv_where_tribe;//所属部落
    private EditText et_tribe_name;//部落name
    private TextView tv_tribe_label;//标签
    private ImageView iv_camera;//部落图片
    private TextView tv_create_tribe;//创建部落
    private LinearLayout ll_progress;//进度布局
    private ImageView iv_progress;

    /**
     * The label popup's parts are built once, on the first showLabelTag call, and reused on later
     * openings.
     */
    private PopupWindow popupWindow;
    private View popupWindowView;
    private GridView gridView;
    private Button button;
    private TextView tv_most_num;
    private CreateTribeLabelAdapter createTribeLabelAdapter;



    /**
     * tribeGroupList holds the group names in the same order as dataGroupList, so a picker index
     * also selects the matching group's id.
     */
    private List<String> tribeGroupList=new ArrayList<>();//所属部落泛型
    private List<String> tribeLabelList=new ArrayList<>();//标签泛型
    /**
     * Labels currently ticked in the label popup, at most two. The list survives closing and
     * reopening the popup.
     */
    private List<String> postLabelList=new ArrayList<>();//传给后台的标签泛型
    private List<HashMap<String,Object>> dataGroupList=new ArrayList<>();//所属部落数据


    //请求地址
    private static final String BL_URL = "/tribe/app/getTribeGroup.shtml";
    private static final String CREATE_ULR = "/tribe/app/crateTribe.shtml";



    //--------调用相机
    private View popwindowViewCamera = null;
    /**
     * The camera/album popup and its three buttons are created once in initPopupWindowCamera. The
     * activity is their click listener, so their clicks arrive in onClick.
     */
    private PopupWindow popupWindowCamera = null;
    private TextView imgcarmera;
    private TextView imgablum;
    private TextView tvCancel;

    private CameraUtil cameraUtil;
    private String path;
    private Bitmap photo;
    private Bitmap thumbnailPhoto ;
  //裁剪界面返回码
    private static final int CROP_CODE = 3;

    /**
     * Size bounds passed to both ImageUtil calls that turn the cropped file into photo and
     * thumbnailPhoto.
     */
    int reqHeight = 1080;
    int reqWidth = 1080;


    @Override
    protected void Response(String msg, Object obj, String code, String url) {
      // The request path passed to PostJson decides which reply is being handled.
      switch (url){
          case BL_URL:
              if ("1".equals(code)){
                  HashMap<String,Object> objectHashMap= (HashMap<String, Object>) obj;
                  // Each group map supplies a "name" for the picker and an "id" that
                  // PostCreateList sends as "ssbl".
                  ArrayList<HashMap<String,Object>> groupList= (ArrayList<HashMap<String, Object>>) objectHashMap.get("groupList");
                  if (groupList!=null && groupList.size()>0){
                      dataGroupList.clear();
                      dataGroupList.addAll(groupList);
                      for (int i=0;i<groupList.size();i++){
                          HashMap<String,Object> map=groupList.get(i);
                          tribeGroupList.add(map.get("name")+"");
                      }
                  }
                  // The label names go into tribeLabelList. The label popup's adapter is built on
                  // that same list object, so these names are what the grid shows.
                  ArrayList<HashMap<String,Object>> bqList= (ArrayList<HashMap<String, Object>>) objectHashMap.get("bqList");
                    if (bqList!=null && bqList.size()>0){
                        for (int i=0;i<bqList.size();i++){
                            HashMap<String,Object> map=bqList.get(i);
                            tribeLabelList.add(map.get("name")+"");
                        }
                    }
              }else {
                  // Any code other than "1" only shows the server message, and the lists stay
                  // empty.
                  UiUtils.getSingleToast(this,msg);
              }
              break;
          case CREATE_ULR:
              if ("1".equals(code)){
                  UiUtils.getSingleToast(this,"创建成功");
                  // The string event lets other screens subscribed on the default EventBus reload
                  // their data after a tribe is created.
                  EventBus.getDefault().post("创建部落刷新数据");
                  finish();
                  // animationDrawable was assigned in PostCreateList just before this request, so
                  // it is not null here.
                  animationDrawable.stop();
                  ll_progress.setVisibility(View.GONE);
              }else {
                  animationDrawable.stop();
                  ll_progress.setVisibility(View.GONE);
                  UiUtils.getSingleToast(this,msg);
              }
              break;
      }
    }

    /**
     * Progress animation taken from iv_progress, started when the create request goes out and
     * stopped in both branches of its reply.
     */
    private AnimationDrawable animationDrawable;

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_tribe);
        initView();
    }

    /*-------------------------进入我也要建部落页面请求分组数据----------------------------*/
    private void initView() {
        setTitleText("创建部落");
        // The group and label request goes out before the views are bound. This is possible
        // because its reply branch only fills lists and shows toasts.
        PostDataList();
        cameraUtil=new CameraUtil(this);

        tv_where_tribe=findViewById(R.id.tv_where_tribe);
        et_tribe_name=findViewById(R.id.et_tribe_name);
        tv_tribe_label=findViewById(R.id.tv_tribe_label);
        iv_camera=findViewById(R.id.iv_camera);
        tv_create_tribe=findViewById(R.id.tv_create_tribe);
        ll_progress=findViewById(R.id.ll_progress);
        iv_progress=findViewById(R.id.iv_progress);

        tv_where_tribe.setOnClickListener(this);
        tv_tribe_label.setOnClickListener(this);
        iv_camera.setOnClickListener(this);
        tv_create_tribe.setOnClickListener(this);
    }

    private void PostDataList() {
        HashMap<Object,Object> map=new HashMap<>();
        getJsonUtil().PostJson(this,BL_URL,map);
    }


    /*-------------------------页面点击事件处理-------------------------------*/
    @Override
    public void onClick(View v) {
        // Handles both the page's views and the camera popup's three buttons, because
        // initPopupWindowCamera registers this activity on them too.
        switch (v.getId()){
            case R.id.iv_camera:
               initPopupWindowCamera();
                break;
            case R.id.tv_where_tribe:
                showPickerView();
                break;
            case R.id.tv_tribe_label:
                showLabelTag();
                break;
            case R.id.tv_create_tribe:
                PostCreateList();
                break;
            case R.id.tv_cancel:
                // Dismissing fires popupDismissListenerCamera, which restores the window alpha.
                // The permission callback also clicks this button to close the popup.
                popupWindowCamera.dismiss();
                break;
            case R.id.tv_take_picture:
                // Taking a photo needs both camera and storage-write permission. If either is
                // missing, both are requested under code 2688 and handled in
                // onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(CreateTribeActivity.this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(CreateTribeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

                        ){
                    try {
                        cameraUtil.getImageFromCamera();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    ActivityCompat.requestPermissions(CreateTribeActivity.this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2688);
                }
                break;
            case R.id.tv_photo_album:
                // The album needs only storage write. The request still asks for camera and write,
                // in that order, under code 2689.
                if ( ContextCompat.checkSelfPermission(CreateTribeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED

                        ){//读写的权限
                    ActivityCompat.requestPermissions(CreateTribeActivity.this, new String[]{android.Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2689);//申请
                }else {//有了权限之后就去相册
                    try {
                        cameraUtil.getImageFromAlbum();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /*--------------------------提交创建部落请求-------------------------------*/
    private int  selectPosition;//所属部落的选择记录

    private void PostCreateList() {
        // Each check treats the view's prompt text as empty input. The label prompt is the same
        // text the label popup writes back when nothing is ticked.
        if (tv_where_tribe.getText().toString().trim().equals("选择所属部落群")){
            UiUtils.getSingleToast(this,"所属部落不能为空");
        }else if (et_tribe_name.getText().toString().trim().isEmpty()){
            UiUtils.getSingleToast(this,"部落名称不能为空");
        }else if (tv_tribe_label.getText().toString().trim().equals("请选择标签")){
            UiUtils.getSingleToast(this,"部落标签不能为空");
        }else if(thumbnailPhoto==null){
            UiUtils.getSingleToast(this,"部落图片不能为空");
        }else {
            HashMap<Object,Object> map=new HashMap<>();
            map.put("userid", ShareUtil.getString(this, "userid"));
            // selectPosition starts at 0 and is set by the group picker. Validation above ensures
            // a group was picked before this line runs.
            map.put("ssbl",dataGroupList.get(selectPosition).get("id")+"");
            map.put("name",et_tribe_name.getText().toString().trim());
            // The label text is the comma-joined list built by the label popup, e.g. "A,B".
            map.put("blbq",tv_tribe_label.getText().toString().trim());
            // The compressed thumbnail, not the full-size photo, is sent as Base64.
            map.put("bltp", ImageUtil.bitmapToBase64("",thumbnailPhoto));

            // The overlay shown here is hidden again in both branches of the CREATE_ULR response,
            // so it is shown before the request: without network the reply comes inside PostJson.
            ll_progress.setVisibility(View.VISIBLE);
            iv_progress.setImageResource(R.drawable.guide_img_star);
            animationDrawable= (AnimationDrawable) iv_progress.getDrawable();
            animationDrawable.start();
            getJsonUtil().PostJson(this,CREATE_ULR,map);
        }
    }

    /*--------------------------权限申请结果回调-------------------------------*/
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Results are read by index in the order of the requested array: index 0 is camera and
        // index 1 is storage write.
        switch (requestCode) {
            case 2688: {
                // 如果请求被取消，那么结果数组就是空的。
                if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {// 判断是否已经授予权限
                    //相机的权限通过之后写的权限应该还没有判断，所以也要判断写的权限问题
                    if (grantResults.length > 1
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                            try {
                                cameraUtil.getImageFromCamera();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        //先把pop关掉
                        tvCancel.performClick();
                        PermissionAlertDialogUtils.
                                showPermissionDialog(CreateTribeActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }
                } else {

                    tvCancel.performClick();
                    PermissionAlertDialogUtils.
                            showPermissionDialog(CreateTribeActivity.this, "访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");
                }
            }
            break;
            case 2689:
                // Only index 1, the write-storage entry, decides whether the album opens. A denied
                // camera permission does not block it.
                if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED) {// 判断是否已经授予权限
                    if (grantResults.length > 1
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        try {
                            cameraUtil.getImageFromAlbum();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    tvCancel.performClick();
                    PermissionAlertDialogUtils.
                            showPermissionDialog(CreateTribeActivity.this, "访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
        }
    }

    /*-------------------------标签选择弹窗----------------------------*/
    private void showLabelTag() {
        // The keyboard is hidden only when the window's soft input mode is still
        // SOFT_INPUT_STATE_UNSPECIFIED. The same check runs before the picker and the camera
        // popup.
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager windowManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            windowManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

        if (popupWindowView==null){
            popupWindowView= LayoutInflater.from(this).inflate(R.layout.create_tribe_pop,null);
        }

        // The popup is focusable, so taps outside it dismiss it. Its grid and button handlers are
        // wired only on this first creation.
        if (popupWindow==null){
            popupWindow=new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
            gridView=popupWindowView.findViewById(R.id.gridView);
            button=popupWindowView.findViewById(R.id.button);
            tv_most_num=popupWindowView.findViewById(R.id.tv_most_num);
            tv_most_num.setVisibility(View.GONE);

            createTribeLabelAdapter=new CreateTribeLabelAdapter(this,tribeLabelList);
            gridView.setAdapter(createTribeLabelAdapter);

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//只能选两个标签
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The activated state on the cell view marks a ticked label. For example, with
                    // A and B ticked, tapping C only toasts, while tapping A unticks it and frees
                    // a slot.
                    if (view.isActivated()){//判断是否选中
                        view.setActivated(false);
                        postLabelList.remove(tribeLabelList.get(position));
                    }else {
                        if (postLabelList.size()>=2){
                            UiUtils.getSingleToast(CreateTribeActivity.this,"最多只能选择两种类型");
                        }else {
                            postLabelList.add(tribeLabelList.get(position));
                            view.setActivated(true);
                        }
                    }
                }
            });
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Joins the ticked labels with commas and no trailing comma, e.g. [A, B] gives
                    // "A,B". With none ticked, the prompt text goes back so the submit check still
                    // fails.
                    if(postLabelList!=null && postLabelList.size()>0){
                        StringBuffer sb=new StringBuffer();
                        for (int i=0;i<postLabelList.size();i++){
                            if (i!=postLabelList.size()-1){
                                sb.append(postLabelList.get(i)+",");
                            }else {
                                sb.append(postLabelList.get(i));
                            }
                        }
                        tv_tribe_label.setText(sb+"");
                    }else {
                        tv_tribe_label.setText("请选择标签");
                    }

                    popupWindow.dismiss();
                }
            });

        }

        // The white background and the 0.5 window alpha are applied on every opening. The dismiss
        // listener sets the alpha back to 1.
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        this.popupWindow.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        popupWindow.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_create_tribe,null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /*-------------------------所属部落群选择弹窗----------------------------*/
    private void showPickerView() {
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager windowManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            windowManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }
        // A new picker is built on each call over the current tribeGroupList. options1 is the
        // chosen row's index in that list.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv_where_tribe.setText(tribeGroupList.get(options1));
                // Kept for PostCreateList, which reads dataGroupList at this index to get the
                // group id.
                selectPosition=options1;
            }
        })
                .setTitleColor(Color.BLUE)// 注意：自定义布局中，这里设置titleBar的颜色才有效
                .setTextColorCenter(Color.BLACK) //设置选中文本的颜色值
                .setContentTextSize(20)//设置滚轮文字大小
                .build();
        pvOptions.setPicker(tribeGroupList); //一级选择器
        pvOptions.show();
    }


    /*-------------------------调用相机----------------------------*/
    private void initPopupWindowCamera() {
        if (this.getWindow().getAttributes().softInputMode == WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED) {
            InputMethodManager windowManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            windowManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        }

        if (popwindowViewCamera == null) {
            popwindowViewCamera = LayoutInflater.from(this).inflate(R.layout.pop_camera, null);
            imgcarmera = (TextView) popwindowViewCamera.findViewById(R.id.tv_take_picture);
            imgablum = (TextView) popwindowViewCamera.findViewById(R.id.tv_photo_album);
            tvCancel = (TextView) popwindowViewCamera.findViewById(R.id.tv_cancel);
            imgcarmera.setOnClickListener(this);
            imgablum.setOnClickListener(this);
            tvCancel.setOnClickListener(this);
        }
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        // The popup is built once. The touch, outside-touch and background settings below run on
        // every opening, as the existing note requires.
        if (popupWindowCamera == null) {
            popupWindowCamera = new PopupWindow(popwindowViewCamera,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        //这两行代码单独使用会有问题，必须要下面三行一起适用，一起的效果就是可以点击外部阴影响应消失pop，
        //单独使用第一个setTouchable是可以响应获取，可是点击阴影部分穿透，不会消失pop
        popupWindowCamera.setTouchable(true);
        popupWindowCamera.setOutsideTouchable(true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindowCamera.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        popupWindowCamera.setOnDismissListener(new popupDismissListenerCamera());
        popupWindowCamera.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowCamera.showAtLocation(LayoutInflater.from(this).inflate(R.layout.activity_di_da, null), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /*-------------------------调用剪切的裁剪界面-------------------------*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2123 is the camera result, whose image is read through cameraUtil.getPhotoUri(). 1123 is
        // the album result, whose image is the intent's data Uri. Both go to UCrop, which reports
        // back under CROP_CODE.
        switch (requestCode) {
            case 2123://拍照
                if (resultCode == RESULT_OK) {//拍照完成回调
                    //                开始进行裁剪
                    startCropActivity(cameraUtil.getPhotoUri());
                }
                break;
            case 1123://相册
                if (resultCode == RESULT_OK) {//选图完成回调
                    //                开始进行裁剪
                    startCropActivity(data.getData());
                }
                break;
            case CROP_CODE://裁剪界面的返回码
                // A UCrop error only shows a toast. Any other result code, such as cancel, is
                // ignored, so an earlier picture is kept.
                if (resultCode ==RESULT_OK || resultCode == UCrop.RESULT_ERROR){
                    if (resultCode == UCrop.RESULT_ERROR) {
                        UiUtils.getSingleToast(this, "裁剪失败");
                    } else {
                        // A null path leaves the popup open and thumbnailPhoto unchanged.
                        path = CameraUtil.getPath(this, UCrop.getOutput(data));
                        if (path != null) {
                            // The cropped file is loaded into photo and then compressed into
                            // thumbnailPhoto. thumbnailPhoto is both the preview and the image
                            // that is uploaded.
                            photo = ImageUtil.getimage(path, 80, reqWidth, reqHeight);//通过path把图片获取高清大图
                            thumbnailPhoto = ImageUtil.comp(photo, 45, reqWidth, reqHeight);//压缩清晰小图

                            popupWindowCamera.dismiss();
                            Log.i("CROP_CODE", "      UCrop.getOutput        "+UCrop.getOutput(data).toString());

                            // The preview is set to 168 by 168 pixels, right-aligned and
                            // vertically centred with a 26 pixel right margin, and is stretched
                            // with FIT_XY.
                            RelativeLayout.LayoutParams para= new RelativeLayout.LayoutParams(168,168);
                            para.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                            para.addRule(RelativeLayout.CENTER_VERTICAL);
                            para.setMargins(0,0,26,0);
                            iv_camera.setLayoutParams(para);
                            iv_camera.setScaleType(ImageView.ScaleType.FIT_XY);
                            iv_camera.setImageBitmap(thumbnailPhoto);
                        }
                    }
                }
                break;
        }
    }
    /*跳转到裁剪界面*/
    private void startCropActivity(Uri data) {
        Uri destinationUri=null;
        // The crop always writes to one fixed file in the public Pictures folder, so each crop
        // overwrites the last. If the file cannot be created, a toast is shown and no crop starts.
        File picPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File file = new File(picPath,"caijian.img");
        if (file.exists()){
            destinationUri=Uri.fromFile(file);
        }else {
            try {
                file.createNewFile();
                destinationUri=Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
                UiUtils.getSingleToast(this, "裁剪失败");
                return;
            }
        }
        // The equal ratio values give a square crop, and the result is limited to 340 by 340.
        UCrop.of(data, destinationUri)
                .withAspectRatio(0.5f, 0.5f)//写死宽高比例
                .withMaxResultSize(340, 340)//设置最大结果尺寸
                .start(this, CROP_CODE);
    }



    /**
     * 添加覆盖整个屏幕的半透明
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window: 0.5 while a popup is open and 1 after it is
        // dismissed.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * The label popup's dismiss listener, which undoes the dimming whether the popup closes by its
     * button or by an outside tap.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    private class popupDismissListenerCamera implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
}
