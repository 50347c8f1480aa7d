/*
 * Debounces typing in the location search: each edit cancels the pending search and schedules a
 * new SearchRunnable. A search therefore runs only after the text has stayed unchanged for 500 ms.
 */
package app.picker;

import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;

import com.dorvovik.dorvovik.upload_video.activities.AddLocationPage;

public class LocationTextWatcher implements TextWatcher {

    public final Handler handler;
    public final AddLocationPage page;
    public Runnable pendingRunnable;

    public LocationTextWatcher(AddLocationPage addLocationPage) {
        this.page = addLocationPage;
        // A Handler made without a looper binds to the constructing thread's looper, so searches
        // run on that thread.
        this.handler = new Handler();
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Search only after typing has paused for 500 ms
        this.handler.postDelayed(this.pendingRunnable = new SearchRunnable(this, text), 500L);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Android calls onTextChanged before afterTextChanged for every edit, so the pending
        // search is cancelled before the next one is posted.
        this.handler.removeCallbacks(this.pendingRunnable);
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }
}
