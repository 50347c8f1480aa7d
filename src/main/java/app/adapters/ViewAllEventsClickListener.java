/*
 * Click handler for the "view all" control in the home feed's upcoming-shows section, which starts
 * ViewAllEventsPage from the feed adapter's context.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.view_all.ViewAllEventsPage;

public final class ViewAllEventsClickListener implements View.OnClickListener {
    public final HomeFeedAdapter.UpcomingShowsViewHolder holder;

    @Override
    public final void onClick(View view) {
        HomeFeedAdapter.UpcomingShowsViewHolder holder = this.holder;
        holder.adapter.context.startActivity(new Intent(holder.adapter.context, ViewAllEventsPage.class));
    }

    public ViewAllEventsClickListener(HomeFeedAdapter.UpcomingShowsViewHolder holder) {
        this.holder = holder;
    }
}
