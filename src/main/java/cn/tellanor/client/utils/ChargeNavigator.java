package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

import cn.tellanor.client.activities.ConversionActivity;
import cn.tellanor.client.entity.ServerEntity;

import org.json.JSONObject;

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
        if (coins > 0) {
            AjaxParams params = new AjaxParams();
            params.put("m", "Client");
            params.put("a", "insert_coin_report");
            params.put("deviceid", UserSettings.obtain(context).getUuid());
            params.put("logintoken", loginToken);
            params.put("coin", "" + coins);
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
     * 检查新版本，把版本说明和下载地址存到"version_data"；有新版本且必须更新时下载，否则继续启动流程
     */
    public static void checkVersion(final Context context, final ActivityCallback callback, Object extra,
            final boolean force) {
        AjaxParams params = new AjaxParams();
        params.put("m", "Anony");
        params.put("a", "client_ver");
        params.put("pid", getPid(context));
        params.put("ver", "" + TimeFormatter.getVersionCode(context));
        new HttpRequestTask(context, ConStantUrl.getInstance(context).getBaseUrl(), params, false,
                new ResponseCallback() {
                    @Override
                    public void onResult(String data) {
                        String url = null;
                        try {
                            JSONObject json = new JSONObject(data);
                            if (json.getInt("ret") == 0 && json.getInt("ver") > TimeFormatter.getVersionCode(context)) {
                                url = json.getString("app_url");
                                PrefsStore store = new PrefsStore(context, "version_data");
                                store.putString("app_url", url);
                                store.commit();
                            }
                        } catch (Exception e) {
                            Logger.log("check version failed: " + e);
                        }
                        if (url != null && force) {
                            new ApkUpdater(context, callback).download(url);
                        } else if (callback instanceof ErrorCallback) {
                            ((ErrorCallback) callback).startMainFlow();
                        }
                    }
                }).execute();
    }

    public static int getCpuCores() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /** 网络等级：0好，1一般，2差 */
    public static int getNetLevel(Context context, ServerEntity server) {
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
        return imm != null && token != null && imm.hideSoftInputFromWindow(token, 0);
    }
}
