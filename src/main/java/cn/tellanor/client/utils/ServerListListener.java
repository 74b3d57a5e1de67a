/*
 * Callbacks for the server list flow, covering loading, ping and bandwidth tests with progress,
 * saving the result, and failures.
 */
package cn.tellanor.client.utils;

import cn.tellanor.client.entity.ServerEntity;

import java.util.List;

/**
 * 服务器列表加载与测速的回调
 */
public interface ServerListListener {

    void onServerListLoaded(List<ServerEntity> servers);

    void onPingTested(List<ServerEntity> servers);

    void onTestProgress(List<ServerEntity> servers);

    void onBandwidthTested(List<ServerEntity> servers);

    void onServersSaved(List<ServerEntity> servers);

    void onError(String msg);

    void onLoadFailed();
}
