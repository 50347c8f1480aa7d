package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.activity.ChallengePage;
import com.dorvovik.dorvovik.discover.DiscoverPage;

/**
 * Opens the campaign's challenge page, or falls back to Discover when the campaign has no hashtag.
 */
public final class ChallengeClickListener implements View.OnClickListener {
    public final WinnerPage page;

    public ChallengeClickListener(WinnerPage winnerPage) {
        this.page = winnerPage;
    }

    @Override
    public final void onClick(View view) {
        WinnerPage winnerPage = this.page;
        String trim = winnerPage.campaign == null ? "" : winnerPage.campaign.preview.trim();
        // No campaign, a blank hashtag or the literal text "null" (from serialised JSON null) sends
        // the user to Discover instead of a challenge.
        Intent intent = (trim.isEmpty() || trim.equals("null")) ? new Intent(winnerPage, DiscoverPage.class) : new Intent(winnerPage, ChallengePage.class).putExtra("hash", trim);
        winnerPage.startActivity(intent);
    }
}
