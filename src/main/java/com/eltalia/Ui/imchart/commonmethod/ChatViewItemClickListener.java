/*
 * Callbacks reporting taps on a chat item's avatar, image or voice view, with its position.
 */
package com.eltalia.Ui.imchart.commonmethod;

import android.view.View;
import android.widget.ImageView;

/**
 * 接口，用于处理消息点击的相关接口。
 */
public interface ChatViewItemClickListener {
    void onHeaderClick(View view,int position);
    void onImageClick(View view,int position);
    void onVoiceClick(View view, ImageView imageView,int postion);
}
