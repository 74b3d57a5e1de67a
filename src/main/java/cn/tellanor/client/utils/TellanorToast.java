/*
 * Wraps an Android Toast created by makeText; the null checks let an instance built with the
 * public no-argument constructor, which holds no toast, ignore setGravity and show.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class TellanorToast {

    private Toast toast;

    public TellanorToast() {
    }

    private TellanorToast(Toast toast) {
        this.toast = toast;
    }

    public static TellanorToast makeText(Context context, CharSequence text, int duration) {
        return new TellanorToast(Toast.makeText(context, text, duration));
    }

    public static TellanorToast makeText(Context context, int resId, int duration) {
        // Resolves the resource id to text first, so all factories end in the CharSequence
        // version.
        return makeText(context, context.getString(resId), duration);
    }

    public static TellanorToast makeMessage(Context context, String text, int duration) {
        return makeText(context, text, duration);
    }

    public void setGravity(int gravity, int xOffset, int yOffset) {
        if (toast != null) {
            toast.setGravity(gravity, xOffset, yOffset);
        }
    }

    public void show() {
        if (toast != null) {
            toast.show();
        }
    }
}
