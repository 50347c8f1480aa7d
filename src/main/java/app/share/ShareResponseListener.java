/*
 * Logs the body of a successful Volley share request, as a string, under the share page's log tag
 * and takes no other action.
 */
package app.share;

import com.android.volley.Response;
import com.dorvovik.dorvovik.bolo_action_info.BoloActionSharePage;

public final class ShareResponseListener implements Response.Listener {

    public final BoloActionSharePage page;

    public ShareResponseListener(BoloActionSharePage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        timber.log.Timber.tag(this.page.tag).d("data onResponse: %s", (String) response);
    }
}
