/*
 * One-shot pre-draw listener that copies the left panel's laid-out width into mLeftWidth, then
 * removes itself.
 */
package cn.tellanor.client.activities;

import android.view.ViewTreeObserver;

/**
 * 取得左侧面板的宽度，窗口模式下视频区域要让出这部分
 */
class LeftLayoutPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final GameActivity activity;

    LeftLayoutPreDrawListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first stops later frames from re-reading the width; returning true
        // lets this frame draw.
        activity.mLeftLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.mLeftWidth = activity.mLeftLayout.getWidth();
        return true;
    }
}
