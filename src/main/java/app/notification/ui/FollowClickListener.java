/*
 * Handles a tap on a notification's follow button. It resolves the row's position, builds a follow
 * request and sends it through the shared queue. The page's isLaunched flag allows only one
 * request in flight; FollowResponseListener and FollowErrorListener clear the flag when the
 * request ends.
 */
package app.notification.ui;

import app.util.AppUtils;
import android.view.View;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.dorvovik.dorvovik.notification.NotificationPage;

import java.util.Objects;

public final class FollowClickListener implements View.OnClickListener {
    public final NotificationAdapter.NotificationViewHolder holder;

    public FollowClickListener(NotificationAdapter.NotificationViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NotificationAdapter.NotificationViewHolder holder = this.holder;
        int position = holder.getAdapterPosition();
        // -1 means the row no longer has an adapter position, so there is no item to follow.
        if (position == -1) {
            return;
        }

        if (holder.adapter.listener == null) {
            return;
        }

        // The adapter's listener must be the NotificationPage, or this cast throws.
        NotificationPage activity = (NotificationPage) holder.adapter.listener;
        Objects.requireNonNull(activity);
        // One request queue is shared by all taps.
        RequestQueue requestQueue = AppUtils.getSharedRequestQueue(activity);
        // Method 1 is a POST. The position is captured now so that the response listener updates
        // this row.
        Request<String> request = new FollowUserRequest(activity, 1, "https://www.app.example/api/v1/follow_user/", new FollowResponseListener(activity, position), new FollowErrorListener(activity), position);
        // Only one follow request at a time
        if (!activity.isLaunched) {
            activity.isLaunched = true;
            // The button is hidden only when the request is sent.
            holder.follow.setVisibility(View.GONE);
            try {
                // 10 s timeout, zero retries, backoff multiplier 2.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0f));
            } catch (Exception e) {
                e.printStackTrace();
            }
            requestQueue.add(request);
        }
    }
}
