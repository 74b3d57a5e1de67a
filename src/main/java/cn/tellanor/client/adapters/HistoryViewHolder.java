/*
 * Holds the text views, divider image and row layout of one HistoryAdapter row, so recycled rows
 * skip the view lookups.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * HistoryAdapter 一行的视图
 */
class HistoryViewHolder {

    final HistoryAdapter adapter;
    TextView coinTv;
    TextView dateTv;
    ImageView lineImg;
    TextView orderTv;
    LinearLayout tableRow;
    TextView typeTv;
    TextView useTypeTv;

    HistoryViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
