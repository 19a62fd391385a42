/*
 * Shows one picture full screen in a zoomable view, picking its source in onActivityCreated: a
 * network image when initPicture supplied an entity, otherwise a base64 string from the host
 * activity's intent. initPicture must run before onActivityCreated, because the entity, position,
 * username and cid it stores drive both loading and collecting. Each load path shrinks the bitmap
 * by a factor from ImageUtil.calculateInSampleSize against the screen size measured in
 * onCreateView. A tap on the image or its layout finishes the host activity. A long press offers
 * two actions: collecting the picture through CarFriendLogic, whose reply reaches collectHandler,
 * or saving the view's drawing cache as a JPEG registered with the media store.
 */
package com.eltalia.ui.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Ui.Main.common.TouchImageView;
import com.eltalia.logic.bean.carfrends.Cyq;
import com.eltalia.logic.bean.carfrends.data.CyqData;
import com.eltalia.logic.carfrends.CarFriendLogic;
import com.eltalia.util.Constants;
import com.eltalia.Utils.ImageDisplayOption;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.util.LogUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureFragment extends Fragment{
	private TouchImageView mImageView;
	private android.widget.ProgressBar loading;
	private Cyq.MediumListEntity mediumListEntity;
	private LinearLayout imgLayout;
	/**
	 * Target size for scaling; it starts at 400 by 400 and onCreateView replaces both values with
	 * the screen's pixel size.
	 */
	private int reqWidth = 400;
	private int reqHeight = 400;

	/**
	 * Set by initPicture and sent as username, cyqsno and photosno when the picture is collected.
	 */
	private String position,username,cid;
	/**
	 * Long-press menu labels: index 0 collects the picture and index 1 saves it to the phone.
	 */
	private String[] save = { "收藏图片", "保存到手机" };
	/**
	 * Created anew for each collect request; collectHandler parses the reply with its gson, so it
	 * must exist before a reply arrives.
	 */
	private CarFriendLogic carFriendLogic;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Stores the picture and its collect identifiers; call before the fragment reaches
	 * onActivityCreated, which reads the entity to choose how to load.
	 */
	public void initPicture(Cyq.MediumListEntity cyqs, String position,String username, String cid) {
		this.mediumListEntity = cyqs;
		this.position = position;
		this.username = username;
		this.cid = cid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_picture, container,
				false);
		loading = (android.widget.ProgressBar) rootView.findViewById(R.id.loading);
		mImageView = (TouchImageView) rootView.findViewById(R.id.img);
		imgLayout = (LinearLayout) rootView.findViewById(R.id.layout_img);
		// getResources needs an attached activity; when the fragment is detached, the 400-pixel
		// defaults stay.
		if(isAdded()){
			reqWidth = getResources().getDisplayMetrics().widthPixels;
			reqHeight = getResources().getDisplayMetrics().heightPixels;
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// 判断图片从哪里来的
		boolean localPhotp = false;
		// A non-null entity means a network picture; its content is appended to
		// Constants.TOUXIANG_BASEURL in loadImageByUrl.
		if (mediumListEntity != null) {
			loadImageByUrl(mediumListEntity.content);
			System.out.println("加载图片成功！");
		} else {
			if (localPhotp) {
				loadImageByLocal();
			} else {
				loadImageByBase64();
			}
			System.out.println("加载图片失败！");
		}

		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing the host activity closes the viewer; the transition override set after
				// finish supplies the exit animation.
				getActivity().finish();
				getActivity().overridePendingTransition(R.anim.ap2, R.anim.ap1);
			}
		});

		mImageView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(),R.layout.report, save);
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is 0-based, so the first item maps to case 1 (collect) and the
						// second to case 2 (save).
						switch (which + 1) {
						case 1:
							Cyq cyq = new Cyq();
							cyq.username = username;
							cyq.cyqsno = cid;
							cyq.ftype = "2";
							cyq.photosno = position;
							LogUtils.i("发送的图片消息:" + username + "，"
									+ cid + ", 图片 id =" + position);
							// The reply goes to collectHandler, which shows the result toast.
							carFriendLogic = new CarFriendLogic(collectHandler);
							carFriendLogic.collectCyq(cyq);
							break;
						case 2:
							if (mImageView != null) {
								// 当调用此方法时，其缓存会被获得
								mImageView.setDrawingCacheEnabled(true);
								// 获取这个缓存中的图像
								Bitmap bitmap = mImageView.getDrawingCache();
								if (bitmap != null) {
									if (saveImage(
											getActivity(),
											bitmap)) {
										Toast.makeText(getActivity(), "保存图片成功",
												Toast.LENGTH_SHORT).show();
									} else {
										Toast.makeText(getActivity(), "保存图片失败",
												Toast.LENGTH_SHORT).show();
									}
									// Once a cache bitmap was found, the image stops taking
									// clicks, so a later tap no longer finishes the activity.
									mImageView.setClickable(false);
								}
								// Turning the cache off releases it, so the next save captures a
								// fresh image of the view.
								mImageView.setDrawingCacheEnabled(false);
							}
						}
					}
				});
				builder.create().show();
				// Returning true consumes the long press, so the tap listener does not also finish
				// the activity.
				return true;
			}
		});

		imgLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Shows default_img as a placeholder, then loads the URL asynchronously; every end state hides
	 * the spinner, success swaps in a scaled bitmap and failure shows www_loading.
	 */
	private void loadImageByUrl(String url) {
		mImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(),
				R.drawable.default_img));
		Constants.mark = false;
		// 网络图片
		ImageLoader.getInstance().loadImage(Constants.TOUXIANG_BASEURL + url,
				ImageDisplayOption.headerOption, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String arg0, View arg1) {

					}

					@Override
					public void onLoadingFailed(String arg0, View arg1,
							FailReason arg2) {
						mImageView.setImageBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.www_loading));
						loading.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String arg0, View arg1,
							Bitmap arg2) {
						loading.setVisibility(View.GONE);
						// Both sides are divided by d; if d comes back as 2, a 2000x1500 bitmap
						// becomes 1000x750.
						float d = ImageUtil.calculateInSampleSize(
								arg2.getWidth(), arg2.getHeight(), reqWidth,
								reqHeight);
						Bitmap bmap = ImageUtil.zoomBitmap(arg2,
								(int) (arg2.getWidth() / d),
								(int) (arg2.getHeight() / d));
						mImageView.setImageBitmap(bmap);
					}

					@Override
					public void onLoadingCancelled(String arg0, View arg1) {
						loading.setVisibility(View.GONE);
					}
				});

	}

	/**
	 * Decodes the "base64" extra of the host intent and scales it like the network path; the
	 * spinner is hidden at once because decoding happens synchronously.
	 */
	private void loadImageByBase64() {
		loading.setVisibility(View.GONE);
		String base64 = getActivity().getIntent().getStringExtra("base64");
		Bitmap bitmap = ImageUtil.base64ToBitmap(base64);
		float d = ImageUtil.calculateInSampleSize(bitmap.getWidth(), bitmap.getHeight(), reqWidth, reqHeight);
		bitmap = ImageUtil.zoomBitmap(bitmap, (int) (bitmap.getWidth() / d), (int) (bitmap.getHeight() / d));
		mImageView.setImageBitmap(bitmap);
	}

	/**
	 * Decodes the file at Constants.photopath and scales it the same way as the other paths.
	 */
	private void loadImageByLocal() {
		loading.setVisibility(View.GONE);
		Bitmap bitmap = BitmapFactory.decodeFile(Constants.photopath);
		float d = ImageUtil.calculateInSampleSize(bitmap.getWidth(),
				bitmap.getHeight(), reqWidth, reqHeight);
		bitmap = ImageUtil.zoomBitmap(bitmap, (int) (bitmap.getWidth() / d),
				(int) (bitmap.getHeight() / d));
		mImageView.setImageBitmap(bitmap);
	}

	// 将图片保存到本地
	private static boolean saveImage(Context context, Bitmap bmp) {
		// 首先保存图片
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"CZT");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Files are named by the current time in milliseconds, so saves made at different
		// milliseconds never overwrite each other.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		// Write errors are printed and end the method before the gallery steps.
		try {
			FileOutputStream fos = new FileOutputStream(file);
			// compress returns false when encoding fails; the stream is still flushed and closed
			// before that result is checked.
			boolean written = bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			if (!written) {
				return false;
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// 其次把文件插入到系统图库
		ContentValues values = new ContentValues();
		// Registers the file's path, title and JPEG type in the external images table so gallery
		// apps can list it.
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		context.getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		// 最后通知图库更新
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return true;
	}

	// 收藏图片
	@SuppressLint("HandlerLeak")
	Handler collectHandler = new Handler() {
		// Runs for every reply and logs it; toasts are shown only while the fragment is added.
		@Override
		public void handleMessage(Message msg) {
			System.out.println("收藏成功了吗？");
			System.out.println("msg=========" + msg);
			// A reply (MSG_CYQ_COLLECT, also on a network error) carries JSON in obj; only code "1"
			// means the picture was collected. Every other what is logged as a failure.
			if (msg.what == Constants.HandlerMsgId.MSG_CYQ_COLLECT) {
				System.out.println(msg.obj.toString());
				// Parses with the gson of the CarFriendLogic created for the most recent collect
				// request.
				CyqData respData = carFriendLogic.gson.fromJson(
						msg.obj.toString(), CyqData.class);
				// A reply can arrive after the user has left; the isAdded check keeps getActivity
				// from being used on a detached fragment.
				if (isAdded()) {
					Toast.makeText(getActivity(), "1".equals(respData.code) ? "收藏成功" : "收藏失败",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				System.out.println("信息传送失败");
				if (isAdded()) {
					Toast.makeText(getActivity(), "收藏失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
