/*
 * Callback that SideMenuDialog.setDismissCallback runs when the menu dialog closes.
 */
package cn.tellanor.client.utils;

public interface DialogDismissListener {

    void onDismiss();
}
