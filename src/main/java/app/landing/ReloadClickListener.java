/*
 * Click handler whose only action is calling hideSelectedComment on the page it was built with. It
 * touches no dialog.
 */
package app.landing;

import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

/**
 * Hides the selected comment.
 */
public final class ReloadClickListener implements View.OnClickListener {

    public final LandingPage page;

    public ReloadClickListener(LandingPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.hideSelectedComment();
    }
}
