/*
 * Keeps the views of one ServerAdapter row: name, delay and test-result texts, a
 * TasksCompletedView for progress, several hint and selection images, and the row's own width and
 * height. Only the adapter is set by the constructor, so every view field starts null and both
 * sizes start at zero.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.view.TasksCompletedView;

/**
 * ServerAdapter 一行的视图
 */
class ServerViewHolder {

    final ServerAdapter adapter;
    ImageView bottomPressATips;
    ImageView currentImage;
    TextView delay;
    RelativeLayout layoutParent;
    TextView name;
    ImageView pressATips;
    TasksCompletedView progress;
    TextView testResult;
    ImageView testResultImg;
    RelativeLayout testResultLayout;
    ImageView tipsLine;
    /** 一行本身的宽高，选中时放大1.2倍 */
    int width;
    int height;

    ServerViewHolder(ServerAdapter adapter) {
        this.adapter = adapter;
    }
}
