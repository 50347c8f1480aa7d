/*
 * A mutable bundle of settings for one fly animation run: startFlyAnimation fills it, and
 * FlyAnimationListener reads count and endListener from it.
 */
package app.velsabex;

import android.graphics.Bitmap;
import android.view.animation.Animation;

public class FlyAnimationParams {
    public final String TAG = FlyAnimationParams.class.getSimpleName();

    public int count = 1;

    public Bitmap bitmap;

    public int[] startPoint;
    public int[] endPoint;

    public int startEdge;
    public int endEdge;
    public Animation.AnimationListener endListener;

    public float scale = 1.0f;

    public FlyAnimationParams(){

    }
}
