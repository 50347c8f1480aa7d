/*
 * Error callback shared by the my-slots requests. It only logs the Volley error under the
 * repository tag, so the slots LiveData keeps its last value.
 */
package app.bookings;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class MySlotsErrorListener implements Response.ErrorListener {
    public static final MySlotsErrorListener INSTANCE = new MySlotsErrorListener();

    @Override
    public void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(BookedShowsRepository.TAG).d("fetchMySlots: onErrorResponse: %s", error.toString());
    }
}
