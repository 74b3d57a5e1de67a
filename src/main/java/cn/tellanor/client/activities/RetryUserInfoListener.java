/*
 * Confirm action for the retry-user-info prompt; it adds only a constructor and behaves exactly as
 * Login102ConfirmListener.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 重新获取用户信息
 */
class RetryUserInfoListener extends Login102ConfirmListener {

    RetryUserInfoListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        super(activity, dialog);
    }
}
