/*
 * Stateless Volley error handler, shared through INSTANCE, that only logs the error at debug
 * level, so the user sees no feedback.
 */
package app.events.ui.create;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public final class ErrorLogListener implements Response.ErrorListener {
    public final static ErrorLogListener INSTANCE;

    static {
        INSTANCE = new ErrorLogListener();
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(CreateNewEventPage.TAG).d("onErrorResponse: %s", error.toString());
    }
}
