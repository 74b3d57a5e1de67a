/*
 * Supplies the server addresses the client calls. A process-wide singleton loads the native
 * library "PathLib" on first use and reads the "set_xml" preferences. getBaseUrl prefers a host
 * typed into those preferences over the address returned by native code. getInstance must run
 * before any getter, because it is what loads the library and sets prefs.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 常量的URL
 */
public class ConStantUrl {

    public static Context context;
    public static ConStantUrl instance;
    private static SharedPreferences prefs;

    public static ConStantUrl getInstance(Context context) {
        // The stored context is replaced on every call, even when the instance already exists.
        ConStantUrl.context = context;
        if (instance == null) {
            instance = new ConStantUrl();
            // The native methods below are bound only after this load, so calling them earlier
            // fails with UnsatisfiedLinkError.
            System.loadLibrary("PathLib");
            prefs = ConStantUrl.context.getSharedPreferences("set_xml", Context.MODE_PRIVATE);
        }
        return instance;
    }

    private native String TellanorURLBASE();

    private native String gamelist();

    private native String GetTellanorIntroduce();

    /**
     * 获取游戏列表
     **/
    public final String getGameList() {

        return gamelist();
    }

    /**
     * 获取介绍
     **/
    public final String getIntroduce() {

        return GetTellanorIntroduce();
    }

    public final String getBaseUrl() {

        String ip = prefs.getString("perf_key_host_address", "");
        if (!"".equals(ip)) {
            return "http://" + ip + "/api.php";
        }

        return TellanorURLBASE();
    }
}
