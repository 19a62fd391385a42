/*
 * Plain data holder with two public fields that callers read and write directly.
 */
package com.eltalia.Ui.circle.contact;

/**
 * 通讯录中的一个人：昵称和用于分组排序的首字母 letter（"@" 排最前，非字母排最后）。
 */
public class User {
    public String name;
    public String letter;
}
