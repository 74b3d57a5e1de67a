/*
 * Four no-argument hooks, named for view setup, listener setup, data refresh and teardown; no call
 * order is set here.
 */
package cn.tellanor.client.view;

public interface ShadowCallBack {

    void initView();

    void initListener();

    void destroy();

    void updateData();
}
