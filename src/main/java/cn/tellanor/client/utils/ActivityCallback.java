/*
 * Download callbacks with empty default bodies, so implementers override only the events they
 * need.
 */
package cn.tellanor.client.utils;

/**
 * 下载更新包的回调
 */
public interface ActivityCallback {

    default void onDownloadStart() {
    }

    default void onDownloadError(String msg, int errorCode) {
    }

    default void onDownloadFinished() {
    }
}
