/*
 * Click handler for an event banner in ShowDynamicAdapter that opens EventDetailsActivity with the
 * clicked GetEventsResponse under the "event_object" extra and logs the event.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import app.event.GetEventsResponse;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.event_details.EventDetailsActivity;

import timber.log.Timber;

public final class EventDetailsClickListener implements View.OnClickListener {
    public final ShowDynamicAdapter.ShowDynamicViewHolder holder;
    public final GetEventsResponse item;

    public EventDetailsClickListener(ShowDynamicAdapter.ShowDynamicViewHolder showDynamicViewHolder, GetEventsResponse getEventsResponse) {
        this.holder = showDynamicViewHolder;
        this.item = getEventsResponse;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ShowDynamicAdapter.ShowDynamicViewHolder holder = this.holder;
        GetEventsResponse item = this.item;
        // Any failure while building the intent or starting the activity, such as no matching
        // activity, is caught and printed, so a bad click leaves the list as it was instead of
        // crashing.
        try {
            Intent intent = new Intent(view.getContext(), EventDetailsActivity.class);
            intent.putExtra("event_object", item);
            Timber.tag(ShowDynamicAdapter.class.getSimpleName()).i("ShowDynamicActivity show= %s", item);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
