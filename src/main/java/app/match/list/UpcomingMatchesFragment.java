/*
 * Lists matches that have not started yet, with pull-to-refresh. onCreateView binds the views,
 * builds an empty list and adapter, then sends a GET. That request's listeners append rows, count
 * pages and hide the progress bar through the public fields, so those must be set before any load.
 * A row tap opens the question page for that match, and onDestroy stops the queue.
 */
package app.match.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.MatchAdapter;
import app.model.Match;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.match_prediction.AllMatchQuestionPage;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class UpcomingMatchesFragment extends Fragment implements MatchAdapter.MatchCallback {
    public MatchAdapter adapter;
    public Context context;
    public LinearLayoutManager layoutManager;
    public ArrayList<Match> matches;
    /**
     * The response listener raises this by one per response, and a refresh resets it to 0.
     */
    public int pageNumber = 0;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Package-visible so the refresh listener can cancel pending requests; built lazily in
     * loadMatches with the fragment's context, stopped and cleared in onDestroy.
     */
    RequestQueue queue;

    // Reads a server timestamp given in Indian time and formats it in the device's time zone
    public static String convertMatchTime(String time) throws ParseException {
        // Only the parser is set to Asia/Kolkata (UTC+5:30); the formatter uses the device zone,
        // so a time of 12:00:00 comes out as 08:30:00 on a UTC+2 device. Input that does not start
        // with the pattern throws ParseException.
        TimeZone timeZone = TimeZone.getTimeZone("Asia/Kolkata");
        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        parser.setTimeZone(timeZone);
        return formatter.format(parser.parse(time));
    }

    public final void loadMatches() {
        // The request queue is built on first use and reused by later calls.
        if (this.queue == null) {
            this.queue = Volley.newRequestQueue(this.context);
        }
        RequestQueue queue = this.queue;
        String url = "https://www.matches.example/api/v1/get_match_list/";
        // Method 0 is GET; both listeners get this fragment to update its list, counter and
        // spinner.
        StringRequest request = new StringRequest(0, url, new UpcomingMatchesResponseListener(this), new UpcomingMatchesErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Read whenever Volley asks for headers, not when the request is built; with no
                // stored token the request carries no Authorization header.
                String token = (String) Paper.book().read("access_token");
                HashMap<String, String> headers = new HashMap<>();
                if (!(token == null || token.isEmpty())) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };
        this.progressBar.setVisibility(View.VISIBLE);
        queue.add(request);
    }

    public final void setupRecyclerView() {
        // Orientation 1 is vertical, not reversed.
        this.layoutManager = new LinearLayoutManager(this.context, 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        // A fresh list and adapter are made on each call, so rerunning this drops every shown row.
        this.matches = new ArrayList<>();
        this.recyclerView.setItemAnimator(null);
        this.adapter = new MatchAdapter(this.matches, this.context);
        this.recyclerView.setAdapter(this.adapter);
        // Row taps come back through onPositionClick.
        this.adapter.dummyCallback = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upcoming, container, false);
        this.context = inflater.getContext();
        this.recyclerView = (RecyclerView) view.findViewById(R.id.matches_rv);
        this.progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        this.swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.pullToRefresh);
        // Must run before loadMatches, since the response listener appends to matches and notifies
        // adapter.
        setupRecyclerView();
        loadMatches();
        this.swipeRefreshLayout.setOnRefreshListener(new UpcomingMatchesRefreshListener(this));
        return view;
    }

    @Override
    public void onPositionClick(int position) {
        Match match = this.matches.get(position);
        this.context.startActivity(new Intent(this.context, AllMatchQuestionPage.class).putExtra("single_match", match));
    }

    @Override
    public void onDestroy() {
        if (this.queue != null) {
            this.queue.stop();
            this.queue = null;
        }
        super.onDestroy();
    }
}
