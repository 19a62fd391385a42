package com.eltalia.Ui.community.swz;

/**
 * EventBus 事件：通知晒违章列表刷新。
 */
public class SWZshuaxin {
}
