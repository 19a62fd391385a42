/*
 * Converts message bodies to and from UTF-8 JSON bytes through one shared Gson instance. Null goes
 * to null and an empty body decodes to null.
 */
package com.eltalia.netty;

import com.google.gson.Gson;

import java.nio.charset.Charset;

/**
 * 包体编解码：对象与 UTF-8 JSON 字节互转。
 */
public class RemotingSerializable {
    private static final Charset CHARSET_UTF8 = Charset.forName("UTF-8");
    private static final Gson gson = new Gson();

    public static byte[] encode(Object obj) {
        // A null body passes through as null, and NettyEncoder then writes it as zero bytes.
        if (obj == null) {
            return null;
        }
        return gson.toJson(obj).getBytes(CHARSET_UTF8);
    }

    /**
     * 空包体返回 null。
     */
    public static <T> T decode(byte[] data, Class<T> classOfT) {
        // A frame with no body bytes gives null here, so callers must null-check before reading
        // fields.
        if (data == null || data.length == 0) {
            return null;
        }
        return gson.fromJson(new String(data, CHARSET_UTF8), classOfT);
    }
}
