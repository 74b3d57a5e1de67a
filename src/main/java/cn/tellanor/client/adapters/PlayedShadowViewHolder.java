/*
 * Holds the name, icon and info layout of one PlayedShadowAdapter row, so recycled rows skip the
 * view lookups.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PlayedShadowAdapter 一行的视图
 */
class PlayedShadowViewHolder {

    final PlayedShadowAdapter adapter;
    TextView gameName;
    ImageView icon;
    RelativeLayout infoLayout;

    PlayedShadowViewHolder(PlayedShadowAdapter adapter) {
        this.adapter = adapter;
    }
}
