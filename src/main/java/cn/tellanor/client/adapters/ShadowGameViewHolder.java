/*
 * Keeps the icon, name text and info layout of one HotShadowGameAdapter row; the constructor fixes
 * only the owning adapter and leaves the views null.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * HotShadowGameAdapter 一行的视图
 */
class ShadowGameViewHolder {

    final HotShadowGameAdapter adapter;
    ImageView gameIcon;
    TextView gameNameTv;
    RelativeLayout infoLayout;

    ShadowGameViewHolder(HotShadowGameAdapter adapter) {
        this.adapter = adapter;
    }
}
