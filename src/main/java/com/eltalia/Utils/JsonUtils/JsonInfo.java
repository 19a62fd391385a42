/*
 * Plain holder for one response: its message id, its parsed object and the request URL, each set
 * and read through its own setter and getter.
 */
package com.eltalia.Utils.JsonUtils;

public class JsonInfo {
    private String msgid;
    private Object object;
    private String url;
    public void setUrl(String url) {
        this.url = url;
    }
    public void setMsgid(String result) {
        this.msgid = result;
    }
    public void setJsonObj(Object object) {
        this.object = object;
    }
    public String getUrl() {
        return url;
    }
    public String getMsgid() {
        return msgid;
    }
    public Object getJsonObject() {
        return object;
    }
}
