package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.tellanor.yangcongdianshi10.R;

/**
 * 请求出错时的提示：997 解析失败，998 无返回数据，其他为服务器返回的错误码和消息
 */
public class ErrorDialog {

    public ErrorDialog(Context context, int code) {
        this(context, code, null);
    }

    public ErrorDialog(Context context, int code, String msg) {
        if (msg == null) {
            msg = context.getString(code == 997 ? R.string.resolve_fail : R.string.request_user_info_fail);
        }
        Runnable task = new ErrorToastTask(this, context, msg, code);
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
