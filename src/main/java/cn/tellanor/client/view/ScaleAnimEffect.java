/*
 * Holds scale factors set by setAttributs and builds a fresh ScaleAnimation from them on each
 * createAnimation call. setAttributs must come first, or every factor and the duration stay zero.
 */
package cn.tellanor.client.view;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * 以中心为轴的缩放动画，结束后保持缩放
 */
public class ScaleAnimEffect {

    private float fromXScale;
    private float toXScale;
    private float fromYScale;
    private float toYScale;
    private long duration;

    /**
     * The duration is in milliseconds and is widened from int to the long field.
     */
    public void setAttributs(float fromXScale, float toXScale, float fromYScale, float toYScale, int duration) {
        this.fromXScale = fromXScale;
        this.toXScale = toXScale;
        this.fromYScale = fromYScale;
        this.toYScale = toYScale;
        this.duration = duration;
    }

    public Animation createAnimation() {
        ScaleAnimation anim = new ScaleAnimation(fromXScale, toXScale, fromYScale, toYScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setFillAfter(true);
        // Accelerating interpolation, so the scale changes slowly at first and speeds up toward
        // the end.
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setDuration(duration);
        return anim;
    }
}
