/*
 * Keeps the center text, bottom text and root layout of one SetAdapter row; only the adapter is
 * set when it is constructed.
 */
package cn.tellanor.client.adapters;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SetAdapter 一行的视图
 */
class SetViewHolder {

    final SetAdapter adapter;
    TextView bottomText;
    TextView centerText;
    RelativeLayout rootLayout;

    SetViewHolder(SetAdapter adapter) {
        this.adapter = adapter;
    }
}
