/*
 * Feeds a list with either the supported-device entries or the supported-gamepad entries, chosen
 * once in the constructor by a flag. Each entry pairs a drawable from a fixed array with a name
 * from a string-array resource at the same index, and getView refills a recycled row when one is
 * offered.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 支持的盒子或手柄：每项一张图和一个名称
 */
public class SupportAdapter extends BaseAdapter {

    /**
     * getCount counts icons and getItem and getView index the names with the same position, so
     * each string array needs at least as many names as its icon array has entries.
     */
    private static final int[] DEVICES = {R.drawable.box_icon, R.drawable.tv_icon};
    private static final int[] GAMEPADS = {R.drawable.pad_icon};
    private final Context mContext;
    private final int[] mPics;
    private final String[] mNames;

    public SupportAdapter(Context context, boolean devices) {
        mContext = context;
        mPics = devices ? DEVICES : GAMEPADS;
        mNames = context.getResources().getStringArray(devices ? R.array.support_device_array : R.array.support_gamepad_array);
    }

    public int[] getDeviceArray() {
        return mPics;
    }

    @Override
    public int getCount() {
        return mPics.length;
    }

    @Override
    public Object getItem(int position) {
        return mNames[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates a fresh row only when there is nothing to recycle; a recycled row is simply
        // refilled below.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_support_item, null);
        }
        ((ImageView) convertView.findViewById(R.id.support_img)).setImageResource(mPics[position]);
        ((TextView) convertView.findViewById(R.id.support_name_tv)).setText(mNames[position]);
        return convertView;
    }
}
