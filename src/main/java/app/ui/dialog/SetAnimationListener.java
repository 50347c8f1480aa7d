/*
 * When the observed animation ends, attaches a second animation to the view with setAnimation.
 * This makes it the view's pending animation rather than starting it.
 */
package app.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

public class SetAnimationListener implements Animation.AnimationListener {
    public final View view;
    public final Animation animation;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public SetAnimationListener(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.view.setAnimation(this.animation);
    }
}
