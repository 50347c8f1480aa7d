package app.ui.dialog;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its animation ends.
 */
public class HideOnEndListener implements Animation.AnimationListener {
    public final View view;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Hidden with GONE, so the view also gives up its layout space.
        this.view.setVisibility(View.GONE);
    }
}
