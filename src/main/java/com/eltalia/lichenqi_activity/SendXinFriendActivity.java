/*
 * Lets a user write a text post with up to six photos, taken with the camera or picked from a
 * gallery, and submits it as JSON. imgBitmaps holds the thumbnails shown in a three-column grid,
 * with an add-picture image kept as its last entry. Each new photo also appends a Base64 string to
 * listimg and a file path to sdCardPath, and the grid uses one position to index all three lists.
 * The camera and gallery actions first check runtime permissions; if any is missing they request
 * it, and onRequestPermissionsResult resumes the same action once granted. Picked photos arrive in
 * onActivityResult, and the send button posts the text plus listimg, with Response handling the
 * server reply.
 */
package com.eltalia.lichenqi_activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltalia.R;
import com.eltalia.Ui.community.activity.PictureLookerActivity;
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
import com.eltalia.Utils.dialogfragment.BaseNiceDialog;
import com.eltalia.Utils.dialogfragment.NiceDialog;
import com.eltalia.Utils.dialogfragment.ViewConvertListener;
import com.eltalia.Utils.dialogfragment.ViewHolder;
import com.eltalia.adapter.InputEditText;
import com.eltalia.observer.IObservable;
import com.eltalia.observer.IObserver;
import com.eltalia.observer.ObserverHolder;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SendXinFriendActivity extends JsonActivity implements View.OnClickListener,IObserver{


    EditText edit_content;
    RecyclerView recyclerView_pics;
    LinearLayout ll_selec_imgs;
    LinearLayout ll_down;
    /**
     * Thumbnails in grid order; the add-picture bitmap from onCreate stays last because every
     * photo is inserted at size()-1.
     */
    ArrayList<Bitmap>imgBitmaps;
    InputMethodManager inputMethodManager;
    /**
     * Base64 of each photo thumbnail, sent as imgList; it has no entry for the add-picture image,
     * so it is one shorter than imgBitmaps.
     */
    List<String>listimg;
    private CameraUtil cameraUtil;
    Dialog loadingDialog;
    private Bitmap photo;
    private Bitmap thumbnailPhoto;
    private PicsAdapter adapter;
    private String path;
    /**
     * Target size passed to ImageUtil when decoding and compressing each photo.
     */
    int reqHeight=1080;
    int reqWidth=1080;
    /**
     * Request code for the gallery screen; onActivityResult matches on it.
     */
    private static final int REQUEST_IMAGE = 9527;
    /**
     * File path of each added photo, read by the grid click to open the full image viewer.
     */
    private List<String> sdCardPath =new ArrayList<>();


    /**
     * 加载所有layout
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sendxinfriendactivity);

        setTitleText("发帖");
        setRightText("发送");
        setRightVisibity(true);
        listimg=new ArrayList<>();
        cameraUtil =new CameraUtil(this);
        imgBitmaps=new ArrayList<>();
        // The add-picture drawable is the first and only entry of imgBitmaps, so the grid starts
        // with one tile that opens the picker.
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.add_picture_dida);
        thumbnailPhoto= ImageUtil.comp(bitmap,45,reqWidth/4,reqHeight/4);
        imgBitmaps.add(bitmap);
        initView();
        Listener();
        setSendListener();
    }

    /**
     * Rejects text that is empty after trimming; otherwise changes the button label and shows a
     * loading dialog, both of which Response later undoes.
     */
    private void setSendListener() {
        getRightView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //编辑的内容
                if(TextUtils.isEmpty(edit_content.getText().toString().trim())){
                    UiUtils.getSingleToast(getApplicationContext(),"发帖内容不能为空");
                }else {
                    setRightText("正在发送");
                    loadingDialog = DialogUtils.createLoadingDialog(SendXinFriendActivity.this, "正在提交发帖内容,请稍后...", true);
                    loadingDialog.show();
                    sendData();
                }
            }
        });
    }

    /**
     * The body holds the user id from shared preferences, the trimmed text and listimg, which is
     * empty when no photo was added; the reply comes back in Response, keyed by this same URL.
     */
    private void sendData() {
        HashMap<String,Object>map=new HashMap<>();
        map.put("userId",ShareUtil.getString(getApplicationContext(),"userid"));
        map.put("content",edit_content.getText().toString().trim());
        map.put("imgList",listimg);
        getJsonUtil().PostJson(getApplicationContext(), "/movement/app/createMovement.shtml",map);

    }

    @Override
    protected void Response(String msg, Object obj, String Tag, String url) {
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        if(url.equals("/movement/app/createMovement.shtml")){
            if(Tag.equals("1")) {
                setRightText("发送");
                String s= GsonUtil.GsonString(obj);
                Alog.i("发送结果",s);
                setResult(100);
                EventBus.getDefault().post("send_xinyouquan");
                finish();
                return;
            }else {
                setRightText("发送");
                UiUtils.getSingleToast(getApplicationContext(),msg);
            }
        }

    }

    private void Listener() {
        ll_selec_imgs.setOnClickListener(this);
        ll_down.setOnClickListener(this);
        edit_content.setOnClickListener(this);
    }

    /**
     * Sets up a three-column grid. A click on the last tile opens the picker dialog; a click on
     * any other tile opens PictureLookerActivity with the path at that position.
     */
    private void initView() {

        edit_content = (EditText) findViewById(R.id.edit_content);
        inputMethodManager = (InputMethodManager) edit_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        InputEditText.setInputEditText(SendXinFriendActivity.this,edit_content);
        ll_selec_imgs = (LinearLayout)findViewById(R.id.ll_selec_imgs);
        ll_down = (LinearLayout)findViewById(R.id.ll_down);
        recyclerView_pics = (RecyclerView)findViewById(R.id.recyclerView_pics);

        recyclerView_pics.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getApplicationContext(), 3);
        recyclerView_pics.setLayoutManager(manager);
        adapter = new PicsAdapter();
        recyclerView_pics.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClick() {
            @Override
            public void OnItemClickListener(View view, int position) {
                // The add-picture tile is the last entry of imgBitmaps. For example, with two
                // photos the size is 3, so position 2 opens the selector.
                if (position==imgBitmaps.size()-1){
                    showSelectorDiolog();

                }else {
                    Intent intent=new Intent(getApplicationContext(), PictureLookerActivity.class);
                    intent.putExtra("img",sdCardPath.get(position));
                    intent.putExtra("index","0");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected BaseFragment getFirstFragment() {
        return null;
    }

    @Override
    public void onClick(View view) {
        // edit_content is registered with this listener but has no case here, so its clicks do
        // nothing in this method.
        switch (view.getId()) {
            case R.id.ll_selec_imgs:
                showSelectorDiolog();
                break;
            case R.id.ll_down:
                if (inputMethodManager.isActive()) {
                    // 如果开启
                    inputMethodManager.hideSoftInputFromWindow(
                            edit_content.getApplicationWindowToken(), 0);
                    // 关闭软键盘
                }
                break;
        }
    }

    /**
     * Hides the soft keyboard before showing the bottom sheet. Each of the camera and album
     * options dismisses the sheet before starting its action.
     */
    public void showSelectorDiolog(){

        if (inputMethodManager.isActive()) {
            // 如果开启
            inputMethodManager.hideSoftInputFromWindow(
                    edit_content.getApplicationWindowToken(), 0);
            // 关闭软键盘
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
                        TextView tv_take_picture=holder.getView(R.id.tv_take_picture);
                        TextView tv_photo_album=holder.getView(R.id.tv_photo_album);

                        tv_take_picture.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                takePicture();
                            }
                        });

                        tv_photo_album.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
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
    /**
     * Both read and write storage are needed. If either is missing, both are requested under code
     * 2677, and onRequestPermissionsResult opens the gallery once they are granted.
     */
    private void selectorPics() {
        //申请存储卡读写权限
        if (ContextCompat.checkSelfPermission(SendXinFriendActivity.this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(SendXinFriendActivity.this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(SendXinFriendActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2677);
        } else {
            //可选数量为7减去imgBitmaps的size，imgBitmaps中含一张加号图片
            GalleryConfig config = new GalleryConfig.Build()
                    .limitPickPhoto(7-imgBitmaps.size())
                    .singlePhoto(false)
                    .hintOfPick("最多获取"+(7-imgBitmaps.size())+"张照片")
                    .filterMimeTypes(new String[] {})
                    .build();
            GalleryActivity.openActivity(SendXinFriendActivity.this, REQUEST_IMAGE, config);
        }
    }
    /**
     * Stops at 7 entries, which is six photos plus the add-picture tile. Camera and write-storage
     * permission are requested together under code 2688.
     */
    public void takePicture(){
        if (imgBitmaps.size()>=7){
            UiUtils.getSingleToast(getApplicationContext(),"最多选择6张照片");
            return;
        }
        //申请相机拍照权限
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2688);
        } else {
            try {
                cameraUtil.getImageFromCamera();
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    //RecyclerView适配器
    public class PicsAdapter extends RecyclerView.Adapter<PicsAdapter.PicsHolder> {
        /**
         * Set by initView before the adapter binds; a holder bound while this is null gets no item
         * click listener.
         */
        private OnItemClick onItemClick;

        public void setOnItemClickListener(OnItemClick onItemClick) {
            this.onItemClick = onItemClick;
        }
        @Override
        public PicsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
           View view=LayoutInflater.from(getApplicationContext()).inflate(R.layout.picsadapter,parent,false);
            return new PicsHolder(view);
        }

        /**
         * The remove button deletes the entry at the bound position from all three lists and
         * redraws the whole grid. listimg and sdCardPath have no entry for the add-picture tile,
         * so its remove button is blanked and made unclickable below.
         */
        @Override
        public void onBindViewHolder(final PicsHolder holder, final int position) {
            holder.image_remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgBitmaps.remove(position);
                    listimg.remove(position);
                    sdCardPath.remove(position);
                    adapter.notifyDataSetChanged();
                }
            });


            holder.image_cyq_photo.setImageBitmap(imgBitmaps.get(position));
            holder.image_cyq_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (position==imgBitmaps.size()-1){
                holder.image_remove.setImageBitmap(null);
                holder.image_remove.setClickable(false);
            }else {
                holder.image_remove.setClickable(true);
                holder.image_remove.setImageResource(R.drawable.close);
            }

            if (onItemClick != null) {

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Passes getAdapterPosition at click time, so the position reflects the
                        // list as it is now, not as it was at bind time.
                        onItemClick.OnItemClickListener(holder.itemView, holder.getAdapterPosition());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Shows at most six tiles. With five photos there are 6 entries and the add tile
            // shows; with six photos there are 7 entries, so the add tile at index 6 is hidden.
            return imgBitmaps.size()<=6?imgBitmaps.size():6;
        }
        public class PicsHolder extends RecyclerView.ViewHolder {
            ImageView image_cyq_photo,image_remove;
            RelativeLayout rl_tupian;
            public PicsHolder(View itemView) {
                super(itemView);
                rl_tupian=(RelativeLayout)itemView.findViewById(R.id.rl_tupian);
                image_cyq_photo=(ImageView)itemView.findViewById(R.id.image_cyq_photo);
                image_remove=(ImageView)itemView.findViewById(R.id.image_remove);

            }
        }
    }
    public interface OnItemClick {

        void OnItemClickListener(View view, int position);
    }
    /**
     * Converts dp to pixels using the display metrics; for example, 10 dp at density 3.0 gives 30.
     */
    public int dip2px(int dip){
        DisplayMetrics dm=getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dip,dm);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Unregisters from ObserverHolder; onMessageReceived below takes no action on any message.
        ObserverHolder.getInstance().unregister(this);
    }
    @Override
    public void onMessageReceived(IObservable observable, Object obj, int code) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The camera result reads its photo from cameraUtil's URI, while the gallery result reads
        // a list of paths from the returned intent. Each photo is decoded and compressed with
        // ImageUtil, then added to the three lists.
        switch (requestCode) {
            case CameraUtil.REQUEST_CAMERA:
                //相机回调
                Log.i("相机回调","相机回调");
                if (resultCode==RESULT_OK) {
                    path=CameraUtil.getPath(this, cameraUtil.getPhotoUri());
                    // A path that cannot be resolved from the URI ends the camera result without
                    // adding anything.
                    if(path==null){
                        break;
                    }
                    sdCardPath.add(sdCardPath.size(),path);
                    photo=ImageUtil.getimage(path,80,reqWidth,reqHeight);
                    thumbnailPhoto= ImageUtil.comp(photo,45,reqWidth,reqHeight);
                    // Inserting at size()-1 keeps the add tile last: [p1, add] has size 2, so the
                    // new photo goes to index 1, giving [p1, p2, add].
                    imgBitmaps.add(imgBitmaps.size()-1,thumbnailPhoto);
                    listimg.add(listimg.size(),ImageUtil.bitmapToBase64("",thumbnailPhoto));
                    // The add tile and the new photo are both in the list, so this check passes
                    // and the grid is shown.
                    if (imgBitmaps.size()>0){
                        recyclerView_pics.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                    Alog.i("打印path",path);
                }
                break;
            case REQUEST_IMAGE:
                //相册回调
                Log.i("相册回调","相册回调");
                if (resultCode==RESULT_OK){
                    // The gallery returns the picked file paths under the "PHOTOS" extra.
                    ArrayList<String> imgPath=data.getStringArrayListExtra("PHOTOS");
                    //获取图片存储路径
                    for (int i=0;i<imgPath.size();i++) {
                        path=imgPath.get(i);
                        if(path!=null)
                        {
                            // A null path is left out of sdCardPath, but the loop still decodes it
                            // and adds a thumbnail and a Base64 entry.
                            sdCardPath.add(sdCardPath.size(),path);
                        }
                        photo= ImageUtil.getimage(path,800,reqWidth,reqHeight);
                        thumbnailPhoto=ImageUtil.comp(photo,45,reqWidth,reqHeight);
                        imgBitmaps.add(imgBitmaps.size()-1,thumbnailPhoto);
                        listimg.add(listimg.size(),ImageUtil.bitmapToBase64("",thumbnailPhoto));
                    }
                    if (imgBitmaps.size()>0){
                        recyclerView_pics.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();

                    Alog.i("打印imgPath",""+imgPath);
                }
                break;
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Keeps the last photo path across activity recreation.
        if(path != null){
            outState.putString("filePath", path);
        }
    }
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Takes the saved path only when the current one is empty, so a path set after recreation
        // is not overwritten.
        if(TextUtils.isEmpty(path)){
            path = savedInstanceState.getString("filePath");
        }
    }
    /**
     * Code 2677 resumes the gallery and 2688 the camera. Results are read in the order the
     * permissions were requested: index 0 first, then index 1. Each denial shows its own message
     * pointing to the app's permission settings.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode){
            case 2677:
                if (grantResults.length!=0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length>1&& grantResults[1]==PackageManager.PERMISSION_GRANTED ) {
                        if (grantResults.length > 0
                                && grantResults[0] == PackageManager.PERMISSION_GRANTED
                                && grantResults.length > 1
                                && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                            //可选数量为7减去imgBitmaps的size，imgBitmaps中含一张加号图片
                            GalleryConfig config = new GalleryConfig.Build()
                                    .limitPickPhoto(7-imgBitmaps.size())
                                    .singlePhoto(false)
                                    .hintOfPick("最多获取"+(7-imgBitmaps.size())+"张照片")
                                    .filterMimeTypes(new String[] {})
                                    .build();
                            GalleryActivity.openActivity(SendXinFriendActivity.this, REQUEST_IMAGE, config);
                        }
                    }else{
                        PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                    }
                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this, "访问相册需要打开读写SD卡权限，请前往设置-应用-车主通-权限进行设置");
                }
                break;
            case 2688:
                if (grantResults.length!=0&&grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (grantResults.length>1&& grantResults[1]==PackageManager.PERMISSION_GRANTED ) {
                        if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults.length>1&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                            try {
                                cameraUtil.getImageFromCamera();
                            } catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else {
                        PermissionAlertDialogUtils.showPermissionDialog(this,"访问相机需要读写SD卡权限，请前往设置-应用-车主通-权限进行设置");

                    }

                } else {
                    PermissionAlertDialogUtils.showPermissionDialog(this,"访问相机需要打开相机权限，请前往设置-应用-车主通-权限进行设置");

                }
                break;
        }
    }




}
