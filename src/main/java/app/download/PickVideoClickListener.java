/*
 * When the device is online, starts the page's speechIntent for a result with request code 201.
 * When it is offline, shows the slow-connection toast instead.
 */
package app.download;

import android.view.View;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.activity.ChallengePage;

public final class PickVideoClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) {
        ChallengePage page = this.page;
        if (page.isInternetAvailable()) {
            // Any failure to launch the intent, such as no activity to handle it, is printed and
            // ignored.
            try {
              page.startActivityForResult(page.speechIntent, 201);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            page.showToast(page.getResources().getString(R.string.oops_seems_your_internet_connection_is_too_slow_please_wait_for_a_moment_and_retry_enjoying_your_favorite_app));
        }
    }

    public PickVideoClickListener(ChallengePage page) {
        this.page = page;
    }

}
