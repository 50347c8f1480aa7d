/*
 * Sends a tap on the winner page's back control through the page's normal back handling.
 */
package app.listeners;

import android.view.View;

import com.dorvovik.dorvovik.WinnerPage;

public final class WinnerBackClick implements View.OnClickListener {
    public final WinnerPage page;

    public WinnerBackClick(WinnerPage winnerPage) {
        this.page = winnerPage;
    }

    @Override
    public final void onClick(View view) {
        this.page.onBackPressed();
    }
}
