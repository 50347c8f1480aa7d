/*
 * Click listener that opens ChallengePage for the WinnerPage's hashtag, passed as the "hash"
 * extra.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.activity.ChallengePage;

import java.util.Objects;

public final class ChallengeOpenListener implements View.OnClickListener {
    public final WinnerPage page;

    public ChallengeOpenListener(WinnerPage winnerPage) {
        this.page = winnerPage;
    }

    @Override
    public final void onClick(View view) {
        WinnerPage winnerPage = this.page;
        Objects.requireNonNull(winnerPage);
        // The hashtag is sent as it is, with no check for null or blank, unlike the Discover
        // fallback used elsewhere.
        winnerPage.startActivity(new Intent(winnerPage, ChallengePage.class).putExtra("hash", winnerPage.hashtag));
    }
}
