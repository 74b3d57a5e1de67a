/*
 * Holds the views of one CardHistoryAdapter row, so the adapter can reuse them without looking
 * them up again.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * CardHistoryAdapter 一行的视图
 */
class CardViewHolder {

    final CardHistoryAdapter adapter;
    TextView cardPwdTv;
    TextView cardTypeTv;
    TextView dateTv;
    TextView detailTv;
    LinearLayout headerRow;
    ImageView lineImg;

    CardViewHolder(CardHistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
