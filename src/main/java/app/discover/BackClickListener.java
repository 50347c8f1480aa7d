/*
 * Click handler that forwards every click to the held DiscoverPage's onBackPressed, so a view
 * behaves like the system back button.
 */
package app.discover;

import android.view.View;

import com.dorvovik.dorvovik.discover.DiscoverPage;

public final class BackClickListener implements View.OnClickListener {
    public final DiscoverPage discoverPage;

    public BackClickListener(DiscoverPage discoverPage2) {
        this.discoverPage = discoverPage2;
    }

    @Override
    public void onClick(View view) {
        this.discoverPage.onBackPressed();
    }
}
