/*
 * Holds the root layout and type text of one GameTypeAdapter row for reuse.
 */
package cn.tellanor.client.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * GameTypeAdapter 一行的视图
 */
class CategoryViewHolder {

    final GameTypeAdapter adapter;
    RelativeLayout rootLayout;
    TextView typeTv;

    CategoryViewHolder(GameTypeAdapter adapter) {
        this.adapter = adapter;
    }
}
