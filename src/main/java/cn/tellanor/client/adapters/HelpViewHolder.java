/*
 * Holds the root layout and two text views of one HelpAdapter row for reuse.
 */
package cn.tellanor.client.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * HelpAdapter 一行的视图
 */
class HelpViewHolder {

    final HelpAdapter adapter;
    TextView bottomTv;
    TextView centerTv;
    RelativeLayout rootLayout;

    HelpViewHolder(HelpAdapter adapter) {
        this.adapter = adapter;
    }
}
