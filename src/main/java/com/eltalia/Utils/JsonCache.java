/*
 * Caches serializable API data as files under the app cache directory, each paired with a sidecar
 * file that holds its expiry time in milliseconds. saveObject writes both files, and callers check
 * isCacheDataFailure before using readObject, which returns stored data whatever its age. Reads
 * and writes use Java object serialization and catch every exception, so a failure shows up as
 * null or as an expired cache.
 */
package com.eltalia.Utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 接口数据的文件缓存（应用缓存目录下的 json_cache），每条带有效期（分钟）
 */
public class JsonCache {

    private static final String DIR = "json_cache";
    private static final String TIME_SUFFIX = ".time";

    private static File file(Context context, String key) {
        // The directory is created on demand, so both the write and read paths can assume it
        // exists.
        File dir = new File(context.getCacheDir(), DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, key);
    }

    /**
     * 保存数据，time 分钟后失效
     */
    public static void saveObject(Context context, String key, Serializable data, int time) {
        // The 60L keeps the product in long; for example, time 30 sets expiry 1,800,000 ms after
        // now. With time 0 the entry is stale as soon as the clock moves on.
        long expire = System.currentTimeMillis() + time * 60L * 1000L;
        write(file(context, key), data);
        // expire is boxed to Long, which is what isCacheDataFailure checks with instanceof.
        write(file(context, key + TIME_SUFFIX), expire);
    }

    /**
     * 读出保存的数据，没有时返回 null
     */
    public static Object readObject(Context context, String key) {
        return read(file(context, key));
    }

    /**
     * 缓存不存在或已过期时返回 true（需要从网络加载）
     */
    public static boolean isCacheDataFailure(Context context, String key) {
        File data = file(context, key);
        Object expire = read(file(context, key + TIME_SUFFIX));
        // Missing data, a missing expiry file or an unreadable expiry all count as stale.
        if (!data.exists() || !(expire instanceof Long)) {
            return true;
        }
        return System.currentTimeMillis() > (Long) expire;
    }

    private static void write(File file, Serializable object) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(object);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static Object read(File file) {
        // An absent file returns null without logging anything.
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
