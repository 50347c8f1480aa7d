/*
 * Click handler that opens DraftPage from the camera activity with startActivityForResult. The
 * result comes back to that activity's onActivityResult under request code 1234, which the handler
 * there must match.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.BaseCameraActivity;
import com.dorvovik.dorvovik.DraftPage;

import java.util.Objects;

public final class DraftClickListener implements View.OnClickListener {
	public final BaseCameraActivity activity;

	public DraftClickListener(BaseCameraActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		BaseCameraActivity activity = this.activity;
		Objects.requireNonNull(activity);
		activity.startActivityForResult(new Intent(activity, DraftPage.class), 1234);
	}
}
