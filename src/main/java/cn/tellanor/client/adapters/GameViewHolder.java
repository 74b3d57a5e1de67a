/*
 * Holds the icon, title, content and info layout of one HotGameAdapter row for view reuse.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * HotGameAdapter 一行的视图
 */
class GameViewHolder {

    final HotGameAdapter adapter;
    TextView contentTv;
    ImageView gameIcon;
    RelativeLayout infoLayout;
    TextView titleTv;

    GameViewHolder(HotGameAdapter adapter) {
        this.adapter = adapter;
    }
}
