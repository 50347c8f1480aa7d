/*
 * Opens match pages the way a notification tap does. It checks that a choice submitted on a
 * question is posted and then shown as answered, and that a match already started locks its
 * choices. match and question are shared helpers, and LeaderBoardPageTest uses match too. Each
 * call builds a fresh activity stack, so calling them again reloads from the server instead of
 * reusing the earlier page.
 */
package com.dorvovik.dorvovik.match_prediction;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.BlankNotificationPage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** From a match's notification: a choice posted and shown answered; a started match locked. */
@RunWith(RobolectricTestRunner.class)
public class MatchQuestionsPageTest {
    /**
     * Builds BlankNotificationPage with a matches-type intent so that it forwards to the match's
     * page, then waits for the toss question to load. The activity returned is the forwarded one,
     * not the blank page.
     */
    static Activity match(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankNotificationPage.class)
                .putExtra("type", "matches").putExtra("id", id).putExtra("notification_id", "1");
        Activity match = AppHarness.next(Robolectric.buildActivity(BlankNotificationPage.class, intent).setup().get());
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(match).contains("Who will win the toss?"), 10000));
        return match;
    }

    /**
     * Opens the match's first question and waits until the choice list has a row at index 1, that
     * is, until at least two choices are bound.
     */
    static Activity question(String matchId) {
        Activity match = match(matchId);
        ShowsHarness.row(match.findViewById(R.id.questions_rv), 0).performClick();
        Activity page = AppHarness.next(match);
        assertTrue(AppHarness.waitFor(() -> ShowsHarness.row(page.findViewById(R.id.choices_rv), 1) != null, 10000));
        return page;
    }

    @Test
    public void choiceIsPostedAndShownAnswered() {
        AppHarness.signIn("Asha");
        Activity page = question("1");
        ShowsHarness.row(page.findViewById(R.id.choices_rv), 0).performClick();
        AppHarness.viewWithText(page, "Submit").performClick();
        // Submitting finishes the question page. Only after that are the match and question
        // reopened from scratch, so the Answered label and the checked first choice must come from
        // the server, not from the closed page.
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        assertTrue(AppHarness.visibleTexts(match("1")).contains("Answered"));
        assertTrue(((RadioButton) ShowsHarness.row(question("1").findViewById(R.id.choices_rv), 0)
                .findViewById(R.id.choice)).isChecked());
    }

    @Test
    public void startedMatchIsLocked() {
        AppHarness.signIn("Asha");
        // Match 3 has already started, so its first choice's radio must be disabled and the
        // closed-window label shown.
        Activity page = question("3");
        assertFalse(ShowsHarness.row(page.findViewById(R.id.choices_rv), 0).findViewById(R.id.choice).isEnabled());
        assertTrue(AppHarness.visibleTexts(page).contains("Prediction Window Has Closed"));
    }
}
