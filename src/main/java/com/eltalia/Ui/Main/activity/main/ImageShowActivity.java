/*
 * Shows one image full screen in a TouchImageView. onCreate logs an analytics event, registers the
 * activity with ExitUtil, sets the title from the "hphm" extra, stores the "path" extra and loads
 * the "url" extra through Picasso. A separate helper can decode a local file at the stored path,
 * scaled to the screen, into the same view. onResume and onPause open and close a named analytics
 * page.
 */
package com.eltalia.Ui.Main.activity.main;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.eltalia.R;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * __________________________________________________
 * 描述：查看所上传图片的大图和系统图库图片的大图
 * ___________________________________________________
 */
public class ImageShowActivity extends JsonActivity {
	private TouchImageView imageDetail;
	private String path;
	Bitmap bitmap; 
	private float xDown;
	private float xMove;
	private float yDown;
	private float yMove;
	private String url;
	@Override
	protected void Response(String ResponseJson, Object extra, String opcode,
			String infocode) {
	
	}
	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onEvent(this, "illega_showimg");
		setContentView(R.layout.activity_imageshow);
		ExitUtil.getInstance().addActivity(this);
		imageDetail = (TouchImageView) findViewById(R.id.imageDetail);
		//此处可以获取到Intent传递过来的数据
		if(getIntent().getStringExtra("hphm")!=null && !getIntent().getStringExtra("hphm").equals("")){
			// The title is replaced only when the extra is present and non-empty; otherwise the
			// layout's default title stays.
			tvBasetitleTitle.setText(getIntent().getStringExtra("hphm"));
		}
		path=getIntent().getStringExtra("path");
		url=getIntent().getStringExtra("url");
		Picasso.with(this).load(url).into(imageDetail);
	}
	
	//从本地加载大图
	private void loadImageByLocal() {
		if (path != null) {
			bitmap = BitmapFactory.decodeFile(path);
			// The factor comes from the decoded size and the screen size. If it returns 2 for a
			// 4000x3000 file, the next line scales the image to 2000x1500.
			float inSampleSize = ImageUtil.calculateInSampleSize(bitmap.getWidth(),bitmap.getHeight(),getResources().getDisplayMetrics().widthPixels,getResources().getDisplayMetrics().heightPixels);
			bitmap = ImageUtil.zoomBitmap(bitmap,(int)(bitmap.getWidth()/inSampleSize),(int)(bitmap.getHeight()/inSampleSize));
			imageDetail.setImageBitmap(bitmap);
			bitmap = null;
			System.gc();
			
		}
	}
	
	@Override
    public void onDestroy(){
        super.onDestroy();
        // The view reference is dropped before the bitmap is recycled, and recycling happens only
        // when the bitmap is still live and the view holds a drawable.
        if (bitmap != null && imageDetail.getDrawable() != null) {
			if(!bitmap.isRecycled()){
        	   imageDetail = null;
               bitmap.recycle();   
			 }
		}
        System.gc();
    }
	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one passed to onPageEnd in onPause so analytics can pair
		// them.
		MobclickAgent.onPageStart("IllegalShowImageViewController");		
		MobclickAgent.onResume(this);
	}
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("IllegalShowImageViewController");
		MobclickAgent.onPause(this);
	}
}
