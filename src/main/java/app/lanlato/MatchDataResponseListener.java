/*
 * Parses the match-details response. The "cricketmatch" object becomes a new Match in
 * page.selectedMatch. Each "polls" entry becomes a Filter2 question appended to page.questions,
 * with one adapter insert notification per item. Filter2 fields carry the poll id (name), title
 * (value), is_active (enabled), voting_status (selected), the score as text (category) and a
 * 1-based number (key). After parsing, the progress bar is hidden; when a match exists, its team
 * names and Glide-loaded flags fill the header and the match is shared with the adapter.
 */
package app.lanlato;

import android.view.View;
import app.model.Filter2;
import app.model.Match;

import com.android.volley.Response;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.dorvovik.dorvovik.match_prediction.AllMatchQuestionPage;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MatchDataResponseListener implements Response.Listener {
    public final AllMatchQuestionPage page;

    public MatchDataResponseListener(AllMatchQuestionPage page) {
        this.page = page;
    }

    @Override
    public final void onResponse(Object response) {
        AllMatchQuestionPage page = this.page;
        String body = (String) response;
        Objects.requireNonNull(page);

        try {
            JSONObject root = new JSONObject(body);
            JSONObject matchJson = root.getJSONObject("cricketmatch");
            // selectedMatch is replaced before its fields are read, so a missing key leaves a
            // Match holding only the fields read before it.
            page.selectedMatch = new Match();
            page.selectedMatch.id = matchJson.getString("id");
            page.selectedMatch.matchName = matchJson.getString("match_name");
            page.selectedMatch.team1 = matchJson.getString("team_1");
            page.selectedMatch.team1Flag = matchJson.getString("team_1_flag");
            page.selectedMatch.team2 = matchJson.getString("team_2");
            page.selectedMatch.team2Flag = matchJson.getString("team_2_flag");
            page.selectedMatch.matchDatetime = matchJson.getString("match_datetime");
            // created_at and is_active are read but not kept
            Match createdMatch = page.selectedMatch;
            // org.json getters throw when the key is absent, so these reads still require the keys
            // to be present.
            matchJson.getString("created_at");
            Objects.requireNonNull(createdMatch);

            Match activeMatch = page.selectedMatch;
            matchJson.getBoolean("is_active");
            Objects.requireNonNull(activeMatch);

            page.selectedMatch.predictionStartHour = matchJson.getInt("prediction_start_hour");
            JSONArray polls = root.getJSONArray("polls");

            for (int index = 0; index < polls.length(); ++index) {
                JSONObject pollJson = polls.getJSONObject(index);
                Filter2 question = new Filter2();
                question.name = pollJson.getString("id");
                question.value = pollJson.getString("title");
                question.enabled = pollJson.getBoolean("is_active");
                question.selected = pollJson.getBoolean("voting_status");
                question.category = pollJson.getInt("score") + "";
                // The number continues from the current list size. With two questions already
                // present, the next one gets "3".
                question.key = page.questions.size() + 1 + "";
                page.questions.add(question);
                // After add, size() - 1 is the new item's index.
                page.adapter.notifyItemInserted(page.questions.size() - 1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Runs even after a JSONException. If "cricketmatch" failed to parse, selectedMatch may be
        // only partly filled; when it is null, the header is left unset.
        page.progressBar.setVisibility(View.GONE);
        if (page.selectedMatch == null) {
            return;
        }
        page.team1Name.setText(page.selectedMatch.team1);
        page.team2Name.setText(page.selectedMatch.team2);
        // Glide.with(page) ties each flag load to the page's lifecycle.
        RequestManager requestManager = Glide.with(page);
        RequestBuilder requestBuilder = requestManager.load(page.selectedMatch.team1Flag);
        requestBuilder.into(page.team1Image);
        requestManager = Glide.with(page);
        requestBuilder = requestManager.load(page.selectedMatch.team2Flag);
        requestBuilder.into(page.team2Image);
        // The adapter gets the same Match instance, not a copy.
        page.adapter.helper = page.selectedMatch;
    }
}
