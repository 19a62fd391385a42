/*
 * Shows one image, taken from the first intent extra present among "bitmap", "imgPath" and
 * "chattingimg", and closes when the image is tapped. Local paths are decoded into the bitmap
 * field, which onDestroy recycles, while other images are handed to Picasso or xUtils BitmapUtils,
 * which load them into the view themselves.
 */
package com.eltalia.Ui.Main.activity.main;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.eltalia.R;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;
import com.lidroid.xutils.BitmapUtils;
import com.squareup.picasso.Picasso;

public class ShowPhoto extends JsonActivity {
	private ImageView imageView;
	private Bitmap bitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.showphote);
		ExitUtil.getInstance().addActivity(ShowPhoto.this);
		setTitleText("图片预览");
		imageView = (ImageView) findViewById(R.id.show_img);
		// The "bitmap" extra is a path string, decoded with the same 80, 400, 400 arguments as the
		// imgPath case.
		if (getIntent().getStringExtra("bitmap")!=null) {
			bitmap=ImageUtil.getimage(getIntent().getStringExtra("bitmap"), 80, 400, 400);
			imageView.setImageBitmap(bitmap);
		}else if(getIntent().getStringExtra("imgPath")!=null){
			String path = getIntent().getStringExtra("imgPath");
			
			Alog.e("地址", "------||"+path);
			// For the user talk type the path is decoded locally; any other or missing talktype
			// loads it through Picasso.
			if (Constants.TALK_TYPE_USR.equals(getIntent().getStringExtra("talktype"))) {
				bitmap=ImageUtil.getimage(getIntent().getStringExtra("imgPath"), 80, 400, 400);
				imageView.setImageBitmap(bitmap);
			}else{
				Picasso.with(this).load(getIntent().getStringExtra("imgPath")).into(imageView);
			}
			
		}else if (getIntent().getStringExtra("chattingimg") != null) {
			
			BitmapUtils bt=new BitmapUtils(ShowPhoto.this);
			bt.display(imageView, getIntent().getStringExtra("chattingimg"));
		}
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}
	@Override
	protected void Response(String url, Object result, String relust_code,
			String Url) {
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only the locally decoded bitmap is recycled; images loaded by Picasso or BitmapUtils are
		// not held in this field.
		if (bitmap != null && ! bitmap.isRecycled()){
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ShowPhoto.this.finish();
	}


}
