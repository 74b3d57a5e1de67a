/*
 * Supplies the wheel's item count and labels from the wheel_array string resource, read once in
 * the constructor; getItemText needs an index from 0 to count-1.
 */
package cn.tellanor.client.activities;

import android.content.Context;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 主界面转盘的各项：分类、推荐、玩过的游戏、设置、帮助
 */
public class MainWheelAdapter {

    private final String[] items;
    final MainActivityN activity;

    public MainWheelAdapter(Context context, MainActivityN activity) {
        this.activity = activity;
        items = context.getResources().getStringArray(R.array.wheel_array);
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return items[index];
    }
}
