/*
 * When an animation ends, runs the completion callback at once and, three seconds later, gives the
 * target view a follow-up animation.
 */
package app.ui.dialog;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;

public class DelayedAnimationListener implements Animation.AnimationListener {
    public final CompletionCallback callback;
    public final View target;
    public final Animation animation;

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    public DelayedAnimationListener(CompletionCallback completionCallback, View view, Animation animation) {
        this.callback = completionCallback;
        this.target = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.callback.onComplete();
        // A Handler built without a Looper binds to the looper of the thread running this
        // callback. The 3000 ms task only attaches the animation with setAnimation; it does not
        // start it.
        Handler handler = new Handler();
        View target = this.target;
        Animation delayedAnimation = this.animation;
        handler.postDelayed(() -> target.setAnimation(delayedAnimation), 3000L);
    }
}
