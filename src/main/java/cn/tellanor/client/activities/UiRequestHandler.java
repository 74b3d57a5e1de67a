/*
 * Handles UI requests on the main thread, keyed by msg.what with msg.obj as the text. It acts only
 * when its context is a GameActivity that is not finishing. Codes 2 and 13 show a dialog that
 * finishes the game, 6 asks before exiting, 0 shows a toast, 16 refreshes the player list and 18
 * calls display_anykeyEnter. Other codes are ignored.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.TellanorToast;
import cn.tellanor.yangcongdianshi10.R;

/**
 * 界面线程的Handler；在游戏界面中执行handleUIRequest发来的请求（what为请求码，obj为文字）
 */
public class UiRequestHandler extends Handler {

    final Context context;

    public UiRequestHandler(Context context) {
        // Bound to the main looper, so messages sent from any thread are handled on the UI thread.
        super(Looper.getMainLooper());
        this.context = context;
    }

    @Override
    public void handleMessage(Message msg) {
        // Any other context drops the message.
        if (!(context instanceof GameActivity)) {
            return;
        }
        final GameActivity activity = (GameActivity) context;
        // Requests that arrive after the game started finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        String text = (String) msg.obj;
        switch (msg.what) {
            case 0: // 提示
                // A null or empty text shows no toast.
                if (text != null && !text.isEmpty()) {
                    TellanorToast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2: // 连接失败
            case 13: // 离开游戏的原因，确认后退出
                // Both codes show the text with one button whose FinishDialogListener closes the
                // game screen.
                LoadingDialog dialog = new LoadingDialog(activity);
                dialog.setMessage(text, new FinishDialogListener(activity, dialog), activity.getString(R.string.ok));
                dialog.show();
                break;
            case 6: // 确认退出
                // Final so the button listeners below can dismiss this same dialog.
                final LoadingDialog exitDialog = new LoadingDialog(activity);
                exitDialog.setButtons(activity.getString(R.string.exit_tips), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                        // The listener paired with the ok label calls exitGame(true) before
                        // finishing; the one paired with cancel only dismisses the dialog.
                        activity.exitGame(true);
                        activity.finish();
                    }
                }, activity.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                }, activity.getString(R.string.dialog_cancel));
                exitDialog.show();
                break;
            case 16: // 刷新玩家列表
                activity.getmUserListAdapter().setPlayers(activity.getPlayerList());
                break;
            case 18: // 游戏已开始
                activity.display_anykeyEnter();
                break;
            default:
                break;
        }
    }
}
