/*
 * Handles one page of notifications. It logs the raw response, parses it, appends the new items to
 * the page's list and refreshes the adapter. The loading state is cleared whether or not parsing
 * succeeds, and an empty-state card is shown when the list is still empty.
 */
package app.notification.ui;

import android.view.View;
import androidx.core.content.res.ResourcesCompat;

import app.model.NotificationItem;
import app.util.AppUtils;

import com.android.volley.Response;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.notification.NotificationPage;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;
import timber.log.Timber;

public final class NotificationsResponseListener implements Response.Listener {
    public final NotificationPage activity;

    public NotificationsResponseListener(NotificationPage activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object rawResponse) {
        NotificationPage page = this.activity;
        String response = (String) rawResponse;
        Objects.requireNonNull(page);
        Timber.tag(NotificationPage.TAG).d("onResponse: ");
        // Log the response in chunks of 1000 characters
        int chunk = 0;
        // The loop runs length / 1000 + 1 times; a 2500-character response is logged as [0,1000),
        // [1000,2000) and [2000,2500).
        while(chunk <= response.length() / 1000) {
            int nextChunk = chunk + 1;
            int start = chunk * 1000;
            Timber.tag(NotificationPage.TAG).v(response.substring(start, Math.min(nextChunk * 1000, response.length())));
            chunk = nextChunk;
        }

        String fixedResponse = AppUtils.fixUtf8(response);
        try {
            JSONObject json = new JSONObject(fixedResponse);
            // next_offset is kept in page.offset; RefreshListener resets it to "0" for a fresh
            // load.
            page.offset = JsonUtils.getJsonString(json, "next_offset");
            if(json.has("notification_data")) {
                JSONArray notificationData = json.getJSONArray("notification_data");
                int index;
                for(index = 0; index < notificationData.length(); ++index) {
                    JSONObject itemJson = notificationData.getJSONObject(index);
                    NotificationItem item = page.parseNotification(itemJson);
                    // topic_id is optional; when it is absent, topicId keeps whatever
                    // parseNotification set.
                    if(itemJson.has("topic_id")) {
                        item.topicId = JsonUtils.getJsonString(itemJson, "topic_id");
                    }

                    // Items are appended rather than replaced, so successive pages build up; a
                    // refresh clears the list first.
                    page.notifications.add(item);
                }
            }

            page.adapter.notifyDataSetChanged();
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        page.loading = false;
        page.loadingBar.setVisibility(View.GONE);
        if(page.notifications.size() == 0) {
            page.noVideoCard.setVisibility(View.VISIBLE);
            // In dark mode the empty card gets a white outline border.
            if(JsonUtils.isDarkModeEnabled(page)) {
                page.noVideoCard.setBackground(ResourcesCompat.getDrawable(page.getResources(), R.drawable.border_white_outline, page.getTheme()));
            }
        }
    }
}
