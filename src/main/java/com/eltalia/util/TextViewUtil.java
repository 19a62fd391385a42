package com.eltalia.util;

/**
 * TextView 封装对象
 */
public class TextViewUtil {
}
