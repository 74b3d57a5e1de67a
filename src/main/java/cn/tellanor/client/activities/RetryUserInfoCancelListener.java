/*
 * Cancel action for the retry-user-info prompt; it adds only a constructor and behaves exactly as
 * Login102CancelListener.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 不再重试，退出
 */
class RetryUserInfoCancelListener extends Login102CancelListener {

    RetryUserInfoCancelListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        super(activity, dialog);
    }
}
