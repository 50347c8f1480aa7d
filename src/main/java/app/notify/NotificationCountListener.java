/*
 * Parses a count response, stores it on NotificationApi as lastCount and posts it to the LiveData.
 * Polling stops once the limit is reached. A JSON error leaves the previous count in place, and
 * polling continues.
 */
package app.notify;

import com.android.volley.Response;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;
import timber.log.Timber;

public final class NotificationCountListener implements Response.Listener {
    public final NotificationApi api;

    public NotificationCountListener(NotificationApi api) {
        super();
        this.api = api;
    }

    @Override
    public final void onResponse(Object rawResponse) {
        NotificationApi api = this.api;
        String response = (String) rawResponse;
        Objects.requireNonNull(api);
        Timber.tag(NotificationApi.TAG).d("onResponse: %s", response);
        try {
            JSONObject json = new JSONObject(response);
            String countText = JsonUtils.getJsonString(json, "notification_count_str");
            long count = JsonUtils.getJsonLong(json, "notification_count");
            long limit = JsonUtils.getJsonLong(json, "limit");
            api.lastCount = new NotificationCount(count, limit, countText);
            // postValue passes the value to observers on the main thread, whatever thread calls
            // it.
            api.notificationHistory.postValue(api.lastCount);
            // Stop polling once the limit has been reached
            if(limit <= count) {
                api.cancelSchedule();
            }
        }
        catch(JSONException e) {
            e.printStackTrace();
        }
    }
}
