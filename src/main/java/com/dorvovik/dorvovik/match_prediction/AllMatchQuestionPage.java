/*
 * Shows the prediction questions of one match in a PollAdapter list, with this page as the
 * adapter's listener. onCreate finds the match id in the intent and calls fetchMatch, which issues
 * an authorised Volley request. MatchDataResponseListener and MatchDataErrorListener receive the
 * page and handle the reply. The questions list is shared by reference with the adapter, so the
 * page and the listeners change it in place and notify the adapter. onActivityResult marks one
 * question as answered when the questions page hands back its position.
 */
package com.dorvovik.dorvovik.match_prediction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.PollAdapter;
import app.lanlato.MatchDataErrorListener;
import app.lanlato.MatchDataResponseListener;
import app.lanlato.MatchPageLeaderBoardListener;
import app.model.Filter2;
import app.model.Match;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * One match's prediction questions. Opened with the match ("single_match") or, from a
 * notification, with its id ("id"); a question answered on the questions page shows as answered.
 */
public class AllMatchQuestionPage extends AppCompatActivity implements PollAdapter.PollActions {
    public static final String TAG = AllMatchQuestionPage.class.getSimpleName();
    /**
     * The request code that a result from the questions page must carry before onActivityResult
     * accepts it.
     */
    public static final int ANSWER_QUESTION = 201;

    public Match selectedMatch;
    /**
     * The adapter holds this same list object. Replacing the field instead of changing the list
     * would leave the adapter showing the old list.
     */
    public ArrayList<Filter2> questions;
    public PollAdapter adapter;
    public ProgressBar progressBar;
    public TextView team1Name, team2Name;
    public ImageView team1Image, team2Image;
    public Toast toast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_match_questions);
        // Paper must be initialised before fetchMatch's getHeaders reads the access token.
        Paper.init(this);
        team1Name = findViewById(R.id.team_1);
        team2Name = findViewById(R.id.team_2);
        team1Image = findViewById(R.id.team_1_image);
        team2Image = findViewById(R.id.team_2_image);
        progressBar = findViewById(R.id.progress_bar);
        RecyclerView questionsList = findViewById(R.id.questions_rv);
        questionsList.setLayoutManager(new LinearLayoutManager(this));
        questions = new ArrayList<>();
        adapter = new PollAdapter(questions, this);
        adapter.listener = this;
        questionsList.setAdapter(adapter);
        findViewById(R.id.leaderboard).setOnClickListener(new MatchPageLeaderBoardListener(this));
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        // A "single_match" extra wins over "id". With neither extra no request is made, and the
        // list stays empty.
        String matchId = null;
        if (getIntent().hasExtra("single_match")) {
            selectedMatch = (Match) getIntent().getSerializableExtra("single_match");
            matchId = selectedMatch.id;
        } else if (getIntent().hasExtra("id")) {
            matchId = getIntent().getStringExtra("id");
        }
        if (matchId != null) {
            fetchMatch(matchId);
        }
    }

    /**
     * Loads the match and its questions; MatchDataResponseListener fills the page.
     */
    public void fetchMatch(String matchId) {
        progressBar.setVisibility(View.VISIBLE);
        // The match id is appended to the query string as it is, without any encoding.
        StringRequest request = new StringRequest(Request.Method.GET,
                "https://www.videoshare.example/api/v1/get_match_polls/?match_id=" + matchId,
                new MatchDataResponseListener(this), new MatchDataErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read each time Volley asks for headers. A missing or empty token
                // sends the request without an Authorization header.
                String token = Paper.book().read("access_token");
                Map<String, String> headers = new HashMap<>();
                if (token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        // Each call builds a new request queue.
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The questions page hands back the position of the question it answered.
        if (requestCode == ANSWER_QUESTION && resultCode == RESULT_OK && data != null) {
            int position = data.getIntExtra("position", -1);
            // The default of -1 and any out-of-range position are ignored. For example, position 3
            // with three questions changes nothing.
            if (position >= 0 && position < questions.size()) {
                questions.get(position).selected = true;
                // Only the changed row is rebound, so the rest of the list keeps its state.
                adapter.notifyItemChanged(position);
            }
        }
    }
}
