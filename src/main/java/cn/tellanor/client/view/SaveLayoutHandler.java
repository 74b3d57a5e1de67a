/*
 * Defers the border move to the handler's thread and reads the layout's width, height, x and y
 * only when the message is handled, not when it is sent.
 */
package cn.tellanor.client.view;

import android.os.Handler;
import android.os.Message;

/**
 * 消息0：把白色边框移到获得焦点的存档上
 */
class SaveLayoutHandler extends Handler {

    final SaveLayout layout;

    SaveLayoutHandler(SaveLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            layout.flyWhiteBorder(layout.width, layout.height, layout.x, layout.y);
        }
    }
}
