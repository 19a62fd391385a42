/*
 * Prepares the file that a downloaded update package is written to: a download folder on external
 * storage holding the app name plus .apk. Results are left in static fields, so callers must run
 * createFileIn before reading updateFile. They should then check isCreateFileSucess, which is
 * false when storage is not mounted or file creation throws.
 */
package com.eltalia.Utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 版本更新下载文件的创建：外部存储 download 目录下的 "<应用名>.apk"
 */
public class FileUtil {

    public static File updateDir = null;
    public static File updateFile = null;
    // 文件是否创建成功（没有 SD 卡时为 false）
    public static boolean isCreateFileSucess;

    public static void createFileIn(String app_name, Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            isCreateFileSucess = true;
            updateDir = new File(Environment.getExternalStorageDirectory(), "download");
            updateFile = new File(updateDir, app_name + ".apk");
            if (!updateDir.exists()) {
                updateDir.mkdirs();
            }
            // An existing file at this path is reused as it is.
            if (!updateFile.exists()) {
                try {
                    updateFile.createNewFile();
                } catch (Exception e) {
                    isCreateFileSucess = false;
                    e.printStackTrace();
                }
            }
        } else {
            isCreateFileSucess = false;
        }
    }
}
