/*
 * Fetches the user's booked shows from the backend one page at a time and keeps the booking and
 * slot lists next to LiveData holders for them. isBookingsEnabled decides from app config and the
 * stored user id whether a fetch may run. fetchBookedShows then builds a Volley GET that carries
 * the stored access token, and passes its response and error to separate listener objects. The
 * request queue is created on first use and reused, and MySlotsViewModel shares it.
 */
package app.bookings;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import app.model.AppConfig;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookedShowsRepository {
    public static final String TAG = "o";
    public MutableLiveData<List<Booking>> bookingsLiveData = new MutableLiveData<>();
    public List<Booking> bookings = new ArrayList<>();

    public RequestQueue requestQueue;
    public int page = 1;
    public boolean loading = false;

    // Turns a 24-hour "HH:mm" time into a 12-hour time with an AM/PM suffix
    public static String formatTime(String time){
        // Expects a numeric hour before a colon. Hours above 12 lose 12, so "13:05" gives "1:05
        // PM", "12:15" stays "12:15 PM" and "24:00" becomes "12:00 AM". Input without a colon or
        // with a non-numeric hour throws.
        String[] split = time.split(":");
        String amPmString = " AM";
        if ((Integer.parseInt(split[0]) != 24) && (Integer.parseInt(split[0]) >= 12))
            amPmString = " PM";

        return (Integer.parseInt(split[0]) > 12 ? String.valueOf(Integer.parseInt(split[0])-12) : split[0])
                + ":"
                + split[1]
                + amPmString;
    }

    public MutableLiveData<List<Booking>> slotsLiveData = new MutableLiveData<>();
    public List<Booking> slots = new ArrayList<>();

    public static boolean isBookingsEnabled(){
        timber.log.Timber.tag(TAG).i(" Constants.LIVE_BOOKINGS_ENABLED= " + AppConfig.liveBookingsEnabled
                + " Constants.SHOW_BOOKINGS_TO_USERS= " + AppConfig.showBookingsToUsers
                + " Paper.book().read()=" + Paper.book().read("user_id"));
        // True only when live bookings are on and either the allow-list string is empty or the
        // stored user id appears in it; contains is a substring test on that single string.
        return (AppConfig.liveBookingsEnabled && ((AppConfig.showBookingsToUsers.equals(""))
                || (Paper.book().read("user_id") != null
                && AppConfig.showBookingsToUsers.contains((CharSequence) Paper.book().read("user_id")))));
    }

    public void fetchBookedShows(Context context){
        if (!isBookingsEnabled())
            return;

        // Page 1 starts a fresh list; any other page keeps the current one.
        if (page == 1)
            bookings = new ArrayList<>();

        timber.log.Timber.tag(TAG).d("fetchBookedShows:");
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(context);

        String url = "https://www.app-backend.example/api/v1/event/bookings/?page=" + page;
        timber.log.Timber.tag(TAG).i("url = %s", url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new BookedShowsResponseListener(this),
                 BookedShowsErrorListener.INSTANCE){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<>();
                // The token is read each time Volley asks for headers, and the header is left out
                // when no non-empty token is stored.
                String token = (String) Paper.book().read("access_token");
                if (token != null && !token.isEmpty())
                    map.put("Authorization", "Bearer " + token);
                timber.log.Timber.tag(TAG).i("fetchBookedShows: getHeaders: %s",
                        (token != null && !token.isEmpty()) ? "token present" : "no token");
                return map;
            }
        };

        requestQueue.add(request);
    }
}
