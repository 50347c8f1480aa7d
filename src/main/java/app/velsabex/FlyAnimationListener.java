/*
 * Listener for one fly animation: when it ends, it clears that animation's layer. It forwards
 * start to params.endListener only for index 0, and end only for index count - 1, so a batch
 * reports one start and one end.
 */
package app.velsabex;

import android.view.animation.Animation;

public class FlyAnimationListener implements Animation.AnimationListener {
    public final FlyAnimationParams params;
    public final int index;
    public final FlyLayer layer;

    public FlyAnimationListener(FlyAnimationParams params, int index, FlyLayer layer) {
        this.params = params;
        this.index = index;
        this.layer = layer;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if(this.index == 0 && this.params.endListener != null) {
            this.params.endListener.onAnimationStart(animation);
        }

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.layer.clear();
        if(this.index == this.params.count - 1 && this.params.endListener != null) {
            this.params.endListener.onAnimationEnd(animation);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
