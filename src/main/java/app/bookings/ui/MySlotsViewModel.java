/*
 * Keeps the page number for the creator's slots list and requests each page with a bearer-auth
 * Volley request, passing the result to MySlotsResponseListener on its repository.
 * SlotsChangedObserver advances pageNumber after a non-empty page, and MySlotsScrollListener calls
 * fetchMySlots for the next one.
 */
package app.bookings.ui;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import app.bookings.BearerAuthRequest;
import app.bookings.BookedShowsRepository;
import app.bookings.MySlotsErrorListener;
import app.bookings.MySlotsResponseListener;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

public class MySlotsViewModel extends AndroidViewModel {

    public final BookedShowsRepository repository;
    public long pageNumber = 1;

    public MySlotsViewModel(Application application) {
        super(application);
        repository = new BookedShowsRepository();
    }

    public void fetchMySlots(Context context){
        // Page 1 clears the repository's slots before the request; later pages keep them.
        if (pageNumber == 1L)
            repository.slots = new ArrayList<>();

        String tag = BookedShowsRepository.TAG;
        timber.log.Timber.tag(tag).d("fetchMySlots:");
        // The queue is created once from the first context passed in, then reused for every later
        // fetch through this repository.
        if (repository.requestQueue == null)
            repository.requestQueue = Volley.newRequestQueue(context);

        String url = "https://www.app-backend.example/api/v1/event/slots/?page=" + pageNumber;
        timber.log.Timber.tag(tag).i("fetchMySlots: url = %s", url);
        BearerAuthRequest request = new BearerAuthRequest(repository, Request.Method.GET, url,
                new MySlotsResponseListener(repository), MySlotsErrorListener.INSTANCE);
        repository.requestQueue.add(request);
    }
}
