package app.editprofile;

import com.dorvovik.dorvovik.edit_profile.EditProfileNewPage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Shared error listener for the fire-and-forget log upload; failures are ignored so error
 * reporting cannot itself raise errors.
 */
public final class NoOpErrorListener implements Response.ErrorListener {
    public static final NoOpErrorListener INSTANCE = new NoOpErrorListener();

    @Override
    public final void onErrorResponse(final VolleyError volleyError) {
        // Only reads a static field of EditProfileNewPage; the error is ignored.
        int marker = EditProfileNewPage.NO_ACTION;
    }
}
