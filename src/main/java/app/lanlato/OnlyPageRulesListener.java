/*
 * Opens the rules-and-scoring screen from the all-matches page with a plain intent.
 */
package app.lanlato;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.match_prediction.AllMatchesOnlyPage;
import com.dorvovik.dorvovik.match_prediction.RulesAndScoringPage;

import java.util.Objects;

public final class OnlyPageRulesListener implements View.OnClickListener {
    public final AllMatchesOnlyPage page;

    public OnlyPageRulesListener(AllMatchesOnlyPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View view) {
        Activity activity = this.page;
        // A null page makes the click throw NullPointerException here, before the intent is built.
        Objects.requireNonNull(activity);
        Intent intent = new Intent(activity, RulesAndScoringPage.class);
        activity.startActivity(intent);
    }
}
