/*
 * Logs a failed Volley share request under the share page's log tag; nothing else is done with the
 * error.
 */
package app.share;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.bolo_action_info.BoloActionSharePage;

public final class ShareErrorListener implements Response.ErrorListener {

    public final BoloActionSharePage page;

    public ShareErrorListener(BoloActionSharePage page) {
        this.page = page;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        timber.log.Timber.tag(this.page.tag).d("data onResponse: %s", error.toString());
    }
}
