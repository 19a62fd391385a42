/*
 * Starts the camera or the gallery from the Activity given to the constructor and resolves picked
 * Uris back to file paths. getImageFromCamera creates a timestamped file and keeps it in
 * photoFile, which getPhotoUri exposes once the capture result returns. getPath reduces file,
 * document and content Uris to the MediaStore DATA column through getDataColumn.
 * setCameraDisplayOrientation stands apart and sets the preview rotation of a live Camera.
 */
package com.eltalia.Utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;

/**
 * 拍照和从相册选图。结果回到调用界面的 onActivityResult：
 * 拍照为 REQUEST_CAMERA（照片在 getPhotoUri()），相册为 REQUEST_ALBUM（图片在 data.getData()）。
 */
public class CameraUtil {

    public static final int REQUEST_ALBUM = 1123;
    public static final int REQUEST_CAMERA = 2123;

    /**
     * Must be an Activity, because both launch methods cast it to start an activity for result.
     */
    private Context context;
    /**
     * Replaced on each getImageFromCamera call, so only the latest capture can be found through
     * getPhotoUri.
     */
    private File photoFile;

    public CameraUtil(Context context) {
        this.context = context;
    }

    /**
     * 打开相机拍照，照片存到应用的图片目录
     */
    public void getImageFromCamera() {
        // getExternalFilesDir returns null when shared storage is unavailable; the internal files
        // directory is used then.
        File dir = context.getExternalFilesDir("photo");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "photo");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Named by the millisecond timestamp, so separate captures get separate files.
        photoFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri output;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            output = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", photoFile);
        } else {
            output = Uri.fromFile(photoFile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Grants the camera app read and write access to that Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 打开相册选一张图
     */
    public void getImageFromAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * 上一次拍照的照片文件地址（file://），没拍过时为 null
     */
    public Uri getPhotoUri() {
        return photoFile == null ? null : Uri.fromFile(photoFile);
    }

    /**
     * 由图片的 Uri 得到文件路径，得不到时返回 null
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                // A document id such as primary:DCIM/a.jpg becomes the external storage directory
                // plus /DCIM/a.jpg; volumes other than primary fall through to null.
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return android.os.Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // The id must be numeric to be appended to the public downloads Uri; a non-numeric
                // id gives null.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                // An id such as image:42 picks the media table by its prefix and queries it for
                // _id 42; an unknown prefix or an id without a colon gives null.
                String[] split = docId.split(":");
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri == null || split.length < 2) {
                    return null;
                }
                return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no cursor, no row
     * or no such column, or when the query throws; the cursor is closed in every case.
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        Cursor cursor = null;
        String column = MediaStore.Images.Media.DATA;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 按屏幕方向设置相机预览的旋转角度
     */
    public void setCameraDisplayOrientation(Context context, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Example: a front camera mounted at 270 with the screen rotated 90 gives (270 + 90) %
            // 360 = 0, then (360 - 0) % 360 = 0.
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360; // 前置摄像头需要镜像
        } else {
            // A back camera at 90 with rotation 0 gives (90 - 0 + 360) % 360 = 90; the added 360
            // keeps the result non-negative.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }
}
