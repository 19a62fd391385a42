/*
 * Mutable bean holding one tapped image's address and the rectangle it took up; each field is set
 * and read on its own with no checks, so unset ints stay 0 and imageUrl stays null.
 */
package com.eltalia.Ui.imchart.vo;

/**
 * 点开的聊天图片：地址及缩略图在屏幕上的位置和大小，供大图页做展开动画。
 */
public class NewMessageImageInfoVo {
    private String imageUrl;
    /**
     * Position and size are plain ints; nothing here fixes their unit or origin, so the writer and
     * the reader must agree on them.
     */
    private int locationX;
    private int locationY;
    private int width;
    private int height;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getLocationX() {
        return locationX;
    }

    public void setLocationX(int locationX) {
        this.locationX = locationX;
    }

    public int getLocationY() {
        return locationY;
    }

    public void setLocationY(int locationY) {
        this.locationY = locationY;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
