/*
 * Title-less dialog that shows a menu view from a DialogViewHolder against the left edge and
 * reports its closing to a DialogDismissListener.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

/**
 * 游戏内的侧边菜单
 */
public class SideMenuDialog extends Dialog {

    public SideMenuDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void setHolder(DialogViewHolder holder) {
        // The holder's view may still sit in another parent, for example from a previous
        // setHolder, and must be detached before it can be the content.
        if (holder.view.getParent() != null) {
            ((ViewGroup) holder.view.getParent()).removeView(holder.view);
        }
        setContentView(holder.view);
        getWindow().setGravity(Gravity.LEFT);
    }

    public void setDismissCallback(final DialogDismissListener listener) {
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss();
            }
        });
    }

    public void close() {
        dismiss();
    }
}
