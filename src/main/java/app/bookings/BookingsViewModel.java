/*
 * ViewModel that owns one BookedShowsRepository, so the bookings, page counter and loading flag
 * survive configuration changes of the screen.
 */
package app.bookings;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class BookingsViewModel extends AndroidViewModel {

    public final BookedShowsRepository bookingsState;

    public BookingsViewModel(Application application) {
        super(application);
        bookingsState = new BookedShowsRepository();
    }
}
