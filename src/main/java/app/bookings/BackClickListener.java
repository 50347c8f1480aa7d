/*
 * Forwards a tap on the bookings screen's back control to that screen's back-press handling, so it
 * acts like the system Back key.
 */
package app.bookings;

import android.view.View;

import com.dorvovik.dorvovik.bookings.MyBookingsPage;

public final class BackClickListener implements View.OnClickListener {
    public final MyBookingsPage activity;

    public BackClickListener(MyBookingsPage activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
