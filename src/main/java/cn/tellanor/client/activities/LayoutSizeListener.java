/*
 * One-shot global-layout listener that sizes the bottom message bar to the game pad's measured
 * width and places the "any key" hint near the pad's bottom-right corner.
 */
package cn.tellanor.client.activities;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.tellanor.yangcongdianshi10.R;

class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GameActivity activity;

    LayoutSizeListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the sizing runs once, on the first layout pass
        // that has real dimensions.
        activity.mGamePadLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        int width = activity.mGamePadLayout.getWidth();
        int height = activity.mGamePadLayout.getHeight();
        RelativeLayout.LayoutParams bottomMsgLayoutParams = (RelativeLayout.LayoutParams) activity.mBottomMessageLayout.getLayoutParams();

        bottomMsgLayoutParams.width = width;
        activity.mBottomMessageLayout.setLayoutParams(bottomMsgLayoutParams);
        RelativeLayout.LayoutParams anyKeyMsgLayoutParams = (RelativeLayout.LayoutParams) activity.mAnyKeyEnter.getLayoutParams();
        // Left margin is the pad width minus the game_load_marg resource and top margin is the
        // height minus 40. For a 1280×720 pad and a resource of 200, the hint lands at (1080,
        // 680).
        anyKeyMsgLayoutParams.setMargins(width - activity.getResources().getInteger(R.integer.game_load_marg),
                height - 40, 0, 0);
        activity.mAnyKeyEnter.setLayoutParams(anyKeyMsgLayoutParams);
    }
}
