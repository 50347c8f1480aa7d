/*
 * Runnable that enlarges the touch area of CurrentUserProfilePage.optionsButton by installing a
 * TouchDelegate on view.
 */
package app.listeners;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import com.dorvovik.dorvovik.CurrentUserProfilePage;

import java.util.Objects;

public final class TouchAreaExpander implements Runnable {

	public final CurrentUserProfilePage activity;
	public final View view;

	public TouchAreaExpander(CurrentUserProfilePage activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void run() {
		CurrentUserProfilePage activity = this.activity;
		View view = this.view;
		Objects.requireNonNull(activity);
		Rect rect = new Rect();
		// getHitRect gives the button's bounds in its parent's coordinates, so view must be that
		// parent. The task must also run after layout, or the rect is empty.
		activity.optionsButton.getHitRect(rect);
		// The margin is 300 px on every side, so a 48 by 48 button at (100,100) gets the area from
		// (-200,-200) to (448,448).
		int margin = 300;
		rect.top -= margin;
		rect.left -= margin;
		rect.bottom += margin;
		rect.right += margin;
		view.setTouchDelegate(new TouchDelegate(rect, activity.optionsButton));
	}
}
