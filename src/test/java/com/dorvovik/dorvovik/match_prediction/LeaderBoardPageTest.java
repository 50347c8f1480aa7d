/*
 * Checks that the leaderboard reached from a match lists both a second user and the signed-in
 * user. Each of them first posts a prediction on poll 1 straight over HTTP with ShowsHarness.call.
 * The posts happen before the match page opens, so the board's first load already holds both
 * entries.
 */
package com.dorvovik.dorvovik.match_prediction;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.ShowsHarness;

import io.paperdb.Paper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.server.Store;
import stub.server.StubServer;

/** The leaderboard from a match's page: the user's own row at the top, the other predictors below. */
@RunWith(RobolectricTestRunner.class)
public class LeaderBoardPageTest {
    @Test
    public void listsThePredictors() throws Exception {
        AppHarness.signIn("Asha");
        Store.User ravi = StubServer.store().newUser();
        ravi.name = "Ravi";
        String url = "https://www.app.example/api/v1/predict/";
        // The second user authenticates with the first token the store issues for it, and the
        // signed-in user with the access token kept in Paper. The different choices, 11 and 12,
        // give each user a separate prediction.
        ShowsHarness.call("POST", url, StubServer.store().issueTokens(ravi)[0], "poll_id=1&choice_id=11");
        ShowsHarness.call("POST", url, Paper.book().read("access_token"), "poll_id=1&choice_id=12");
        Activity match = MatchQuestionsPageTest.match("1");
        match.findViewById(R.id.leaderboard).performClick();
        Activity board = AppHarness.next(match);
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(board).contains("Ravi"), 10000));
        assertTrue(AppHarness.visibleTexts(board).contains("Asha"));
    }
}
