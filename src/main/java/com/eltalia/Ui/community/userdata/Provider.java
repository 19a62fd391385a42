/*
 * Wraps a single City: setName creates a new City holding the given name, and getName returns that
 * City object rather than a string.
 */
package com.eltalia.Ui.community.userdata;

public class Provider {

    private City city;


    public Provider() {
    }

    public Provider(String name) {
        setName(name);
    }

    public City getName() {
        return city;
    }

    public void setName(String name) {
        city = new City();
        city.setName(name);
    }
}
