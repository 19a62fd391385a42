/*
 * Creates the app's recording directory on construction and hands out File paths with random names
 * inside it.
 */
package com.eltalia.Ui.imchart.utils;

import android.content.Context;

import com.eltalia.Utils.FileUtils;

import java.io.File;
import java.util.UUID;

public class FileUtil {
    private Context mContext;
    private  File dir;
    public FileUtil(Context mcontext) {
        mContext=mcontext;
       String mDirString = FileUtils.getAppRecordDir(mContext).toString();
         dir=new File(mDirString);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        }

    public File createFile(){
        // Only builds the path; no file exists on disk until something writes to it. The name is a
        // random UUID followed directly by "czt.wav", with no separator.
        return new File(dir,generalFileName());
    }

    private String generalFileName() {
        return UUID.randomUUID().toString()+"czt.wav";
    }


}
