/*
 * Holds a single city name, with a getter and setter.
 */
package com.eltalia.Ui.community.userdata;

/**
 * 一个城市
 */
public class City {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
