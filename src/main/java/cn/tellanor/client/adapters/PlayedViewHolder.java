/*
 * Keeps the views of one PlayedAdapter row; the constructor fixes only the owning adapter, so the
 * three view fields start null until assigned.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * PlayedAdapter 一行的视图
 */
class PlayedViewHolder {

    final PlayedAdapter adapter;
    TextView gameName;
    ImageView icon;
    RelativeLayout infoLayout;

    PlayedViewHolder(PlayedAdapter adapter) {
        this.adapter = adapter;
    }
}
