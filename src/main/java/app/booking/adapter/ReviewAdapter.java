/*
 * Lists reviews, one row per Review in list, showing its title, rating and description.
 * RecyclerView inflates rows in onCreateViewHolder, and onBindViewHolder passes the position to
 * ReviewViewHolder.bindPosition, which reads the review from the adapter's list. The list starts
 * empty and may be replaced; a null list shows no rows.
 */
package app.booking.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import java.util.ArrayList;
import java.util.List;

import shop.order.model.Review;

public class ReviewAdapter extends RecyclerView.Adapter {
    public List<Review> list = new ArrayList<>();

    @Override
    public int getItemViewType(int i) {
        // One view type per position, so holders are reused only at the position they were made
        // for.
        return i;
    }

    @Override
    public int getItemCount() {
        List<Review> list = this.list;
        // A null list counts as empty, giving zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class ReviewViewHolder extends BaseVideoViewHolder {
        public final TextView descriptionView;
        public final TextView starView;
        public final TextView titleView;

        public ReviewViewHolder(View view) {
            super(view);
            this.descriptionView = (TextView) view.findViewById(R.id.tv_review_description);
            this.titleView = (TextView) view.findViewById(R.id.tv_review_title);
            this.starView = (TextView) view.findViewById(R.id.tv_star);
        }

        @Override
        public void updateView() {
        }

        @Override
        public void bindPosition(int i) {
            this.position = i;
            // The list must hold at least i+1 reviews when the row binds.
            Review review = ReviewAdapter.this.list.get(i);
            this.titleView.setText(review.title);
            // The rating is turned into a String so setText receives literal text to display.
            this.starView.setText(String.valueOf(review.rating));
            this.descriptionView.setText(review.description);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReviewViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_review, viewGroup, false));
    }
}
