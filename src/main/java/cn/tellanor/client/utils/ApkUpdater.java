/*
 * Runs the startup sequence and the update download. startCheck works only when the callback is an
 * ErrorCallback: it may ask the server for the newest version, storing the update URL and handing
 * off to checkUpdate when one is newer, and otherwise logs in by device id, copies the user fields
 * into UserSettings and calls startMainFlow. download fetches the package on a background thread,
 * stores and broadcasts progress, and reports start, finish or error on the main thread through
 * the callback.
 */
package cn.tellanor.client.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import net.tsz.afinal.http.AjaxParams;

/**
 * 启动时的版本检查和登录，以及下载更新包
 */
public class ApkUpdater {

    private final Context context;
    private final ActivityCallback callback;
    /**
     * Bound to the main looper, so post delivers callback events on the UI thread whatever thread
     * download runs on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ApkUpdater(Context context, ActivityCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 启动检查：checkVersion为true时先检查版本，有新版本时交给checkUpdate；否则用设备号登录，
     * 保存用户信息后进入启动流程
     */
    public void startCheck(boolean checkVersion) {
        // Any other callback makes startCheck do nothing: no request is sent and no flow method is
        // called.
        if (!(callback instanceof ErrorCallback)) {
            return;
        }
        if (!checkVersion) {
            signIn((ErrorCallback) callback);
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("m", "Anony");
        params.put("a", "client_ver");
        params.put("pid", ChargeNavigator.getPid(context));
        params.put("ver", "" + TimeFormatter.getVersionCode(context));
        new HttpRequestTask(context, ConStantUrl.getInstance(context).getBaseUrl(), params, false,
                new ResponseCallback() {
                    @Override
                    public void onResult(String data) {
                        ErrorCallback flow = (ErrorCallback) callback;
                        try {
                            JSONObject json = new JSONObject(data);
                            // Example: with local code 5, a response of ret 0 and ver 6 means an
                            // update; ver 5, or any nonzero ret, falls through to sign-in.
                            if (json.getInt("ret") == 0 && json.getInt("ver") > TimeFormatter.getVersionCode(context)) {
                                PrefsStore store = new PrefsStore(context, "version_data");
                                store.putString("app_url", json.getString("app_url"));
                                // Committed before checkUpdate is called, so the stored URL is
                                // already in place when that step runs.
                                store.commit();
                                flow.checkUpdate();
                                return;
                            }
                        } catch (Exception e) {
                            Logger.log("version check failed: " + e);
                        }
                        signIn(flow);
                    }
                }).execute();
    }

    private void signIn(final ErrorCallback flow) {
        final UserSettings user = UserSettings.obtain(context);
        AjaxParams params = new AjaxParams();
        params.put("m", "Anony");
        params.put("a", "login");
        params.put("deviceid", user.getUuid());
        params.put("ver", "" + TimeFormatter.getVersionCode(context));
        new HttpRequestTask(context, ConStantUrl.getInstance(context).getBaseUrl(), params, false,
                new ResponseCallback() {
                    @Override
                    public void onResult(String data) {
                        // A null response calls showLoadFail, while an empty body or the text
                        // "null" is reported as error 998.
                        if (data == null) {
                            flow.showLoadFail();
                            return;
                        }
                        if ("".equals(data) || "null".equals(data)) {
                            flow.onErrorCode(998, "");
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(data);
                            int ret = json.getInt("ret");
                            // A nonzero ret is passed on with the server's msg, or an empty string
                            // when msg is absent.
                            if (ret != 0) {
                                flow.onErrorCode(ret, json.optString("msg"));
                                return;
                            }
                            JSONObject u = json.getJSONObject("user");
                            // userid and logintoken are required: if either is missing the catch
                            // reports 997, and any user fields already set stay set.
                            user.setUserId(u.getString("userid"));
                            user.setLoginToken(u.getString("logintoken"));
                            // Keeps the stored nickname when the response has none, while the
                            // other optional fields fall back to 0 or an empty string.
                            user.setNickname(u.optString("nickname", user.getNickname()));
                            user.setGiftCoin(u.optInt("gift_coin"));
                            user.setBuyCoin(u.optInt("bought_coin"));
                            user.setEmail(u.optString("email"));
                            user.setPhone(u.optString("phone"));
                            user.setLevel(u.optInt("level"));
                            user.setExp(u.optInt("exp"));
                            user.setDeviceId(u.optInt("deviceid"));
                            user.setShowPage(u.optInt("show_page"));
                        } catch (JSONException e) {
                            flow.onErrorCode(997, "");
                            return;
                        }
                        // Reached only after every user field is stored, so the main flow sees the
                        // new login token.
                        flow.startMainFlow();
                    }
                }).execute();
    }

    /**
     * 下载更新包到应用的存储目录，进度通过"tellanor.update.prgress"广播
     */
    public void download(final String url) {
        // Each call starts its own thread, so the network and file work stay off the calling
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Queued on the main handler before connecting, so onDownloadStart always arrives
                // before onDownloadFinished or onDownloadError.
                post(0, null);
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    int code = conn.getResponseCode();
                    if (code != HttpURLConnection.HTTP_OK) {
                        // A status other than 200 reports an error without creating the file.
                        post(2, "HTTP " + code);
                        return;
                    }
                    // -1 when the server sends no length; then every progress value computes as 0
                    // until the final 100.
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    File file = new File(TimeFormatter.getStoragePath(context), "update.apk");
                    // Replaces any earlier update.apk in the storage path.
                    FileOutputStream out = new FileOutputStream(file);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int last = -1;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                        done += n;
                        // Example: 1 MB done of 4 MB gives 25. The long arithmetic avoids
                        // overflow, and progress is stored and broadcast only when the percent
                        // changes.
                        int progress = total > 0 ? (int) (done * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            progress(progress);
                        }
                    }
                    out.close();
                    in.close();
                    // Sent again even if the loop already reached 100, so listeners see 100 also
                    // when the length was unknown.
                    progress(100);
                    post(1, null);
                } catch (Exception e) {
                    // Timeouts, I/O errors and bad URLs all end here and are reported with the
                    // exception text.
                    post(2, e.toString());
                }
            }
        }).start();
    }

    /**
     * Runs on the download thread: it stores the latest percent under update_progress in
     * version_data and broadcasts the same value as the progress extra.
     */
    private void progress(int progress) {
        PrefsStore store = new PrefsStore(context, "version_data");
        store.putInt("update_progress", progress);
        store.commit();
        Intent intent = new Intent("tellanor.update.prgress");
        intent.putExtra("progress", progress);
        context.sendBroadcast(intent);
    }

    /** 0开始，1完成，2出错 */
    private void post(final int state, final String msg) {
        // Moves the report to the main thread so callback methods never run on the download
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == 0) {
                    callback.onDownloadStart();
                } else if (state == 1) {
                    callback.onDownloadFinished();
                } else {
                    // Any state other than 0 or 1 counts as an error, and the error code passed is
                    // always 2.
                    callback.onDownloadError(msg, 2);
                }
            }
        });
    }
}
