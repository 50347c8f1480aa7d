/*
 * Appends one page of shows from the response to the hash fragment's show list and passes the
 * whole list to the adapter. Only a response whose message is "success" is read.
 */
package app.discover;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.json.JsonUtils;
import app.bookings.Booking;
import app.event.GetEventsResponse;
import com.android.volley.Response;

public final class ShowsResponseListener
        implements Response.Listener {
    public final HashFragment fragment;

    public ShowsResponseListener(HashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object object) {
        String response = (String) object;
        try {
            timber.log.Timber.tag("HashFrag").d("getShows: onResponse: %s", response);
            timber.log.Timber.tag("HashFrag").d("getShows: onResponse existingshows : %s", fragment.shows);
            JSONObject json = new JSONObject(response);
            if (JsonUtils.getJsonString(json, "message").equals("success")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    GetEventsResponse show = Booking.parseEvent(data.getJSONObject(i));
                    // Shows are added to the existing list without clearing it, so each page
                    // extends what earlier pages loaded. A parse error partway through leaves the
                    // earlier items added but the adapter not updated.
                    fragment.shows.add(show);
                }
                fragment.adapter.updateShows(fragment.shows);
                // The page counter advances only when the page held data; an empty page sets
                // showsLoading instead.
                if (data.length() > 0) {
                    fragment.showsPage++;
                }
                if (data.length() <= 0) {
                    fragment.showsLoading = true;
                }
            }
        } catch (JSONException e) {
            timber.log.Timber.tag("HashFrag").i("getShows: exception= %s", e.toString());
            e.printStackTrace();
        }
    }
}
