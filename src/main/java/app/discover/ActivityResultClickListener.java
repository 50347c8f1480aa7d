/*
 * Starts the page's speech intent for a result when the view is tapped. The result comes back to
 * the page under request code 201, and a launch failure is printed instead of thrown.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class ActivityResultClickListener implements View.OnClickListener {
    public final DiscoverPage page;

    @Override
    public final void onClick(View v) {
        try {
            this.page.startActivityForResult(this.page.speechIntent, 201);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ActivityResultClickListener(DiscoverPage page) {
        this.page = page;
    }
}
