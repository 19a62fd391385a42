package com.eltalia.lichenqi_activity.util;

import android.os.Environment;

import java.io.File;

public class IOUtils {

    /**
     * 删除系统下载目录里的同名文件（重新下载安装包之前调用）
     */
    public static void rmoveFile(String fileName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (file.exists()) {
            file.delete();
        }
    }
}
