/*
 * A shared, stateless Volley error listener for login that only logs: the response body decoded as
 * UTF-8 at error level when the server sent one, or a debug line when there was no response.
 */
package app.base;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;

import java.nio.charset.StandardCharsets;

public final class LoginErrorListener implements Response.ErrorListener {
    public static final LoginErrorListener INSTANCE = new LoginErrorListener();

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        int defaultValue = BaseLoginRequiredActivity.DEFAULT_VALUE;
        try {
            if(volleyError != null && volleyError.networkResponse != null) {
                String errorBody = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
                timber.log.Timber.tag("BaseLoginActivity").e("showVolleyError: %s", errorBody);
            }
            else {
                timber.log.Timber.tag("BaseLoginActivity").d("showVolleyError: no Response");
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
