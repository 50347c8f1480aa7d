/*
 * Turns the leaderboard JSON "results" array into ranked Asset rows. The signed-in user's row goes
 * to page.userEntry and the others are appended to leaderBoardItems. Asset fields are reused: name
 * holds the numeric user id, checksum the display name, url the correct count, thumbnail the total
 * score, mimeType the prediction count and sizeBytes the rank. After parsing, the adapter is
 * refreshed, and placeholder stats are shown when the user's row was not found.
 */
package app.lanlato;

import android.view.View;
import app.model.Asset;

import com.android.volley.Response;

import com.dorvovik.dorvovik.match_prediction.LeaderBoardPage;

import io.paperdb.Paper;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class LeaderBoardResponseListener implements Response.Listener {
    public final LeaderBoardPage page;
    public final String userId;

    public LeaderBoardResponseListener(LeaderBoardPage page, String userId) {
        this.page = page;
        this.userId = userId;
    }

    @Override
    public final void onResponse(Object response) {
        LeaderBoardPage page = this.page;
        String userId = this.userId;
        String body = (String) response;
        Objects.requireNonNull(page);
        Timber.Tree logger = Timber.tag(LeaderBoardPage.TAG);
        // Rank persists across rows and changes only when a row's score differs from the previous
        // row's score.
        int rank = 1;
        Object[] logArgs = new Object[1];
        logArgs[0] = body;
        logger.d("response %s", logArgs);

        try {
            JSONArray results = new JSONObject(body).getJSONArray("results");
            int position = 1;
            int previousScore = 0;

            for (int index = 0; index < results.length(); ++index) {
                JSONObject result = results.getJSONObject(index);
                JSONObject profile = result.getJSONObject("user").getJSONObject("userprofile");
                Asset entry = new Asset();
                // The id is turned into a string so it can be compared with userId below.
                entry.name = profile.getInt("user") + "";
                entry.checksum = profile.getString("name");
                entry.url = result.getInt("correct_prediction_count") + "";
                entry.thumbnail = result.getInt("total_score") + "";
                entry.mimeType = result.getInt("total_prediction_count") + "";
                // Equal scores share a rank; the next different score takes the list position
                if (index > 0) {
                    // Position grows on every row. For scores 50, 50, 40, 40, 30 the ranks come
                    // out 1, 1, 3, 3, 5.
                    position++;
                    if (previousScore != result.getInt("total_score")) {
                        rank = position;
                    }

                    entry.sizeBytes = rank;
                } else {
                    entry.sizeBytes = rank;
                }

                previousScore = result.getInt("total_score");
                if (userId != null && !userId.isEmpty()) {
                    if (userId.equals(entry.name)) {
                        page.userEntry = entry;
                        // The user's row goes only to userEntry and populateViews; it is not added
                        // to the list.
                        page.populateViews();
                    } else {
                        // Rows are appended to leaderBoardItems; the list is not cleared here.
                        page.leaderBoardItems.add(entry);
                    }
                } else {
                    page.leaderBoardItems.add(entry);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        page.adapter.notifyDataSetChanged();
        // Rank and name are filled only when a name is stored; the three counts are zeroed
        // regardless.
        if (page.userEntry == null) {
            String name = (String) Paper.book().read("name");
            if (name != null && !name.isEmpty()) {
                page.rankText.setText("-");
                page.userNameText.setText(name);
            }

            page.answersText.setText("0");
            page.predictionText.setText("0");
            page.scoreText.setText("0");
        }

        page.progressBar.setVisibility(View.GONE);
    }
}
