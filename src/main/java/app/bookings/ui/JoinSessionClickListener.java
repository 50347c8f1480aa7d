/*
 * Opens the session web page for a booking whose state is "Session Started", after logging a join
 * event to analytics. The page gets the first slot tag's label as its URL plus the stored access
 * token. Clicks on rows in any other state do nothing.
 */
package app.bookings.ui;

import android.content.Intent;
import android.view.View;

import app.analytics.WebEngageEvents;
import app.bookings.Booking;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage;

import io.paperdb.Paper;

import java.util.HashMap;

public final class JoinSessionClickListener implements View.OnClickListener {
    public final BookingsAdapter outerAdapter;
    public final Booking booking;

    public JoinSessionClickListener(BookingsAdapter adapter, Booking booking) {
        this.outerAdapter = adapter;
        this.booking = booking;
    }

    @Override
    public final void onClick(View view) {
        BookingsAdapter adapter = this.outerAdapter;
        Booking booking = this.booking;
        if (booking.sessionState.equals("Session Started")) {
            WebEngageEvents events = new WebEngageEvents();
            // The analytics step sits in a try, so any failure there, such as next() on an empty
            // tag list, is only logged and the join still goes ahead.
            try {
                HashMap map = new HashMap<>();
                map.put("Booked by", booking.bookedBy);
                map.put("Event Status", booking.sessionState);
                map.put("booked Slot date", booking.slotInfo.title);
                map.put("booked Slot start time", booking.slotInfo.tags.iterator().next().name);
                map.put("booked slot end time", booking.slotInfo.tags.iterator().next().id);
                map.put("booked slot Id", booking.slotInfo.tags.iterator().next().count);
                map.put("booked slot Channel Url", booking.slotInfo.tags.iterator().next().label);
                events.analytics.track("Join Session From Manage Events", map);
            } catch (Exception e) {
                timber.log.Timber.tag(WebEngageEvents.TAG).i("logJoinSessionFromManageEventsClick %s", e.toString());
            }
            // Read at click time, so a token stored after the row was bound is still used.
            String token = (String) Paper.book().read("access_token");
            // Without a stored access token or a time slot the click is ignored and no page opens.
            if (token != null && !token.isEmpty() && !booking.slotInfo.tags.isEmpty()) {
                String url = booking.slotInfo.tags.get(0).label;
                timber.log.Timber.tag(BookingsAdapter.TAG).i("joinSession " + url);
                adapter.context.startActivity(
                        new Intent(adapter.context, WebViewPage.class).putExtra("url", url).
                            putExtra("access_token", token));
            }
        }
    }

}
