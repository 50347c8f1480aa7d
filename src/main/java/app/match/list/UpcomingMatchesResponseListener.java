/*
 * Turns the match-list JSON array into Match objects and appends those whose start is still ahead
 * to the upcoming-matches list, notifying the adapter per row. A malformed time skips just that
 * record. A JSON error stops the loop but keeps the rows already added. The page counter still
 * rises and the progress bar is hidden in every case.
 */
package app.match.list;

import android.view.View;
import app.model.Match;
import com.android.volley.Response;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class UpcomingMatchesResponseListener implements Response.Listener {
    public final UpcomingMatchesFragment fragment;

    @Override
    public final void onResponse(Object obj) {
        UpcomingMatchesFragment upcomingMatchesFragment = this.fragment;
        String str = (String) obj;
        Objects.requireNonNull(upcomingMatchesFragment);
        try {
            JSONArray jSONArray = new JSONArray(str);
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                Match match = new Match();
                // Each get call throws JSONException when its key is absent, ending the whole
                // loop; the created_at and is_active reads below throw the same way.
                match.id = jSONObject.getString("id");
                match.matchName = jSONObject.getString("match_name");
                match.team1 = jSONObject.getString("team_1");
                match.team1Flag = jSONObject.getString("team_1_flag");
                match.team2 = jSONObject.getString("team_2");
                match.team2Flag = jSONObject.getString("team_2_flag");
                match.matchDatetime = jSONObject.getString("match_datetime");
                jSONObject.getString("created_at");
                jSONObject.getBoolean("is_active");
                match.predictionStartHour = jSONObject.getInt("prediction_start_hour");
                // The adapter holds one threshold, so each record overwrites it: records with 2
                // then 5 leave 5.
                upcomingMatchesFragment.adapter.hoursThreshold = jSONObject.getInt("prediction_start_hour");
                try {
                    String convertMatchTime = UpcomingMatchesFragment.convertMatchTime(match.matchDatetime);
                    // Only matches that have not started yet are listed here
                    if (new Date().before(new SimpleDateFormat("yyyy-MM-dd " + "HH:mm:ss").parse(
                            convertMatchTime))) {
                        // A start equal to now is left out, since before() is false for equal
                        // times.
                        upcomingMatchesFragment.matches.add(match);
                        // size() - 1 is the index of the row just appended.
                        upcomingMatchesFragment.adapter.notifyItemInserted(
                                upcomingMatchesFragment.matches.size() - 1);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        // Counted even when parsing failed, since this sits outside the try.
        upcomingMatchesFragment.pageNumber++;
        upcomingMatchesFragment.progressBar.setVisibility(View.GONE);
    }

    public UpcomingMatchesResponseListener(UpcomingMatchesFragment upcomingMatchesFragment) {
        this.fragment = upcomingMatchesFragment;
    }
}
