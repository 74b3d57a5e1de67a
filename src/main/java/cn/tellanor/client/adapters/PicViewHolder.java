/*
 * Holds the image of one GameDetailImageAdapter row together with its width and height.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;

/**
 * GameDetailImageAdapter 一行的视图
 */
class PicViewHolder {

    final GameDetailImageAdapter adapter;
    ImageView picImg;
    /** 图片本身的宽高，未选中时缩小到0.8倍 */
    int width;
    int height;

    PicViewHolder(GameDetailImageAdapter adapter) {
        this.adapter = adapter;
    }
}
