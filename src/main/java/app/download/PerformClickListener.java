/*
 * Forwards a click to the page's create-challenge button, so this view runs whatever handler that
 * button has.
 */
package app.download;

import android.view.View;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class PerformClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) { page.createChallengeButton.performClick(); }

    public PerformClickListener(ChallengePage page) {
        this.page = page;
    }

}
