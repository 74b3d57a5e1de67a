/*
 * Callback type that HttpRequestTask invokes on the UI thread once its request ends.
 */
package cn.tellanor.client.utils;

/**
 * Http请求结束后的回调，请求失败时data为null
 */
public interface ResponseCallback {

	public void onResult(String data);

}
