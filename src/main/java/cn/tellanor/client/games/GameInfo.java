package cn.tellanor.client.games;

/**
 * 当前游戏；会话数据在GameActivity.m_GameInfo中
 */
public class GameInfo {
}
