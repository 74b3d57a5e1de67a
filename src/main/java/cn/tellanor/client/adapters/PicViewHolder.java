package cn.tellanor.client.adapters;

import android.widget.ImageView;

/**
 * GameDetailImageAdapter 一行的视图
 */
class PicViewHolder {

    final GameDetailImageAdapter adapter;
    ImageView picImg;

    PicViewHolder(GameDetailImageAdapter adapter) {
        this.adapter = adapter;
    }
}
