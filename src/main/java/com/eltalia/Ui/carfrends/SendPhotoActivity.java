/*
 * Previews a picture and sends it either as a reply to a car-friend post or as a chat message.
 * onCreate loads the image from the "path" extra through ImageUtil at reduced size and keeps a
 * base64 copy for sending. A send click shows a progress dialog and picks one of two logic calls
 * from the "type" extra. Both logic objects post their reply to the one handler. The handler
 * closes the dialog, parses the JSON, and on success returns RESULT_OK and finishes.
 */
package com.eltalia.ui.carfrends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.logic.bean.carfrends.CyqReply;
import com.eltalia.logic.bean.me.Content;
import com.eltalia.logic.bean.me.TalkRecord;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.logic.me.MeLogic;
import com.eltalia.ui.common.CustomDialog;
import com.eltalia.ui.common.TitleView;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.Utils.ImageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class SendPhotoActivity extends Activity {
	private TouchImageView ivPhoto;
	private TitleView titleView;
	private Intent intent;
	private Bitmap bitmap;
	private String content_img;
	private View layoutSend;
	private String username;
	private CustomDialog customDialog;

	/**
	 * Both logic objects report here. Success needs the "code" value to be the string "1", so a
	 * numeric 1 counts as failure. Parse errors are reported as failure after the dialog closes.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 服务器返回
			Log.i("ssss", msg.obj.toString());
			// The dialog exists only after a send click; it is dismissed before parsing so it
			// closes on every outcome.
			if (customDialog != null) {
				customDialog.dismiss();
			}

			// 返回 成功
			ObjectMapper mapper = new ObjectMapper();
			// The empty map is only a placeholder; readValue replaces it, and a parse exception
			// skips straight to the failure toast.
			Map<String, Object> dataMap = new HashMap<String, Object>();

			try {
				dataMap = mapper.readValue(msg.obj.toString(), new TypeReference<Map<String, Object>>() {
				});
				if (dataMap.get("code") != null && "1".equals(dataMap.get("code"))) {
					// The result is set before finish so the calling activity receives RESULT_OK;
					// the toast uses the activity context and can still appear after finishing.
					setResult(RESULT_OK);
					finish();
					Toast.makeText(SendPhotoActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(SendPhotoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
				}

			} catch (Exception e) {
				Log.e("SendPhotoActivity", "reply parse failed", e);
				Toast.makeText(SendPhotoActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * Field initializers run in declaration order, so handler is already built when it is passed
	 * to both logic objects.
	 */
	private CarFriendLogic carFriendLogic = new CarFriendLogic(handler);
	private MeLogic meLogic = new MeLogic(handler);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sendphoto_layout);
		ivPhoto = (TouchImageView) findViewById(R.id.show_img);
		titleView = (TitleView) findViewById(R.id.title);
		layoutSend = findViewById(R.id.layout_send);

		titleView.textTitle.setText("图片预览");
		intent = getIntent();
		
		// The sender name comes from the "user_info" preferences through MeLogic, not from an
		// intent extra.
		username=meLogic.getUsernameByLocal(getSharedPreferences("user_info", MODE_PRIVATE));
		
		// Without a path extra, bitmap and content_img stay null, and a send click still sends
		// content_img as null.
		if (intent.getStringExtra("path") != null) {
			// 压缩，处理OOM异常
			bitmap = ImageUtil.getimage(intent.getStringExtra("path"), 80, 400, 400);

			ivPhoto.setImageBitmap(bitmap);
			// The base64 text is made once here and reused on every send click.
			content_img = ImageUtil.bitmapToBase64("", bitmap);
		}

		layoutSend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 发图片
				customDialog = new CustomDialog(SendPhotoActivity.this, false);
				customDialog.setText("正在发送").show();
				// Only this exact type value takes the CyqReply path; any other value, including a
				// missing extra, sends a chat record.
				if ("C2031".equals(intent.getStringExtra("type"))) {//车友圈里回复评论
					CyqReply cyqpic = new CyqReply();
					cyqpic.username = username;
					cyqpic.cyqsno = intent.getStringExtra("cyqsno");
					cyqpic.text = content_img;
					cyqpic.flag = "1";

					carFriendLogic.replyCyqPic(cyqpic);
				}else {//和说车的对话
					// The record carries one Content entry whose text is the base64 image.
					TalkRecord record = new TalkRecord();
					record.username = username;
					record.contentList = new ArrayList<Content>();
					Content content = new Content();
					content.content = content_img;
					record.contentList.add(content);

					meLogic.sendTalk(record);//发送给说车
				}
			}
		});
	}
}
