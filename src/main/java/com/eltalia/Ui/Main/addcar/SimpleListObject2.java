/*
 * One series row: tag and display text plus icon path and series id, Serializable so it can travel
 * in a Bundle.
 */
package com.eltalia.Ui.Main.addcar;

import java.io.Serializable;

/**
 * 车系列表的一项：在 SimpleListObject(tag, text) 之外多带车系图标和车系ID。
 */
public class SimpleListObject2 implements Serializable {

    private static final long serialVersionUID = 1L;
    public String tag;
    public String text;
    public String icon;
    public String cxid;

    public SimpleListObject2(String tag, String text, String icon, String cxid) {
        this.tag = tag;
        this.text = text;
        this.icon = icon;
        this.cxid = cxid;
    }
}
