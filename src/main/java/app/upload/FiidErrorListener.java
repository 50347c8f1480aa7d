package app.upload;

import com.dorvovik.dorvovik.servies.MyFireBaseInstanceService;

import timber.log.Timber;

/**
 * Shared stateless error listener that only logs the error message under the "FIIDService" tag.
 */
public final class FiidErrorListener implements b.d.d.q_2.a {
    public static final FiidErrorListener INSTANCE = new FiidErrorListener();

    public final void onErrorResponse(b.d.d.v_2 error) {
        int flags = MyFireBaseInstanceService.DEFAULT_FLAGS;
        Timber.tag("FIIDService").d("onResponse: %s", new Object[]{error.getMessage()});
    }
}
