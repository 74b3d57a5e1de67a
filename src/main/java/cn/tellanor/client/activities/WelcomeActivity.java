/*
 * Routes the app once the inherited speed test ends. With show page 0 it goes to
 * SelectServerActivity when the first-user layout is visible or no server is selected, and to
 * MainActivityN otherwise. Any other show page goes to ConversionActivity, and a failed test goes
 * to server selection. Each route starts one activity and finishes this one only while isFinishing
 * is false.
 */
package cn.tellanor.client.activities;

import android.content.Intent;
import android.view.View;

import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSettings;

/**
 * 欢迎页
 */
public class WelcomeActivity extends WelcomeBaseActivity {

    @Override
    public void onSpeedTestPassed() {
        // Set before any routing so the base class can see the test has completed.
        speedTestDone = true;
        if (!isFinishing()) {
            if (userManager.getShowPage() == 0) {

                if (1 == userManager.getShowPage()) {
                    if (!isFinishing()) {
                        Intent intent = new Intent(WelcomeActivity.this, ConversionActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
                else if (firstUserLayout.getVisibility() == View.VISIBLE || UserSettings.obtain(this).getSelectServer() < 0) {

                    if (!isFinishing()) {
                        Intent intent = new Intent(WelcomeActivity.this, SelectServerActivity.class);
                        startActivity(intent);
                        finish();
                    }

                }
                else {

                    if (!isFinishing()) {
                        Intent intent = new Intent(WelcomeActivity.this, MainActivityN.class);
                        startActivity(intent);
                        finish();
                    }
                }
            }
            // 如果是转换的
            else if (!isFinishing()) {
                Intent intent = new Intent(WelcomeActivity.this, ConversionActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onSpeedTestFailed() {
        // The check keeps a second call after finish from starting another selection screen.
        if (!isFinishing()) {
            Logger.log("选区");
            Intent intent = new Intent(WelcomeActivity.this, SelectServerActivity.class);
            intent.putExtra("select_server", false);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public boolean needsUpdate() {
        // Returns false, unlike StartGameActivity, which returns true.
        return false;
    }

}
