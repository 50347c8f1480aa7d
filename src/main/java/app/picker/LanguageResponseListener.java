/*
 * Takes a JSON object response, reads its "language_id" string and hands that string to the
 * activity's language handler.
 */
package app.picker;

import com.dorvovik.dorvovik.upload_video.activities.UploadNewPage;

import org.json.JSONException;
import org.json.JSONObject;

public final class LanguageResponseListener implements com.android.volley.Response.Listener {
    public final UploadNewPage activity;

    public LanguageResponseListener(UploadNewPage activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Object obj) {
        UploadNewPage activity = this.activity;
        String response = (String) obj;
        try {
            // A missing key or a malformed body throws JSONException, which is only printed, so
            // the handler is not called.
            activity.handleLanguageId(new JSONObject(response).getString("language_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
