/*
 * Click listener that routes a tap to the page's onBackPressed, so the tap gets the same handling
 * as the system back action.
 */
package app.events.ui;

import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage;

public final class WebViewBackListener implements View.OnClickListener {
    public final WebViewPage page;

    public WebViewBackListener(WebViewPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        this.page.onBackPressed();
    }
}
