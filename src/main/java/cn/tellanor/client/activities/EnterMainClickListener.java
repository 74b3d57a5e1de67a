/*
 * Handles the Enter button on the last welcome page: with errorCode 0 it goes on to
 * onSpeedTestPassed, otherwise it replays the stored code and message through onErrorCode.
 */
package cn.tellanor.client.activities;

import android.view.View;

/**
 * 欢迎页最后一页的“进入”按钮：没有待处理的错误时继续，否则重放保存的错误
 */
class EnterMainClickListener implements View.OnClickListener {

    final WelcomeBaseActivity activity;

    EnterMainClickListener(WelcomeBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.errorCode == 0) {
            activity.onSpeedTestPassed();
        } else {
            activity.onErrorCode(activity.errorCode, activity.errorMessage);
        }
    }
}
