/*
 * Shared Volley success listener that ignores the response body, for requests whose reply needs no
 * handling.
 */
package app.editprofile;

import com.android.volley.Response;
import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

public final class NoOpResponseListener implements Response.Listener<String> {
    public static final NoOpResponseListener INSTANCE = new NoOpResponseListener();

    @Override
    public final void onResponse(String str) {
        int noAction = EditProfileNewPage.NO_ACTION;
    }
}
