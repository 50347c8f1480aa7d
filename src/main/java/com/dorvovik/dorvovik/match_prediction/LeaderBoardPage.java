/*
 * Loads the leaderboard with one LeaderBoardRequest when the page opens. The response listener is
 * given this page and the stored user id, and the error listener is given this page. Rows go into
 * leaderBoardItems, which the adapter shares. The user's own row is kept apart in userEntry and
 * shown by populateViews.
 */
package com.dorvovik.dorvovik.match_prediction;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.LeaderboardAdapter;
import app.lanlato.LeaderBoardErrorListener;
import app.lanlato.LeaderBoardRequest;
import app.lanlato.LeaderBoardResponseListener;
import app.model.Asset;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.util.ArrayList;

/**
 * The predictors ranked by score, with the user's own rank, name and counts shown apart at the top.
 */
public class LeaderBoardPage extends AppCompatActivity {
    public static final String TAG = LeaderBoardPage.class.getSimpleName();

    public ProgressBar progressBar;
    /**
     * The adapter holds this same list object, so rows must be added to it in place and the
     * adapter notified.
     */
    public ArrayList<Asset> leaderBoardItems;
    public LeaderboardAdapter adapter;
    /** The user's own row, taken out of the list: name is the user id, checksum the name. */
    public Asset userEntry;
    public TextView rankText, userNameText, answersText, predictionText, scoreText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);
        // Paper must be initialised before "user_id" is read below.
        Paper.init(this);
        progressBar = findViewById(R.id.progress_bar);
        rankText = findViewById(R.id.rank);
        userNameText = findViewById(R.id.user_name);
        answersText = findViewById(R.id.answers);
        predictionText = findViewById(R.id.prediction);
        scoreText = findViewById(R.id.score);
        RecyclerView list = findViewById(R.id.leaderboard_rv);
        list.setLayoutManager(new LinearLayoutManager(this));
        leaderBoardItems = new ArrayList<>();
        adapter = new LeaderboardAdapter(leaderBoardItems);
        list.setAdapter(adapter);
        findViewById(R.id.iv_back).setOnClickListener(view -> finish());

        progressBar.setVisibility(View.VISIBLE);
        // userId is null when no user id has been stored, and it is passed on as it is.
        String userId = Paper.book().read("user_id");
        Volley.newRequestQueue(this).add(new LeaderBoardRequest(this, Request.Method.GET,
                "https://www.videoshare.example/api/v1/get_leaderboard/",
                new LeaderBoardResponseListener(this, userId), new LeaderBoardErrorListener(this)));
    }

    /**
     * Shows the user's own row at the top.
     */
    public void populateViews() {
        // Must be called only after userEntry is set, or it throws. String.valueOf turns sizeBytes
        // into text for the rank, while checksum, url, mimeType and thumbnail go to setText as
        // they are.
        rankText.setText(String.valueOf(userEntry.sizeBytes));
        userNameText.setText(userEntry.checksum);
        answersText.setText(userEntry.url);
        predictionText.setText(userEntry.mimeType);
        scoreText.setText(userEntry.thumbnail);
    }
}
