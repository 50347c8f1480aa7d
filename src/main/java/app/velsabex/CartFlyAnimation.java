/*
 * Flies a bitmap across the screen: startFlyAnimation packs its arguments into FlyAnimationParams
 * and shifts the start and end points by the bitmap's size according to each edge index. It then
 * builds a full-screen FrameLayout overlay holding an ImageView placed at the start point. A
 * TranslateAnimation with a random duration moves that ImageView by the start-to-end distance, and
 * a FlyAnimationListener clears the overlay when the animation finishes. toBitmap turns a drawable
 * into a bitmap that callers can pass in.
 */
package app.velsabex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.util.EdgeHelper;

import java.lang.ref.WeakReference;
import java.util.Random;

// animation moves a bitmap from a starting location to an end location.
public class CartFlyAnimation {

    public static final String TAG = "b";
    /**
     * A BitmapDrawable yields its own bitmap; any other drawable is drawn onto a new ARGB_8888
     * bitmap of its intrinsic size.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }

        // The drawable must report a positive intrinsic width and height, since createBitmap
        // rejects sizes of zero or less.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }
    // calculates the starting and ending coordinates and starts the animation
    public static void startFlyAnimation(int startEdge, int endEdge, float scale, Bitmap bitmap, Activity activity, ViewGroup decorView, int[] startPoint, int[] endPoint) {
        FlyAnimationParams params = new FlyAnimationParams();
        // count is set to 1, so the loop below runs once with i equal to 0, and
        // FlyAnimationListener treats that single animation as both first and last.
        params.count = 1;
        params.scale = scale;
        params.startEdge = startEdge;
        params.endEdge = endEdge;
        // set start and end coordinates:
        timber.log.Timber.tag(params.TAG).i("setStartPoint %s", (Object)startPoint);
        // The caller's arrays are stored by reference, so the edge adjustments below change them
        // in place.
        params.startPoint = startPoint;
        timber.log.Timber.tag(params.TAG).i("setEndPoint %s", (Object)endPoint);
        params.endPoint = endPoint;
        // bitmap to animate:
        params.bitmap = bitmap;
        // FlyAnimationListener forwards the first start and the last end to this listener; these
        // callbacks take no action.
        params.endListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };
        // actual logic begins here:
        if(params.count > 0) {
            for(int i = 0; i < params.count; ++i) {
                timber.log.Timber.tag(params.TAG).i(new StringBuilder().append("play 1. startingPoints= ").append(params.startPoint[0]).append(", ").append(params.startPoint[1]).append(" || endPoints= ").append(params.endPoint[0]).append(", ").append(params.endPoint[1]).toString());
                // Moves the start point one bitmap size along the axis chosen by the edge index.
                // For example, index 0 with a 50 px tall bitmap turns (100, 400) into (100, 350),
                // and index 2 with a 40 px wide bitmap turns it into (140, 400). Any other index
                // leaves the point unchanged.
                switch(EdgeHelper.toIndex(params.startEdge)) {
                case 0:
                    params.startPoint[1] -= params.bitmap.getHeight();
                    break;
                case 1:
                    params.startPoint[0] -= params.bitmap.getWidth();
                    break;
                case 2:
                    params.startPoint[0] += params.bitmap.getWidth();
                    break;
                case 3:
                    params.startPoint[1] += params.bitmap.getHeight();
                }

                // The end point gets the same adjustment, driven by its own edge index.
                switch(EdgeHelper.toIndex(params.endEdge)) {
                case 0:
                    params.endPoint[1] -= params.bitmap.getHeight();
                    break;
                case 1:
                    params.endPoint[0] -= params.bitmap.getWidth();
                    break;
                case 2:
                    params.endPoint[0] += params.bitmap.getWidth();
                    break;
                case 3:
                    params.endPoint[1] += params.bitmap.getHeight();
                }

                timber.log.Timber.tag(params.TAG).i(new StringBuilder().append("play 2. startingPoints= ").append(params.startPoint[0]).append(", ").append(params.startPoint[1]).append(" || endPoints= ").append(params.endPoint[0]).append(", ").append(params.endPoint[1]).toString());
                FlyLayer layer = new FlyLayer();
                layer.activityRef = new WeakReference<>(activity);
                // A non-positive scale aborts with LayerException before any view is added.
                if(params.scale <= 0.0F) {
                    throw new FlyLayer.LayerException("Scaling should be > 0");
                }

                layer.groupRef = new WeakReference<>(decorView);
                int[] location = params.startPoint;
                if(location == null) {
                    location = new int[]{0, 0};
                }

                if(location.length != 2) {
                    throw new FlyLayer.LayerException("Requires location as an array of length 2 - [x,y]");
                }

                layer.bitmap = params.bitmap;
                layer.location = location;
                if (layer.layout != null) {
                    layer.clear();
                }

                if(layer.activityRef == null) {
                    throw new FlyLayer.LayerException("Could not create the layer as not activity reference was provided.");
                }

                Activity activity1 = layer.activityRef.get();
                if (activity1 != null) {
                    ViewGroup parent;
                    // The overlay goes into decorView while it is still reachable, and otherwise
                    // into the activity's content view.
                    if (layer.groupRef != null && layer.groupRef.get() != null) {
                        parent = layer.groupRef.get();
                    } else {
                        parent = activity1.findViewById(android.R.id.content);
                    }

                    ImageView view = new ImageView(activity1);
                    view.setImageBitmap(layer.bitmap);
                    int width = layer.bitmap.getWidth();
                    int height = layer.bitmap.getHeight();
                    // AT_MOST specs cap the measured size at the bitmap's pixel size.
                    int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
                    int heightSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
                    view.measure(widthSpec, heightSpec);
                    // A freshly built ImageView has no layout params yet, so TOP-gravity
                    // FrameLayout params are created here.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
                    if (lp == null) {
                        lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
                        view.setLayoutParams(lp);
                    }

                    // Margins inside the match-parent overlay put the image's top-left corner at
                    // the adjusted start point.
                    int leftMargin = layer.location[0];
                    int topMargin = layer.location[1];
                    lp.width = width;
                    lp.height = height;
                    lp.leftMargin = leftMargin;
                    lp.topMargin = topMargin;
                    view.setLayoutParams(lp);
                    FrameLayout layout = new FrameLayout(activity1);
                    FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.TOP);
                    layout.setLayoutParams(lp1);
                    layout.addView(view);
                    parent.addView(layout);
                    layer.layout = layout;
                }
                else {
                    timber.log.Timber.tag(FlyLayer.class.getSimpleName()).e("Could not create the layer. Reference to the activity was lost");
                }

                // The deltas use the adjusted points: start (100, 350) and end (300, 50) give
                // deltaX 200 and deltaY -300.
                int deltaX = params.endPoint[0] - params.startPoint[0];
                int deltaY = params.endPoint[1] - params.startPoint[1];
                timber.log.Timber.tag(params.TAG).i("play 3. deltaX= " + deltaX + " || deltaY= " + deltaY);

                // random duration below 12500 ms, at least 3500 ms
                int duration = 3500;
                // nextInt yields a non-negative value, so the remainder lies in 0..12499; a draw
                // of 2000 falls back to 3500, while 9000 is used as is.
                int randomDuration = new Random().nextInt(2147483646) % 12500;
                if (randomDuration >= 3500) {
                    duration = randomDuration;
                }
                // The translation is relative to the image's laid-out position, so moving from 0
                // to the deltas lands its corner on the end point.
                TranslateAnimation move = new TranslateAnimation(0.0f, deltaX, 0.0f, deltaY);
                move.setDuration(duration);
                // Each animation gets its own listener, which holds the shared params, its index
                // and its layer.
                move.setAnimationListener(new FlyAnimationListener(params, i, layer));
                // When no overlay was built, for instance because the activity was gone, no
                // animation starts and the listener never runs.
                if(layer.layout!=null){
                    ImageView view = (ImageView) layer.layout.getChildAt(0);
                    view.startAnimation(move);
                }
            }
        } else {
            timber.log.Timber.tag(FlyAnimationParams.class.getSimpleName()).e("Count was not provided, animation was not started");
        }
    }

}
