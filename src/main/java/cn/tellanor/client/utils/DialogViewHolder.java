/*
 * Pairs an activity with the menu view that SideMenuDialog.setHolder places into the dialog.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.view.View;

/**
 * 游戏内侧边菜单的视图
 */
public class DialogViewHolder {

    final Activity activity;
    final View view;

    public DialogViewHolder(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
    }
}
