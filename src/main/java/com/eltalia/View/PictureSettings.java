/*
 * Lets the user get a picture either by taking a photo or by choosing one from the album, using a
 * cover sheet of three buttons, and hands the result to a listener. show() inflates the sheet once
 * and binds its buttons, and onClick starts the chosen flow. The class has no Activity of its own,
 * so every launch goes through the listener's startActForResult, and the host must pass results
 * back to onActivityResult. For a photo, the camera writes a temp file under getFilePath(); that
 * file is then cropped in place (or, with mHasCut false, just scaled), saved under
 * generalFileName() and passed to setPicToView.
 */
package com.eltalia.View;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltalia.R;
import com.eltalia.Utils.BitmapUtil;
import com.eltalia.Utils.SystemUtil;

import java.io.File;

/**
 * 头像或图片设置,调用方法:<br/>
 * 1.实例化对象:new PictureSettings(<br/>
 * Context mContext action sheet所依附的Activity<br/>
 * CoverView coverView action sheet所依附的布局 如上 需要依附Activity<br/>
 * String mSaveDir 要保存的文件夹名<br/>
 * int mWidth 保存文件的宽度<br/>
 * int mHeight 高度
 * 2.实现OnPictureSettingsListener<br/>
 * 3.实例化PictureSettings 然后调用Show 然后实现setPictureSettingsListener
 */
public class PictureSettings implements View.OnClickListener {
	// 请求代码
	private final static int REQUEST_TAKEPICTURE = 1;
	/**
	 * Each launch uses one of these three codes, and onActivityResult switches on them to pick the
	 * next step, so the values must stay distinct.
	 */
	private final static int REQUEST_ALBUM = 2;
	private final static int REQUEST_CUT = 3;
	// 上下文对象
	private Context mContext;
	// cover 布局
	private CoverView mCoverView;
	// 子布局
	private ViewGroup mCoverContainer;
	// 临时文件名
	private String mTempName = "tmp_picture.jpg";
	// 文件名
	private String mFileName;
	// 保存文件的文件夹
	private String mSaveDir;
	// 文件的存储路径
	private String mFilePath;
	// 存储的宽高
	private int mWidth = 300;
	/**
	 * Used as the crop output size and as the target size when the picture is decoded and scaled.
	 */
	private int mHeight = 300;
	// 是否裁剪
	private boolean mHasCut = true;
	// 是否每次点击拍照/从相册选择都要本地生产一个新的文件名
	private boolean mHasNewFileName = false;

	/**
	 * The only way out of this class: starting activities, naming files and receiving bitmaps all
	 * go through it, so while it is null nothing is launched or delivered.
	 */
	private OnPictureSettingsListener mListener;

	/**
	 * Holds the camera file being cropped; the crop intent writes its output back to this same
	 * uri, and setPicToView decodes the result from it.
	 */
	private Uri mUri;

	/**
	 * 创建对象(裁剪且不生成新文件名)
	 * 
	 * @param context
	 * @param converView
	 * @param dir
	 * @param width
	 * @param height
	 */
	public PictureSettings(Context context, CoverView converView, String dir,
			int width, int height) {
		mContext = context;
		mCoverView = converView;
		mSaveDir = dir;
		mWidth = width;
		mHeight = height;
	}

	/**
	 * 创建对象(根据参数选择是否裁剪或修改文件名)
	 * 
	 * @param context
	 * @param converView
	 * @param dir
	 * @param width
	 * @param height
	 * @param hasCut
	 * @param hasNewFileName
	 */
	public PictureSettings(Context context, CoverView converView, String dir,
			int width, int height, boolean hasCut, boolean hasNewFileName) {
		mContext = context;
		mCoverView = converView;
		mSaveDir = dir;
		mWidth = width;
		mHeight = height;
		mHasCut = hasCut;
		mHasNewFileName = hasNewFileName;
	}

	/**
	 * 显示CoverView
	 */
	public void show() {
		// The layout is inflated and bound only on the first call; later calls just show the
		// existing sheet.
		if (mCoverContainer == null) {
			mCoverContainer = (ViewGroup) LayoutInflater.from(mContext)
					.inflate(R.layout.cover_child_getpicture, null);
			mCoverView.setItems(mCoverContainer);
			// 异步显示
			mCoverView.post(new Runnable() {
				@Override
				public void run() {
					mCoverView.show();
				}
			});
			bindListener();
		} else
			mCoverView.show();
	}

	/**
	 * 隐藏CoverView
	 */
	public void hideCover(boolean isNotify) {
		// The camera and album buttons pass false, so the listener's onReadyClose is only called
		// here for the cancel button.
		if (isNotify && mListener != null)
			mListener.onReadyClose();
		if (mCoverView != null)
			mCoverView.hide();
	}

	/**
	 * 获取视图可见性
	 */
	public boolean getVisible() {
		return mCoverView.getVisible();
	}

	/**
	 * 绑定监听
	 */
	private void bindListener() {
		mCoverView.setOnViewChangeListener(mViewChangeListener);
		mCoverContainer.findViewById(
				R.id.btn_cover_child_getpicture_takepicture)
				.setOnClickListener(this);
		mCoverContainer.findViewById(R.id.btn_cover_child_getpicture_album)
				.setOnClickListener(this);
		mCoverContainer.findViewById(R.id.btn_cover_child_getpicture_cancel)
				.setOnClickListener(this);
	}

	/**
	 * 获取文件的存储路径
	 */
	public String getFilePath() {
		// Computed on first use and cached, with a trailing slash because callers append file
		// names directly. For example, with storage mounted, package "x" and dir "avatar", this
		// gives "<external>/x/avatar/"; otherwise the internal files dir is used and mSaveDir is
		// ignored.
		if (mFilePath == null || mFilePath.equals("")) {
			boolean sdCardState = Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED);
			if (sdCardState)
				mFilePath = Environment.getExternalStorageDirectory() + "/"
						+ SystemUtil.getPackageName(mContext) + "/" + mSaveDir
						+ "/";
			else
				mFilePath = mContext.getFilesDir().toString() + "/";
		}
		return mFilePath;
	}

	/**
	 * 获取文件名
	 */
	public String getFileName() {
		return mFileName;
	}

	/**
	 * 通过监听获取图片名
	 */
	private String generalFileName() {
		// Asks the listener for a name only when none is set, or on every call when
		// mHasNewFileName is true; with no listener it returns whatever is stored, possibly null.
		if (mFileName == null || mFileName.equals("") || mHasNewFileName) {
			if (mListener != null)
				mFileName = mListener.getFileName();
		}
		return mFileName;
	}

	/**
	 * 外部设置文件名
	 */
	public void setFileName(String fileName) {
		mFileName = fileName;
	}

	@Override
	public void onClick(View v) {
		// Clicks for which SystemUtil.isFastDoubleClick returns true are dropped.
		if (!SystemUtil.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.btn_cover_child_getpicture_takepicture:
				hideCover(false);
				// Defaults to true, so the photo goes ahead unless a listener returns false from
				// onReadyTakePictures.
				boolean state = true;
				if (mListener != null) {
					// 判断是否准备拍照，如果监听返回true，则进行拍照
					state = mListener.onReadyTakePictures();
				}
				if (state) {// 调用系统拍照
					takePicture();
				}
				break;
			case R.id.btn_cover_child_getpicture_album:
				hideCover(false);
				selectAlbum();
				break;
			case R.id.btn_cover_child_getpicture_cancel:
				hideCover(true);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 从相册获取图片
	 */
	private void selectAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*"); // 设置文件类型
		startActivityForResult(intent, REQUEST_ALBUM);
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String path = getFilePath();
		File file = new File(path);
		// The camera writes into this folder, so it must exist before the intent starts.
		if (!file.exists())
			file.mkdirs();
		// With EXTRA_OUTPUT the camera saves the full image to the temp file, so the photo is
		// later read from that file rather than from the result data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(path, mTempName)));
		startActivityForResult(intent, REQUEST_TAKEPICTURE);
	}

	/**
	 * 处理拍照、获取图片返回内容
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_TAKEPICTURE:// 检测是否有照片
			if (resultCode == Activity.RESULT_OK) {
				File file = new File(getFilePath(), mTempName);
				if (file != null)
					startPhotoZoom(Uri.fromFile(file), requestCode);
				else
					cancel();
			} else
				cancel();
			break;
		case REQUEST_ALBUM:// 处理相册返回内容
			if (data != null) {
				Uri selectedImageUri = data.getData();
				String imagePath = getFilePath() + mTempName;
				File file = new File(getFilePath());
				if (!file.exists())
					file.mkdirs();
			}
			cancel();
			break;
		case REQUEST_CUT:// 裁剪后回调
			// The crop runs with return-data false, so setPicToView reads the image from mUri, not
			// from this intent.
			if (data != null) {
				setPicToView(data);
			}
			// onCancel is called after every crop result, including after a picture has been
			// delivered.
			cancel();
			break;
		}

	}

	/**
	 * 裁剪图片
	 */
	private void startPhotoZoom(Uri uri, int requestCode) {
		// With cropping off, the temp file is decoded and scaled to mWidth x mHeight directly, and
		// no crop activity is started.
		if (mHasCut) {
			mUri = uri;
			cropImageUri(uri, mWidth, mHeight, REQUEST_CUT);
		} else {
			String path = uri.getPath();
			Bitmap bmpOrig = BitmapUtil.getSuitableBitmap(path, mWidth, mHeight);
			if (bmpOrig != null) {
				Bitmap bmpCrop = BitmapUtil.createScaledBitmap(bmpOrig, mWidth,
						mHeight);
				// The original is recycled once the scaled copy exists; only bmpCrop may be used
				// after this.
				bmpOrig.recycle();
				if (bmpCrop != null) {
					deliver(bmpCrop);
				}
			}
		}
	}

	/**
	 * 裁剪uri图片
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		// The extras ask for a 1:1 crop of outputX x outputY, written as JPEG back to the same
		// uri, with the bitmap not returned in the intent.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("output", uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 保存裁剪之后的图片数据
	 */
	private void setPicToView(Intent picdata) {
		if (mUri != null) {
			Bitmap bitmap = this.decodeUriAsBitmap(mUri);
			if (bitmap != null) {
				deliver(bitmap);
			}
		}
	}

	/**
	 * 保存图片并交给监听者
	 */
	private void deliver(Bitmap b) {
		// The bitmap is saved under getFilePath() before the listener receives it.
		BitmapUtil.compression(b, getFilePath(), generalFileName());
		if (mListener != null)
			mListener.setPicToView(b);
	}

	/**
	 * 从uri获取图片
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;

		Bitmap bmpOrig = BitmapUtil.getSuitableBitmap(uri.getPath(), mWidth,
				mHeight);
		if (bmpOrig != null) {
			bitmap = BitmapUtil.createScaledBitmap(bmpOrig, mWidth, mHeight);
			bmpOrig.recycle();
		}

		return bitmap;
	}

	/**
	 * ViewChange监听
	 */
	private CoverView.ViewChangeListener mViewChangeListener = new CoverView.ViewChangeListener() {
		@Override
		public void onReadyClose() {
			if (mListener != null)
				mListener.onReadyClose();
		}
	};

	/**
	 * 设置监听
	 */
	public void setPictureSettingsListener(OnPictureSettingsListener listener) {
		mListener = listener;
	}

	/**
	 * Stands in for Activity.startActivityForResult; the host must pass results back to
	 * onActivityResult with the same request code.
	 */
	private void startActivityForResult(Intent intent, int requestCode) {
		if (mListener != null)
			mListener.startActForResult(intent, requestCode);
	}

	private void cancel() {
		if (mListener != null)
			mListener.onCancel();
	}

	// 事件监听
	public interface OnPictureSettingsListener {
		/**
		 * 获取文件名
		 */
		public String getFileName();

		/**
		 * 设置图片到视图
		 */
		public void setPicToView(Bitmap bitmap);

		/**
		 * 在此情况下调用startActivityForResult方法
		 */
		public void startActForResult(Intent intent, int requestCode);

		/**
		 * cover要消失 可在此调释放资源
		 */
		public void onReadyClose();

		/**
		 * 取消 要隐藏不可调用此方法 隐藏调用hideCover
		 */
		public void onCancel();

		/**
		 * 准备进行照相
		 */
		public boolean onReadyTakePictures();
	}
}
