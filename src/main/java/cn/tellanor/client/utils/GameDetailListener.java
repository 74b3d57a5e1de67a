/*
 * Callbacks from GameLauncher: one to open the game, one to ask for a new start request.
 */
package cn.tellanor.client.utils;

/**
 * 启动游戏的结果回调
 */
public interface GameDetailListener {

    void launchGame();

    void onReloadRequested();
}
