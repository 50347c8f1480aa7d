/*
 * Hands animations to three views around one animation's run. At its start, the first and second
 * views get firstAnimation. At its end, the first and second views get secondAnimation and the
 * third view gets thirdAnimation. setAnimation attaches each as the view's pending animation
 * rather than calling startAnimation.
 */
package app.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

public class AnimationChainListener implements Animation.AnimationListener {
    public final View firstView;
    public final Animation firstAnimation;
    public final View secondView;
    public final Animation secondAnimation;
    public final View thirdView;
    public final Animation thirdAnimation;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    public AnimationChainListener(View view, Animation animation, View view2, Animation animation2, View view3, Animation animation3) {
        this.firstView = view;
        this.firstAnimation = animation;
        this.secondView = view2;
        this.secondAnimation = animation2;
        this.thirdView = view3;
        this.thirdAnimation = animation3;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.firstView.setAnimation(this.secondAnimation);
        this.secondView.setAnimation(this.secondAnimation);
        this.thirdView.setAnimation(this.thirdAnimation);
    }

    @Override
    public void onAnimationStart(Animation animation) {
        this.firstView.setAnimation(this.firstAnimation);
        this.secondView.setAnimation(this.firstAnimation);
    }
}
