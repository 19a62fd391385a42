/*
 * Small file helpers for deleting a single file by path and locating the app's recording
 * directory.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

/**
 * 文件小工具：删除文件、录音目录
 */
public class FileUtils {

    public static void delFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        // Only regular files are deleted; directories and missing paths are ignored.
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * 录音文件目录（应用专属存储里的 record，没有外部存储时用内部存储）
     */
    public static File getAppRecordDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        // The directory is only named here, not created.
        return new File(base, "record");
    }
}
