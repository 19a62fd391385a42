/*
 * Previews a picture chosen elsewhere and sends it into a chat session. onCreate reads the image
 * path, session id and kfid from the starting Intent, shows a scaled-down bitmap in the zoomable
 * view and wires up the send area. Tapping the send area hands the path to IMHelper.IMPost with
 * type 1, returns RESULT_OK and closes the screen. The Handler can also close the screen with
 * RESULT_OK when it receives a JSON reply whose code is "1".
 */
package com.eltalia.Ui.Main.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Lawyer.IMHelper;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.Utils.Base.BaseFragment;
import com.eltalia.Utils.Base.JsonActivity;
import com.eltalia.Utils.ExitUtil;
import com.eltalia.Utils.ImageUtil;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class SendPhotoActivity extends JsonActivity{
	private View layoutSend;
	private TouchImageView ivPhoto;
	private Bitmap bitmap;
	private String content_img;
	private Intent intent;
	private IMHelper imHelper;
	private String sessionId;
	private String kfid;
	private String username;
	private CustomDialog customDialog;
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sendphoto_layout);
		ExitUtil.getInstance().addActivity(SendPhotoActivity.this);
		ivPhoto = (TouchImageView) findViewById(R.id.show_img);
		layoutSend = findViewById(R.id.layout_send);
		setTitleText("图片预览");
		intent = getIntent();
		imHelper = new IMHelper(SendPhotoActivity.this);
		// The path is final so the click listener below can capture it; when the extra is absent,
		// no preview is drawn.
		final String imgPath = intent.getStringExtra("path");
		sessionId = intent.getStringExtra("sessionId");
		kfid = intent.getStringExtra("kfid");

		if(imgPath != null){
			//判断图片是否大于400PX 则400
			bitmap = ImageUtil.getimage(intent.getStringExtra("path"),80, 400, 400);

			ivPhoto.setImageBitmap(bitmap);
			content_img = ImageUtil.bitmapToBase64("",bitmap);
		}


		layoutSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The original file path is sent, not the scaled bitmap shown in the preview.
                imHelper.IMPost(kfid, imgPath, sessionId, 1);
				setResult(RESULT_OK);
				finish();
			}
		});

	}


	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj must be non-null and its toString must be a JSON object; the dialog is
			// dismissed before parsing, whatever the outcome.
			Log.i("ssss", msg.obj.toString());
			if(customDialog!=null)
				customDialog.dismiss();
			ObjectMapper mapper = new ObjectMapper();
			Map<String, Object> map=new HashMap<String,Object>();
			try {
				map = mapper.readValue(msg.obj.toString(),
						new TypeReference<Map<String, Object>>(){});
				// Only the string "1" matches here; a code parsed as the number 1 goes to the
				// failure toast.
				if(map.get("code")!=null&&"1".equals(map.get("code"))){
					setResult(RESULT_OK);
					finish();
					Toast.makeText(SendPhotoActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				}
				else{
					Toast.makeText(SendPhotoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}
			}catch (Exception e){}

		}
	};

	@Override
	protected void Response(String msg, Object obj, String code, String url) {

	}

	@Override
	protected BaseFragment getFirstFragment() {
		return null;
	}

}
