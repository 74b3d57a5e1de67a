/*
 * Prepares a list for key navigation: the list, not its rows, takes focus, and the first row is
 * selected.
 */
package cn.tellanor.client.utils;

import android.widget.ListView;

public class ListViewHelper {

    /** 菜单列表：可获得焦点，默认选中第一行 */
    public static void setup(ListView listView) {
        listView.setItemsCanFocus(false);
        listView.setFocusable(true);
        listView.requestFocus();
        listView.setSelection(0);
    }
}
