/*
 * Click handler that calls finish on ChooseLanguagePage and nothing else, closing that screen.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.ChooseLanguagePage;

public final class FinishClickListener implements View.OnClickListener {
	public final ChooseLanguagePage activity;

	public FinishClickListener(ChooseLanguagePage activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
