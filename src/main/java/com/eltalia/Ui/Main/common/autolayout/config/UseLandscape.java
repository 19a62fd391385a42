package com.eltalia.Ui.Main.common.autolayout.config;

/**
 * 横屏时，使用横屏的尺寸规则
 */
public interface UseLandscape {
}
