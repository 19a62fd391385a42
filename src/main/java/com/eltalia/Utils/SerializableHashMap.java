/*
 * Wraps a string-keyed HashMap in a Serializable holder; serializing it succeeds only when every
 * stored value is itself serializable.
 */
package com.eltalia.Utils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可放进 Bundle 传递的 HashMap 包装
 */
public class SerializableHashMap implements Serializable {

    private HashMap<String, Object> map;

    public HashMap<String, Object> getMap() {
        return map;
    }

    public void setMap(HashMap<String, Object> map) {
        this.map = map;
    }
}
