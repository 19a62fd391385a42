package com.eltalia.logic.bean.quickhandle;

import java.io.Serializable;

/**
 * One accident image with its accident id, verify flag, label and time, all as text.
 */
public class ImageBean implements Serializable {

    public String  AC_ID;

    public String image;

    public String Verify_OK;

    public String Mark_Label;

    public String regTime;



}
