/*
 * Click handler that sends a view tap to the challenge page's onBackPressed, so the view acts like
 * the back button.
 */
package app.download;

import android.view.View;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class BackClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) { page.onBackPressed(); }

    public BackClickListener(ChallengePage page) {
        this.page = page;
    }

}
