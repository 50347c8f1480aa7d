/*
 * RecyclerView adapter that shows events as cards with a title, price, date range and profile
 * image, plus a details button. The list starts empty and is swapped by assigning items. Each
 * inner holder reads that list in bindPosition. Tapping the details button sends the row's index
 * to clickHandler through ItemClickListener.
 */
package app.bookings.viewall;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.event.GetEventsResponse;
import app.ui.dialog.DateFormatter;
import app.ui.dialog.ImageLoader;
import app.util.helpers.AppHelpers;
import app.widget.IndexClickListener;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.List;

public class EventAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * bindPosition reads this list directly, so it must hold an entry for every position being
     * bound.
     */
    public List<GetEventsResponse> items;
    /**
     * Gets the index of the row whose details button was tapped. It is not null-checked, so it
     * must be set before any tap.
     */
    public IndexClickListener clickHandler;

    public EventAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder below, so the cast holds; the actual binding
        // is done by the holder.
        BaseVideoViewHolder viewHolder = (BaseVideoViewHolder) holder;
        viewHolder.bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row uses the same event card layout whatever viewType is.
        View view = AppHelpers.inflateView(parent, R.layout.item_event, parent, false);
        return new EventViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type gives each row its own type, so RecyclerView reuses
        // a holder only for the same position.
        return position;
    }


    /**
     * Looks up the card's views once, when created; bindPosition fills them from the outer list
     * and wires the button.
     */
    public class EventViewHolder extends BaseVideoViewHolder {

        public final ImageView profileImage;
        public final TextView title;
        public final TextView dateRange;
        public final TextView price;
        public final Button detailsButton;

        // Outer adapter, reached from ItemClickListener
        final EventAdapter adapter = EventAdapter.this;

        public EventViewHolder(View itemView) {
            super(itemView);
            profileImage = itemView.findViewById(R.id.iv_profile);
            title = itemView.findViewById(R.id.tv_title);
            dateRange = itemView.findViewById(R.id.tv_date_range);
            price = itemView.findViewById(R.id.tv_price);
            detailsButton = itemView.findViewById(R.id.btn_check_details);
        }

        /**
         * Left empty because bindPosition sets every field it shows.
         */
        @Override
        public void updateView() {

        }

        @Override
        public void bindPosition(int position) {
            // Stores the position on the base holder before any data is read.
            this.position = position;

            GetEventsResponse event = items.get(position);

            title.setText(event.getTitle());
            // Price gets a fixed Rs. prefix; a price of 500 appears as Rs. 500.
            price.setText("Rs. " + event.getPrice());

            // Date formatting
            if (event.getSlots() != null && event.getSlots().iterator().hasNext()) {

                // Only the first slot is shown; an empty slots collection shows no range.
                String date = AppHelpers.newBuilderWith("From ").append(DateFormatter.formatDate(event.getSlots().iterator().next().getStart_time())).append(" to ").append(DateFormatter.formatDate(event.getSlots().iterator().next().getEnd_time())).toString();

                dateRange.setText(date);
            }

            // Loads the profile picture from the event's URL into the card on each bind.
            ImageLoader.loadImageFromUrl(context, profileImage, event.getProfile_pic_img_url());

            // A new listener each bind captures this row's position and replaces any earlier one
            // on the button.
            detailsButton.setOnClickListener(new ItemClickListener(this, position));
        }
    }


}
