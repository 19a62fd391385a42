/*
 * Plain holder pairing a cyqsno value with a username.
 */
package com.eltalia.Ui.Main.me;

public class MsgCyqShare {
    public String cyqsno;
    public String username;
}
