/*
 * Click handler that configures the GIF SDK the first time it is needed and shows a new picker
 * dialog on every tap.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;
import com.giphy.sdk.ui.Giphy;
import com.giphy.sdk.ui.views.GiphyDialogFragment;

/**
 * GIF button of the comment bar: sets up the GIF service on first use and opens its picker; the
 * picked GIF comes back to the page as a GifSelectionListener.
 */
public final class GifPickerClickListener implements View.OnClickListener {
    public final LandingPage landingPage;

    public GifPickerClickListener(LandingPage landingPage) {
        this.landingPage = landingPage;
    }

    @Override
    public final void onClick(View view) {
        LandingPage page = this.landingPage;
        // gifPicker also marks whether configure has run, so it runs once per page and later taps
        // skip it.
        if (page.gifPicker == null) {
            page.gifPicker = Giphy.INSTANCE;
            page.gifPicker.configure(page, "YOUR_GIPHY_API_KEY", false);
        }
        // A new dialog fragment is created on each tap and shown under the tag gifs_dialog through
        // the page's fragment manager.
        new GiphyDialogFragment().show(page.getSupportFragmentManager(), "gifs_dialog");
    }
}
