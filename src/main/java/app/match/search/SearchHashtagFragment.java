/*
 * Lists hashtag search results for one query and loads them page by page. onCreateView reads the
 * stored login state, binds the list and the empty-state and error cards, and requests the first
 * page when a query is set. It also attaches a scroll listener that fetches again when a user drag
 * reaches the end of the list. fetchHashtags sends a GET for the current page through a request
 * queue that lives as long as the fragment, and HashtagResponseListener and HashtagErrorListener
 * receive the reply. The retry button starts a fresh request, and onDestroy shuts the queue down.
 */
package app.match.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HashtagListAdapter;
import app.model.Tag;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.json.JsonUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.search.SearchResultsPage;

import io.paperdb.Paper;

import java.util.ArrayList;

import timber.log.Timber;

public class SearchHashtagFragment extends Fragment implements HashtagListAdapter.HashtagActionListener {


    public interface HashtagHost {

    }

    public HashtagHost listener;
    public Context context;
    public boolean isLoggedIn;

    public RecyclerView hashtagRecycler;
    public HashtagListAdapter hashtagAdapter;

    public ArrayList<Tag> hashtagItems;
    public ProgressBar progressBar;
    public String query;
    public RelativeLayout noHashtagCard;

    public CardView errorCard;
    public Button refreshButton;

    /**
     * Snapshot of the list position, taken on every scroll event to decide whether the end has
     * been reached.
     */
    public int visibleItemCount;
    public int totalItemCount;
    public int firstVisibleItem;
    /**
     * Checked before the first fetch and before each scroll-triggered fetch; while true, it blocks
     * both.
     */
    public boolean isLoading;
    public LinearLayoutManager layoutManager;
    /**
     * Set when a drag starts and cleared when a fetch fires. Scrolls not begun by a drag therefore
     * fetch nothing, and one drag fetches at most once.
     */
    public boolean userScrolled;
    /**
     * Page number sent in the request URL; it starts at 1.
     */
    public int page;
    /**
     * Created on first use by fetchHashtags and stopped in onDestroy; null means no queue exists
     * yet.
     */
    private RequestQueue requestQueue;

    public SearchHashtagFragment() {
    }

    // Opens the login page from the host activity
    @Override
    public void onHashtagSelected() {
        // The listener must be a SearchResultsPage. That activity starts LoginPage for a result
        // with request code 1555, and the step is logged.
        if (this.listener != null) {
            Timber.tag("SearchHashtagFrag").i("login: ");
            ((SearchResultsPage) this.listener).startActivityForResult(new Intent(((SearchResultsPage) this.listener), LoginPage.class), 1555);
        }
    }

    /**
     * Requires context and the views from onCreateView. A null query becomes "". The term is
     * encoded with Uri.encode, then the page and stored language id are added, e.g. query "#fun"
     * on page 2 gives term=%23fun&page=2.
     */
    public void fetchHashtags() {
        progressBar.setVisibility(View.VISIBLE);
        if (query == null) {
            query = "";
        }
        // Instantiate the RequestQueue.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        String url = new StringBuilder("https://www.videoapp.example/api/v1/solr/search/hash_tag?term=")
                .append(Uri.encode(query))
                .append("&page=")
                .append(page)
                .append("&language_id=")
                .append(FeedJsonParser.languageIdFromPrefs(context))
                .toString();
        StringRequest request = new StringRequest(com.android.volley.Request.Method.GET,
                url,
                new HashtagResponseListener(this),
                new HashtagErrorListener(this));
        // Hidden before sending, so a retry clears an earlier failure from view.
        errorCard.setVisibility(View.GONE);
        // 1500 ms first timeout and up to 3 retries; Volley grows each timeout by twice itself,
        // giving 1500, 4500, 13500 and 40500 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(1500, 3, 2.0f));
        requestQueue.add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_hashtag, container, false);
        context = inflater.getContext();
        Paper.init(context);
        String accessToken = Paper.book().read("access_token");
        String guestUserId = Paper.book().read("guest_user");
        if (accessToken != null && !accessToken.isEmpty()) {
            isLoggedIn = guestUserId == null || guestUserId.isEmpty() || !guestUserId.equals("1");
        } else {
            isLoggedIn = false;
        }
        progressBar = view.findViewById(R.id.progress_bar);
        hashtagRecycler = view.findViewById(R.id.search_hashtag_rv);
        errorCard = view.findViewById(R.id.error_in_fetching_data);
        refreshButton = view.findViewById(R.id.refresh);

        noHashtagCard = view.findViewById(R.id.no_hashtag_card);
        // The empty-state card's outline is white in dark mode and black otherwise.
        if(JsonUtils.isDarkModeEnabled(context))
        {
            noHashtagCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_white_outline,context.getTheme()));
        }
        else
        {
            noHashtagCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_black_outline,context.getTheme()));
        }


        // Paging state is reset each time the view is created, so a recreated view starts again
        // from page 1.
        userScrolled = false;
        isLoading = false;
        visibleItemCount = 0;
        totalItemCount = 0;
        firstVisibleItem = 0;
        page = 1;

        hashtagItems = new ArrayList<>();
        hashtagAdapter = new HashtagListAdapter(hashtagItems, context);
        layoutManager = new LinearLayoutManager(context);
        hashtagRecycler.setLayoutManager(layoutManager);
        hashtagRecycler.setAdapter(hashtagAdapter);
        hashtagAdapter.darkTheme = isLoggedIn;
        hashtagAdapter.listener = this;
        // The first page is requested only when a query was set before the view was created.
        if (query != null && !isLoading) {
            fetchHashtags();
        }
        hashtagRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                // The end is reached when the first visible position plus the visible child count
                // equals the item count: 15 + 5 == 20 triggers a fetch, 14 + 5 does not.
                if (!isLoading && userScrolled && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                    userScrolled = false;
                    fetchHashtags();
                }
            }
        });
        refreshButton.setOnClickListener(new HashtagRetryClickListener(this));
        page = 1;
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports a pause of this screen to the user-action tracker; onResume reports the matching
        // start.
        JarvisUtils.getUserActions(context).recordNamedEvent("HashtagSearchFragment", "PAUSED");
    }

    @Override
    public void onResume() {
        super.onResume();
        JarvisUtils.getUserActions(context).recordNamedEvent("HashtagSearchFragment", "STARTED");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads. Clearing the field makes any later
        // fetchHashtags build a new queue.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }
}
