/*
 * Click handler that passes a tap to the full-screen image page's onBackPressed, giving a view the
 * back button's behaviour.
 */
package app.download;

import android.view.View;

import com.dorvovik.dorvovik.activity.FullScreenImagePage;

public final class FullScreenBackListener implements View.OnClickListener {
    public final FullScreenImagePage page;

    @Override public final void onClick(View view) { page.onBackPressed(); }

    public FullScreenBackListener(FullScreenImagePage page) {
        this.page = page;
    }

}
