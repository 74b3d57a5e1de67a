/*
 * Keeps the views of one SignAdapter row: day, coin and experience texts, a first-sign tip, a gift
 * frame, a tips image and the root layout. Only the adapter is set at construction.
 */
package cn.tellanor.client.adapters;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * SignAdapter 一行的视图
 */
class SignViewHolder {

    final SignAdapter adapter;
    TextView coinText;
    TextView dayText;
    TextView expText;
    TextView firstSignTips;
    FrameLayout giftFrame;
    RelativeLayout rootLayout;
    ImageView tipsImage;

    SignViewHolder(SignAdapter adapter) {
        this.adapter = adapter;
    }
}
