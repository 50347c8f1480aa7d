/*
 * Runs a 300 ms scale animation that switches which of two image views is shown. Each call to
 * toggle reads the scale view's current visibility, swaps the visibility of the pair, and then
 * animates both axes of the scale view together through one AnimatorSet. The pair is fixed at
 * construction. The interpolators are static, so every instance shares them.
 */
package app.animation;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

public class ScaleToggle {
  public ImageView counterpartView, scaleView;
  /**
   * The decelerating curve eases the grow-in to a stop, and the accelerating curve speeds up the
   * shrink-away.
   */
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
  public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator();

  public ScaleToggle(ImageView counterpart, ImageView scaley) {
    counterpartView = counterpart;
    scaleView = scaley;
  }

  // Shrinks the visible scale view away and shows its counterpart, or grows it back in and hides the counterpart.
  public void toggle() {
    AnimatorSet animatorSet = new AnimatorSet();
    // Visibility is the only state kept. A VISIBLE scale view takes the shrink branch, and GONE or
    // INVISIBLE takes the grow branch, so two quick calls alternate.
    if (scaleView.getVisibility() == View.VISIBLE) {
      scaleView.setScaleX(0.1f);
      scaleView.setScaleX(0.1f);
      ObjectAnimator bounceX = ObjectAnimator.ofFloat(scaleView, "scaleX", 1f, 0f);
      bounceX.setDuration(300);
      bounceX.setInterpolator(accelerateInterpolator);
      ObjectAnimator bounceY = ObjectAnimator.ofFloat(scaleView, "scaleY", 1f, 0f);
      bounceY.setDuration(300);
      bounceY.setInterpolator(accelerateInterpolator);
      scaleView.setVisibility(View.GONE);
      counterpartView.setVisibility(View.VISIBLE);
      animatorSet.playTogether(bounceY, bounceX);
    } else {
      scaleView.setScaleX(0.1f);
      scaleView.setScaleX(0.1f);
      // The grow-in starts both axes from 0.1 rather than 0 and ends at full size, 1.
      ObjectAnimator bounceX = ObjectAnimator.ofFloat(scaleView, "scaleX", 0.1f, 1f);
      bounceX.setDuration(300);
      bounceX.setInterpolator(decelerateInterpolator);
      ObjectAnimator bounceY = ObjectAnimator.ofFloat(scaleView, "scaleY", 0.1f, 1f);
      bounceY.setDuration(300);
      bounceY.setInterpolator(decelerateInterpolator);
      scaleView.setVisibility(View.VISIBLE);
      counterpartView.setVisibility(View.GONE);
      animatorSet.playTogether(bounceY, bounceX);
    }
    animatorSet.start();
  }
}
