package app.events.ui.create;

import b.d.d.q_2;
import b.d.d.v_2;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

public final class ErrorLogListener implements q_2.a {
    public final static ErrorLogListener INSTANCE;

    static {
        INSTANCE = new ErrorLogListener();
    }

    @Override
    public final void onErrorResponse(v_2 error) {
        timber.log.Timber.tag(CreateNewEventPage.TAG).d("onErrorResponse: %s", error.toString());
    }
}
