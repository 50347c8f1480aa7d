/*
 * Shows video search results for searchTerm in a two-column grid and loads further pages as the
 * user nears the end. loadSearchResults sends one GET per page through a Volley queue that this
 * fragment creates lazily and stops in onDestroy. VideoResponseListener and SearchErrorListener
 * receive the reply and are given this fragment. The first load runs only when searchTerm was set
 * before the view was created.
 */
package app.match.search;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.SearchResultAdapter;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import androidx.core.content.res.ResourcesCompat;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class SearchFragment extends Fragment {
    public SearchResultAdapter adapter;
    public ArrayList<Video> searchResults;
    public ArrayList<String> userIds;
    public ArrayList<String> languageIds;
    public FeedJsonParser languageStore;
    public RecyclerView resultsView;
    public Context context;
    public ProgressBar progressBar;
    public CardView errorCard;
    public RelativeLayout noUserCard;
    public String userId;
    public GridLayoutManager layoutManager;
    public int itemCount;
    public boolean isScrolling;
    /**
     * Once true, scrolling no longer triggers loads.
     */
    public boolean isLastPage;
    public int page;

    public Button refreshButton;
    public String searchTerm;
    /**
     * Built on the first load from the application context and reused for every later page.
     */
    private RequestQueue requestQueue;

    public void loadSearchResults() {
        progressBar.setVisibility(View.VISIBLE);
        if (searchTerm == null) {
            searchTerm = "";
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        RequestQueue characterRequestQueue = requestQueue;
        // Spaces become + and # becomes %23, e.g. "cat #pets" is sent as term=cat+%23pets.
        StringRequest userStringRequest = new StringRequest(Request.Method.GET, new StringBuilder().append("https://www.service.example/api/v1/solr/search?term=").append(searchTerm.replaceAll(" ", "+").replaceAll("#", "%23")).append("&language_id=").append(FeedJsonParser.languageIdFromPrefs(context)).append("&page=").append(page).toString(),
                new VideoResponseListener(this), new SearchErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Authorization is added only when a non-empty access token is stored; otherwise
                // the request carries no headers.
                String accessToken = Paper.book().read("access_token");
                Map<String, String> headers = new HashMap<>();
                if (accessToken != null && !accessToken.isEmpty()) {
                    headers.put("Authorization", "Bearer " + accessToken);
                }
                return headers;
            }

        };
        // Hidden as each request starts, so a new attempt clears an earlier failure.
        errorCard.setVisibility(View.GONE);
        // First timeout of 15000 ms and up to 3 retries; each retry grows the timeout by twice
        // itself, giving 15 s, 45 s, then 135 s.
        userStringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2));
        characterRequestQueue.add(userStringRequest);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Paper must be initialised before the book reads below and in the request headers.
        Paper.init(context = inflater.getContext());
        progressBar = view.findViewById(R.id.progress_bar);
        resultsView = view.findViewById(R.id.search_topic_rv);
        errorCard = view.findViewById(R.id.error_in_fetching_data);
        refreshButton = view.findViewById(R.id.refresh);
        noUserCard = view.findViewById(R.id.no_user_card);

        if (JsonUtils.isDarkModeEnabled(context)){
            noUserCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_white_outline, context.getTheme()));
        } else {
            noUserCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_black_outline, context.getTheme()));
        }

        languageStore = new FeedJsonParser();
        String accessToken = Paper.book().read("user_id");
        userId = accessToken == null || accessToken.isEmpty() ? "" : accessToken;
        FeedJsonParser.languageIdFromPrefs(context);
        userIds = JsonUtils.getFollowedUserIds(context);
        languageIds = languageStore.getLikedUsers(context);
        itemCount = 0;
        isScrolling = false;
        isLastPage = false;
        page = 1;
        searchResults = new ArrayList<>();

        adapter = new SearchResultAdapter(context, searchResults, userId);
        layoutManager = new GridLayoutManager(context, 2);
        resultsView.setLayoutManager(layoutManager);
        resultsView.setAdapter(adapter);

        // isLastPage was just reset, so this depends only on searchTerm being set beforehand.
        if (searchTerm!=null && !isLastPage){
            loadSearchResults();
        }
        resultsView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // AbsListView's touch-scroll constant has the same value as RecyclerView's
                // dragging state, so this marks a finger drag.
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    isScrolling = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                AppUtils.hideKeyboard(getActivity());
                int firstVisibleItemIndex = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = layoutManager.getItemCount();
                // Loads when the first visible index comes within 3 of the item count, e.g. 20
                // items with position 17 first gives 20 <= 20. Clearing isScrolling limits each
                // drag to one request.
                if(!isLastPage && isScrolling && (totalItemCount <= (firstVisibleItemIndex + 3))) {
                    isScrolling = false;
                    loadSearchResults();
                }
            }
        });
        refreshButton.setOnClickListener(new RetryClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        // Stopping halts the queue's dispatchers; nulling it makes any later load build a new
        // queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
