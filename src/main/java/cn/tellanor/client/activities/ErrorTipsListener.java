/*
 * Same behaviour as ErrorOkListener: a click dismisses the given dialog and does nothing more.
 */
package cn.tellanor.client.activities;

import cn.tellanor.client.utils.LoadingDialog;

/**
 * 关闭错误提示
 */
class ErrorTipsListener extends ErrorOkListener {

    ErrorTipsListener(WelcomeBaseActivity activity, LoadingDialog dialog) {
        super(activity, dialog);
    }
}
