/*
 * Shared, stateless Volley response listener. It casts the body to String and reads
 * WinnerPage.DEFAULT_POSITION, and changes no state.
 */
package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.WinnerPage;

public final class WinnerResponseListener implements Response.Listener {
    public static final WinnerResponseListener INSTANCE = new WinnerResponseListener();

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        int i = WinnerPage.DEFAULT_POSITION;
    }
}
