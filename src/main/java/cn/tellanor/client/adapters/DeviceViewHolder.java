/*
 * Holds the icon and text views of one DeviceListAdapter row, so recycled rows skip the view
 * lookups.
 */
package cn.tellanor.client.adapters;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * DeviceListAdapter 一行的视图
 */
class DeviceViewHolder {

    final DeviceListAdapter adapter;
    TextView flagTv;
    ImageView iconImg;
    TextView lastLoginTv;
    TextView modeTv;
    TextView typeTv;

    DeviceViewHolder(DeviceListAdapter adapter) {
        this.adapter = adapter;
    }
}
