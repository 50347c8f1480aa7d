/*
 * One-shot global layout listener: on the first layout pass it unregisters itself from the view's
 * tree observer, then calls the activity's onLayoutReady, so that callback runs once per
 * registration rather than on every pass.
 */
package app.live.room;

import android.view.View;
import android.view.ViewTreeObserver;

import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.BaseActivity;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseActivity activity;
    public final View view;

    public LayoutReadyListener(BaseActivity baseActivity, View view2) {
        this.activity = baseActivity;
        this.view = view2;
    }

    @Override
    public void onGlobalLayout() {
        this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        this.activity.onLayoutReady();
    }
}
