/*
 * A single dialog whose layout is built in code and reused for several purposes: a progress
 * message, a message with buttons, a titled message, a player choice, or a custom view. Every
 * setter except updateProgressText starts with reset, so each call replaces what the previous one
 * showed instead of adding to it. Many public methods are aliases that forward to setMessage,
 * setButton, setButtons or setView.
 */
package cn.tellanor.client.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 通用对话框：加载中、提示信息加一到三个按钮，或一个自定义视图
 */
public class LoadingDialog extends Dialog {

    private final LinearLayout root;
    private final TextView titleTv;
    private final TextView messageTv;
    private final ProgressBar progressBar;
    private final LinearLayout contentLayout;
    private final LinearLayout buttonLayout;

    public LoadingDialog(Context context) {
        super(context);
        // Must come before setContentView, as Dialog requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // Padding is in pixels, not dp.
        root.setPadding(40, 30, 40, 30);
        titleTv = new TextView(context);
        titleTv.setTextSize(24);
        progressBar = new ProgressBar(context);
        messageTv = new TextView(context);
        messageTv.setTextSize(20);
        contentLayout = new LinearLayout(context);
        buttonLayout = new LinearLayout(context);
        // Children stay in this fixed order: title, progress, message, custom content, buttons.
        root.addView(titleTv);
        root.addView(progressBar);
        root.addView(messageTv);
        root.addView(contentLayout);
        root.addView(buttonLayout);
        setContentView(root);
        // Starts with everything hidden and both containers empty.
        reset(null, null);
    }

    public LoadingDialog(Context context, int style) {
        this(context);
    }

    private void reset(String title, String message) {
        titleTv.setText(title);
        // A null title or message hides its view, so only the parts given take space.
        titleTv.setVisibility(title == null ? View.GONE : View.VISIBLE);
        messageTv.setText(message);
        messageTv.setVisibility(message == null ? View.GONE : View.VISIBLE);
        // Progress is hidden on every reset; setMessage turns it back on.
        progressBar.setVisibility(View.GONE);
        contentLayout.removeAllViews();
        buttonLayout.removeAllViews();
    }

    private void addButton(String text, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        buttonLayout.addView(button);
        // Only the first button added after a reset takes focus, so Ok gets focus before Cancel,
        // and Single before Multi.
        if (buttonLayout.getChildCount() == 1) {
            button.requestFocus();
        }
    }

    /** 加载中，msg为null时只显示进度 */
    public void setMessage(String msg) {
        reset(null, msg);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void setMessage(String msg, View.OnClickListener listener, String btnText) {
        setButton(msg, listener, btnText);
    }

    public void setButton(String msg, View.OnClickListener listener, String btnText) {
        reset(null, msg);
        addButton(btnText, listener);
    }

    public void setButtons(String msg, View.OnClickListener okListener, String okText,
            View.OnClickListener cancelListener, String cancelText) {
        reset(null, msg);
        addButton(okText, okListener);
        addButton(cancelText, cancelListener);
    }

    public void setup(String msg, View.OnClickListener okListener, String okText,
            View.OnClickListener cancelListener, String cancelText) {
        setButtons(msg, okListener, okText, cancelListener, cancelText);
    }

    public void setContent(String msg, View.OnClickListener okListener, String okText,
            View.OnClickListener cancelListener, String cancelText) {
        setButtons(msg, okListener, okText, cancelListener, cancelText);
    }

    public void setupTipDialog(String msg, View.OnClickListener okListener, String okText,
            View.OnClickListener cancelListener, String cancelText) {
        setButtons(msg, okListener, okText, cancelListener, cancelText);
    }

    public void setupMessageDialog(String title, String msg, View.OnClickListener okListener, String okText,
            View.OnClickListener cancelListener, String cancelText) {
        setButtons(msg, okListener, okText, cancelListener, cancelText);
        // The title is set after setButtons because the reset inside it hides the title.
        titleTv.setText(title);
        titleTv.setVisibility(View.VISIBLE);
    }

    /** 选择人数，游戏支持存档时还可以选择存档 */
    public void setupPlayerDialog(int maxPlayer, View.OnClickListener singleListener,
            View.OnClickListener multiListener, View.OnClickListener saveListener) {
        reset(getContext().getString(R.string.choose_player), null);
        addButton(getContext().getString(R.string.single_player), singleListener);
        // maxPlayer 1 or less gives only the single-player button; 4 adds the multi-player one.
        if (maxPlayer > 1) {
            addButton(getContext().getString(R.string.multi_player), multiListener);
        }
        // The save button appears only with a listener, and always last.
        if (saveListener != null) {
            addButton(getContext().getString(R.string.choose_save), saveListener);
        }
    }

    public void setView(View view) {
        reset(null, null);
        // A view can have only one parent, so it is detached first; adding it while still attached
        // would throw.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        contentLayout.addView(view);
    }

    public void setContent(View view) {
        setView(view);
    }

    public void setProgressText(String text) {
        setMessage(text);
    }

    public void updateProgressText(String text) {
        // Changes only the text, keeping the progress bar and any buttons as they are.
        messageTv.setText(text);
        messageTv.setVisibility(View.VISIBLE);
    }

    public void showDialog() {
        show();
    }
}
