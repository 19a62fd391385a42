/*
 * Mutable holder for one icon entry: label, drawable and selected flag.
 */
package com.eltalia.Ui.imchart.model;

import android.graphics.drawable.Drawable;

public class ImageModel {
    public String flag = null;
    public Drawable icon = null;
    public boolean isSelected = false;
}
