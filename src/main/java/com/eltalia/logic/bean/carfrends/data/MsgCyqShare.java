/*
 * Two-string message body carrying a cyqsno and a username, nothing more.
 */
package com.eltalia.logic.bean.carfrends.data;

/**
 * 圈子分享(@某人)
 *
 */
public class MsgCyqShare {

    public String cyqsno;
    public String username;

}
