/*
 * Opens the leaderboard from the all-matches page without a connectivity check.
 */
package app.lanlato;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.match_prediction.AllMatchesOnlyPage;
import com.dorvovik.dorvovik.match_prediction.LeaderBoardPage;

import java.util.Objects;

public final class OnlyPageLeaderBoardListener implements View.OnClickListener {
    public final AllMatchesOnlyPage page;

    public OnlyPageLeaderBoardListener(AllMatchesOnlyPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.page;
        // A null page makes the click throw NullPointerException here, before any intent is built.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, LeaderBoardPage.class);
        activity.startActivity(intent);
    }
}
