// Stand-in for the analytics service's StatisticsAgent (an outside SDK that can't be had here):
// it only writes each call to the log.
package analytics.agent.sdk.core;

import android.content.Context;
import android.util.Log;

public class StatisticsAgent {

    private static final String TAG = "StatisticsAgent";
    private static boolean debug;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onPageStart(String page) {
        log("page start " + page);
    }

    public static void onPageEnd(String page) {
        log("page end " + page);
    }

    public static void onResume(Context context) {
        log("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getSimpleName());
    }

    public static void reportPurchase(String item, int count, int price) {
        log("purchase " + item + " x" + count + " for " + price);
    }

    private static void log(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
