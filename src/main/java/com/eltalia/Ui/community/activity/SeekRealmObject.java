/*
 * Realm model class: Realm stores each private field as a column, reached through the getters and
 * setters.
 */
package com.eltalia.Ui.community.activity;

import io.realm.RealmObject;

/**
 * 搜索历史记录（Realm 保存）：搜索词 name，Type 区分来源（"1" 社区搜索，"2" 声音搜索）。
 */
public class SeekRealmObject extends RealmObject {
    private String name;
    /**
     * Integer can be stored as null, unlike the int sessionId, which defaults to 0.
     */
    private Integer age;
    private int sessionId;
    /**
     * The uppercase field name is the column name Realm uses.
     */
    private String Type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }
}
