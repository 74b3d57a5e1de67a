/*
 * Reports request errors on the main thread and validates server replies: checked returns the
 * parsed JSON only when ret is 0, and otherwise raises an ErrorDialog and returns null.
 */
package cn.tellanor.client.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.tellanor.yangcongdianshi10.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求出错时的提示：997 解析失败，998 无返回数据，其他为服务器返回的错误码和消息
 */
public class ErrorDialog {

    public ErrorDialog(Context context, int code) {
        this(context, code, null);
    }

    public ErrorDialog(Context context, int code, String msg) {
        if (msg == null) {
            // Without a message, 997 uses the parse-failure text and every other code, 998
            // included, uses the user-info failure text.
            msg = context.getString(code == 997 ? R.string.resolve_fail : R.string.request_user_info_fail);
        }
        Runnable task = new ErrorToastTask(this, context, msg, code);
        // The task runs on the main thread whichever thread constructs this, so checked can be
        // used from network callbacks.
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(task);
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }

    /** ret为0时返回解析后的JSON；否则提示错误（998 无数据，997 解析失败，其他为服务器的错误码和消息）并返回null */
    public static JSONObject checked(Context context, String data) {
        // The literal string "null" counts as no data too.
        if (data == null || "".equals(data) || "null".equals(data)) {
            new ErrorDialog(context, 998);
            return null;
        }
        try {
            JSONObject json = new JSONObject(data);
            int ret = json.getInt("ret");
            if (ret != 0) {
                new ErrorDialog(context, ret, json.optString("msg"));
                return null;
            }
            return json;
        } catch (JSONException e) {
            new ErrorDialog(context, 997);
            return null;
        }
    }
}
