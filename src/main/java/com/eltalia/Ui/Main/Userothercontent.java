/*
 * Plain holder of two public String fields, othercontent and msgtype.
 */
package com.eltalia.Ui.Main;

public class Userothercontent {
    public String othercontent;

    public String msgtype;
}
