/*
 * Click handler that only dismisses BoloActionBreakdownPage's shared datePickerDialog, leaving the
 * stored start and end dates as they were.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.BoloActionBreakdownPage;

public final class DismissBreakdownClickListener implements View.OnClickListener {
	public final BoloActionBreakdownPage page;

	public DismissBreakdownClickListener(BoloActionBreakdownPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View v) {
		this.page.datePickerDialog.dismiss();
	}
}
