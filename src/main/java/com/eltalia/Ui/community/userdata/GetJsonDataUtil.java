/*
 * Reads an asset file as UTF-8 text and returns its lines concatenated.
 */
package com.eltalia.Ui.community.userdata;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取 assets 目录下的 json 文件内容
 */
public class GetJsonDataUtil {

    public String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are appended without their line breaks, which is harmless for JSON but joins
            // lines of any other text.
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName), "UTF-8"));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
            bf.close();
        } catch (IOException e) {
            // A read failure is only logged, and the text gathered so far is returned, which is an
            // empty string if the file could not be opened.
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
