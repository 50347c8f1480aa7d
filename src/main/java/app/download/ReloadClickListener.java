/*
 * Retry button handler that calls fetchChallengeDetails again. Both details listeners in this
 * package then go on to loadMoreVideos.
 */
package app.download;

import android.view.View;

import com.dorvovik.dorvovik.activity.ChallengePage;

public final class ReloadClickListener implements View.OnClickListener {
    public final ChallengePage page;

    @Override
    public final void onClick(View view) { page.fetchChallengeDetails(); }

    public ReloadClickListener(ChallengePage page) {
        this.page = page;
    }

}
