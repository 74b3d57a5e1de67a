/*
 * Static helpers used around play and login: opening the recharge screen, reporting inserted
 * coins, starting or resuming an app update, and reading device and network facts. navigate sends
 * its coin report asynchronously through HttpRequestTask and opens the recharge screen without
 * waiting for the reply. checkVersion reads the same "version_data" preferences that
 * TimeFormatter.formatUpdateProgress reads its download progress from.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import cn.tellanor.client.activities.ConversionActivity;
import cn.tellanor.client.activities.UpdateActivity;
import cn.tellanor.client.entity.ServerEntity;

import net.tsz.afinal.http.AjaxParams;

/**
 * 充值跳转、版本检查与设备信息等工具方法
 */
public class ChargeNavigator {

    /** 带宽（Mbps）达到此值为好，可用高清 */
    private static final float NET_GOOD = 8.0f;
    /** 带宽达到此值为一般，可用标清 */
    private static final float NET_GENERAL = 4.0f;

    /** 打开充值卡界面 */
    public static void openCharge(Context context) {
        Intent intent = new Intent(context, ConversionActivity.class);
        context.startActivity(intent);
    }

    /**
     * 上报本次游戏投入的币数；openCharge为true时再打开充值界面
     */
    public static void navigate(final Context context, boolean openCharge, int coins, Object extra, String loginToken,
            boolean finish) {
        // Zero or negative coin counts send no report; only the recharge step below can still run.
        if (coins > 0) {
            AjaxParams params = new AjaxParams();
            params.put("m", "Client");
            params.put("a", "insert_coin_report");
            params.put("deviceid", UserSettings.obtain(context).getUuid());
            params.put("logintoken", loginToken);
            params.put("coin", "" + coins);
            // The reply is only logged; nothing the caller does waits on it, and a failed report
            // is not repeated.
            new HttpRequestTask(context, ConStantUrl.getInstance(context).getBaseUrl(), params, false,
                    new ResponseCallback() {
                        @Override
                        public void onResult(String data) {
                            Logger.log("insert coin report: " + data);
                        }
                    }).execute();
        }
        if (openCharge) {
            openCharge(context);
        }
    }

    /**
     * 有新版本时：必须更新（force）则下载startCheck保存的更新包并显示进度，否则继续登录
     */
    public static void checkVersion(Context context, ActivityCallback callback, Object extra, boolean force) {
        String url = new PrefsStore(context, "version_data").getString("app_url", "");
        // When no app_url is stored the default "" applies, so even a forced update falls back to
        // startCheck(false).
        if (force && !"".equals(url)) {
            new ApkUpdater(context, callback).download(url);
            context.startActivity(new Intent(context, UpdateActivity.class));
        } else {
            new ApkUpdater(context, callback).startCheck(false);
        }
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** 网络等级：0好，1一般，2差 */
    public static int getNetLevel(Context context, ServerEntity server) {
        // Both thresholds are inclusive: 8.0 Mbps gives 0, 5.0 gives 1 because it is at least 4.0,
        // and 3.9 gives 2.
        if (server.getBandwidth() >= NET_GOOD) {
            return 0;
        }
        return server.getBandwidth() >= NET_GENERAL ? 1 : 2;
    }

    public static String getPid(Context context) {
        return context.getPackageName();
    }

    public static String getUserAgent(Context context) {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + "; " + context.getPackageName();
    }

    /** 隐藏输入法，输入法原来显示时返回true */
    public static boolean hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Short-circuits: without an input manager or a window token it returns false and calls
        // nothing, and InputKeyListener then treats the keyboard as already hidden and dismisses
        // its dialog.
        return imm != null && token != null && imm.hideSoftInputFromWindow(token, 0);
    }
}
