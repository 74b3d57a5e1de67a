/*
 * Same behaviour as ErrorDismissListener: closing the dialog finishes the welcome activity.
 */
package cn.tellanor.client.activities;

/**
 * 错误提示关闭后退出欢迎页，启动流程无法继续
 */
class ErrorTipsDismissListener extends ErrorDismissListener {

    ErrorTipsDismissListener(WelcomeBaseActivity activity) {
        super(activity);
    }
}
