/*
 * Callbacks through which the startup flow reports success, errors and load failure, and asks for
 * an update check.
 */
package cn.tellanor.client.utils;

/**
 * 启动流程（用户信息、版本检查）的回调
 */
public interface ErrorCallback {

    void startMainFlow();

    void onErrorCode(int code, String errorMessage);

    void showErrorDialog(String errorMsg, int errorCode);

    void checkUpdate();

    void showLoadFail();
}
