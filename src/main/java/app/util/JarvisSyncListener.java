/*
 * Handles the server reply to a dump upload. A reply containing "success" deletes the stored
 * "stored_user_actions" entry from Paper and replaces the shared JarvisUtils.userActions with a
 * new UserActions.
 */
package app.util;

import android.content.Context;

import com.android.volley.Response;

import com.dorvovik.dorvovik.data.UserActions;

import timber.log.Timber;

import io.paperdb.Paper;
import app.util.json.JsonUtils;

public final class JarvisSyncListener
implements Response.Listener<String> {

    @Override
    public final void onResponse(String string) {
        Context context = this.context;
        // A plain substring test; any other reply leaves the local data as it is.
        if (string.contains("success")){
            // Server stored the dump, so the local copy is dropped and a fresh one started
            Context applicationContext = context.getApplicationContext();
            Paper.init(applicationContext);
            if (Paper.book().contains("stored_user_actions")) {
                Paper.book().delete("stored_user_actions");
                // Locks JarvisUtils.class, the same monitor as the static synchronized
                // getUserActions, so the swap cannot interleave with its lazy load.
                synchronized (JarvisUtils.class) {
                    JarvisUtils.userActions = new UserActions(applicationContext);
                }
            } else {
                Timber.tag("CacheUtils").d("deleteLocalJarvis: Stored user actions not found");
            }
            // Logs whatever is still stored after the delete.
            Timber.tag("CacheUtils").d("deleteLocalJarvis: %s", JsonUtils.getStoredUserActions(applicationContext));
        }
    }

    public JarvisSyncListener(Context context) {
        this.context = context;
    }

    public final Context context;
}
