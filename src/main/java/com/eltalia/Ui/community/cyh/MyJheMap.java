/*
 * Wraps a single string-keyed map, which is set only through the constructor and returned as-is by
 * its getter.
 */
package com.eltalia.Ui.community.cyh;

import java.util.Map;

public class MyJheMap {

    private Map<String, Object> mapVeh1;

    public MyJheMap() {
    }

    public MyJheMap(Map<String, Object> mapVeh) {
        this.mapVeh1 = mapVeh;
    }

    public Map<String, Object> getMapVeh1() {
        return mapVeh1;
    }
}
