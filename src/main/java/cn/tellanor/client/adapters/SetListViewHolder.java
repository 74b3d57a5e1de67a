/*
 * Keeps the item and tips text views of one SetListAdapter row; only the owning adapter is set at
 * construction.
 */
package cn.tellanor.client.adapters;

import android.widget.TextView;

/**
 * SetListAdapter 一行的视图
 */
class SetListViewHolder {

    final SetListAdapter adapter;
    TextView itemText;
    TextView tipsText;

    SetListViewHolder(SetListAdapter adapter) {
        this.adapter = adapter;
    }
}
