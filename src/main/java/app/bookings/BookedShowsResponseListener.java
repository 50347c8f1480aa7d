/*
 * Parses one page of the booked-shows response and appends each entry to the repository's
 * accumulated bookings list. It then republishes that list through the repository's LiveData and
 * either advances the page counter or ends paging.
 */
package app.bookings;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class BookedShowsResponseListener implements Response.Listener {
    public final BookedShowsRepository viewModel;

    public BookedShowsResponseListener(BookedShowsRepository viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onResponse(Object o) {
        String response = (String) o;
        timber.log.Timber.tag(BookedShowsRepository.TAG).d("fetchBookedShows: onResponse: %s", response);
        try {
            JSONObject json = new JSONObject(response);
            // A message other than "success" is ignored without logging. A malformed body or entry
            // throws into the catch below, which only logs, so entries already appended stay in
            // the list but are not published.
            if (JsonUtils.getJsonString(json, "message").equals("success")) {
                JSONArray data = json.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    Booking booking = Booking.fromJson(data.getJSONObject(i));
                    viewModel.bookings.add(booking);
                }
                // The same list object is set every time, so observers get the whole accumulated
                // list; for example, two pages of 10 entries yield 20 rows.
                viewModel.bookingsLiveData.setValue(viewModel.bookings);
                // an empty page stops further paging, otherwise move on to the next page
                if (data.length() == 0) {
                    // The scroll listener fetches only while loading is false, so this flag blocks
                    // every later page request.
                    viewModel.loading = true;
                } else {
                    viewModel.page++;
                }
            }
        } catch (Exception e) {
            timber.log.Timber.tag(BookedShowsRepository.TAG).d("fetchBookedShows: exception: %s", e.toString());
        }
    }
}
