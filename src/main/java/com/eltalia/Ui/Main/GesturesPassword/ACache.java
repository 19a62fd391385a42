/*
 * Writes byte arrays into per-key files under the app cache directory; each get call builds a new
 * instance over the same folder, creating it if missing.
 */
package com.eltalia.Ui.Main.GesturesPassword;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 简单的文件缓存：每个 key 一个文件，放在应用缓存目录的 ACache 下
 */
public class ACache {

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
    }

    public static ACache get(Context context) {
        return new ACache(new File(context.getCacheDir(), "ACache"));
    }

    /**
     * 保存字节数据
     */
    public void put(String key, byte[] value) {
        FileOutputStream out = null;
        try {
            // The file name is the decimal hashCode of the key, so key "a" gives file 97; an
            // existing file is overwritten, and write errors are only printed.
            out = new FileOutputStream(new File(cacheDir, String.valueOf(key.hashCode())));
            out.write(value);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
