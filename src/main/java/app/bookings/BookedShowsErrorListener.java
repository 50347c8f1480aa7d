/*
 * Error callback shared by the booked-shows requests. It only logs the Volley error under the
 * repository tag and changes no repository state.
 */
package app.bookings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BookedShowsErrorListener implements Response.ErrorListener {
    public static final BookedShowsErrorListener INSTANCE = new BookedShowsErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(BookedShowsRepository.TAG).d("fetchBookedShows: onErrorResponse: %s", error.toString());
    }
}
