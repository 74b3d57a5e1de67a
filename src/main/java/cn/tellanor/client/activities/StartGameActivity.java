/*
 * Launches a single game, whose id is read from the app's manifest meta-data, through the
 * speed-test flow inherited from WelcomeBaseActivity. testSpeed offers to continue with the first
 * saved server or choose again; with no saved server it goes straight to server selection.
 * onSpeedTestPassed opens GameDetailActivity with the game id, or ConversionActivity when the
 * show-page setting is not 0. onSpeedTestFailed opens SelectServerActivity for a result, and
 * onActivityResult then opens the game detail or finishes. These callbacks use userManager, gameId
 * and serverDialog, which onCreate sets.
 */
package cn.tellanor.client.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import cn.tellanor.client.utils.LoadingDialog;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSettings;
import cn.tellanor.yangcongdianshi10.R;

/**
 * 游戏启动页面
 */
public class StartGameActivity extends WelcomeBaseActivity {


    LoadingDialog serverDialog;


    /**
     * Request code for the server selection screen; onActivityResult matches on it.
     */
    private final int select_server_request = 9527;
    private int gameId;
    /**
     * Keeps GameDetailActivity from being started more than once by repeated calls to
     * onSpeedTestPassed.
     */
    private int launchCount = 0;
    boolean started = false;

    /**
     * 获取GAMEID
     */
    public static String getGameId(Context context) {
        String GAMEID = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Only a NameNotFoundException falls back to "1". The value is returned as text and
            // parsed to an int in onCreate.
            GAMEID = appInfo.metaData.get("GAMEID").toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            GAMEID = "1";
        }

        return GAMEID;
    }

    @Override
    public void onSpeedTestPassed() {
        // Set before any routing, whichever branch is taken below.
        speedTestDone = true;

        Logger.log("startToMain()......");

        if (!isFinishing()) {
            Logger.log("startToMain().1.....");
            if (userManager.getShowPage() == 0) {
                // A visible first-user layout or a negative selected server sends the user to
                // server selection instead of the game.
                if (firstUserLayout.getVisibility() == View.VISIBLE || userManager.getSelectServer() < 0) {
                    Logger.log("选区./........");
                    onSpeedTestFailed();
                } else {

                    if (launchCount == 0) {
                        launchCount++;
                        Logger.log("startmain.....");

                        Intent intent = new Intent(StartGameActivity.this, GameDetailActivity.class);
                        intent.putExtra("gameid", "" + gameId);
                        startActivity(intent);

                        finish();
                    }
                }
            }
            // 如果是转换的
            else {
                Intent intent = new Intent(StartGameActivity.this, ConversionActivity.class);
                startActivity(intent);
                finish();
            }

        } else {
            Logger.log("else.........");
        }
    }

    @Override
    public void onSpeedTestFailed() {

        Intent intent = new Intent(StartGameActivity.this, SelectServerActivity.class);
        intent.putExtra("select_server_after_back", true);
        // Started for a result so that onActivityResult can decide between the game detail and
        // finishing.
        startActivityForResult(intent, select_server_request);
    }

    @Override
    public void testSpeed() {

        // With no saved server there is nothing to test: choose one, as StartupTask does.
        if (serverList == null || serverList.size() == 0) {
            onSpeedTestFailed();
            return;
        }
        // The prompt names only the first server in serverList; the two buttons continue with it
        // or choose again.
        String msg = String.format(getString(R.string.rechoose_server), serverList.get(0).getName());
        serverDialog.setContent(msg, new ContinueClickListener(this), getString(R.string.dialog_continue),
                new RechooseClickListener(this), getString(R.string.rechoose));
        // The dialog is shown through a runnable on the UI thread; its dismiss listener is
        // attached right after.
        runOnUiThread(new ServerDialogRunnable(this));
        serverDialog.setOnDismissListener(new ServerDialogDismissListener(this));
    }

    @Override
    public boolean needsUpdate() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("requestCode==>" + requestCode + "---resultCode  " + resultCode);
        switch (requestCode) {
        case select_server_request: {
            // Only result code 999 opens the game detail. Any other result, including a cancelled
            // return, just finishes this screen.
            if (resultCode == 999) {
                Intent intent = new Intent(StartGameActivity.this, GameDetailActivity.class);
                intent.putExtra("gameid", "" + gameId);
                startActivity(intent);
                finish();

            }
            else {
                finish();
            }
            break;
        }
        }
    
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is a static field, so the flag is seen through WelcomeBaseActivity as a whole, not
        // just this instance.
        WelcomeBaseActivity.skipWelcome = true;
        userManager = UserSettings.obtain(this);
        // parseInt throws if the GAMEID meta-data is not a whole number.
        gameId = Integer.parseInt(getGameId(this));
        serverDialog = new LoadingDialog(StartGameActivity.this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
