/*
 * Lists user search results for one query and loads them page by page, in the same way as the
 * hashtag search screen. onCreateView reads the stored login state, binds the list and the
 * empty-state and error cards, and requests the first page when a query is set. It also adds a
 * scroll listener that fetches again when a user drag reaches the end. fetchUsers sends the GET
 * through the queue AppUtils shares, and UserResponseListener and UserErrorListener receive the
 * reply. Pause and resume are reported as named user-action events.
 */
package app.match.search;

import app.util.AppUtils;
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

import app.adapters.UserListAdapter;
import app.model.User2;
import app.util.JarvisUtils;
import app.util.json.JsonUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.search.SearchResultsPage;

import io.paperdb.Paper;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class SearchUserFragment extends Fragment implements UserListAdapter.UserListActions {

    public interface UserHost {

    }

    public UserHost listener;
    public Context context;
    public boolean isLoggedIn;

    public RecyclerView userRecycler;
    public UserListAdapter userAdapter;

    public ArrayList<User2> userItems;
    public ArrayList<String> userIds;
    public ProgressBar progressBar;
    public String query;
    public int offset;
    public RelativeLayout noUserCard;

    public CardView errorCard;
    public Button refreshButton;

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
     * Set when a drag starts and cleared when a fetch fires, so one drag triggers at most one
     * fetch.
     */
    public boolean userScrolled;
    /**
     * Page number sent in the request URL; it starts at 1.
     */
    public int page;


    public SearchUserFragment() {
    }

    /**
     * Reached through UserListActions. When a listener is set, it must be a SearchResultsPage,
     * which starts LoginPage for a result with request code 1555.
     */
    @Override
    public void onHashtagSelected() {
        if (this.listener != null) {
            ((SearchResultsPage) this.listener).startActivityForResult(new Intent(((SearchResultsPage) this.listener), LoginPage.class), 1555);
        }
    }

    /**
     * The URL carries only the encoded term and the page, with no language id or Authorization
     * header, e.g. query "ana" on page 1 gives term=ana&page=1. The full URL is logged at debug
     * level.
     */
    public void fetchUsers() {
        progressBar.setVisibility(View.VISIBLE);
        if(query==null)
            query="";
        String url = new StringBuilder("https://www.videoapp.example/api/v1/solr/search/users/?term=")
                .append(Uri.encode(query))
                .append("&page=")
                .append(page)
                .toString();
        Timber.tag("SearchUserFrag").d("fetchUsers url= %s", url);
        // Uses the queue AppUtils shares rather than a queue of its own; this fragment never stops
        // it.
        RequestQueue requestQueue = AppUtils.getSharedRequestQueue(context);
        // Request a string response from the provided URL.
        StringRequest request = new StringRequest(Request.Method.GET,
                url,
                new UserResponseListener(this),
                new UserErrorListener(this));
        // Hidden before sending, so a retry clears an earlier failure from view.
        errorCard.setVisibility(View.GONE);
        // 15000 ms first timeout and up to 3 retries; Volley grows each timeout by twice itself,
        // giving 15000, 45000, 135000 and 405000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(15000, 3, 2.0f);
        request.setRetryPolicy(retryPolicy);
        requestQueue.add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_search_user, container, false);
        context = inflater.getContext();
        Paper.init(context);
        String accessToken = Paper.book().read("access_token");
        String guestUserId = Paper.book().read("guest_user");
        if (accessToken != null && !accessToken.isEmpty()) {
            // Logged in means a non-empty access token and a guest_user value other than "1"; with
            // no token, the result is always false.
            isLoggedIn = guestUserId == null || guestUserId.isEmpty() || !guestUserId.equals("1");
        } else {
            isLoggedIn = false;
        }
        progressBar = view.findViewById(R.id.progress_bar);
        userRecycler = view.findViewById(R.id.search_user_rv);
        errorCard = view.findViewById(R.id.error_in_fetching_data);
        refreshButton = view.findViewById(R.id.refresh);

        noUserCard = view.findViewById(R.id.no_user_card);
        // The empty-state card's outline is white in dark mode and black otherwise.
        if(JsonUtils.isDarkModeEnabled(context))
        {
            noUserCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_white_outline,context.getTheme()));
        }
        else
        {
            noUserCard.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.border_black_outline,context.getTheme()));
        }

        // Paging state is reset each time the view is created, so a recreated view starts again
        // from page 1.
        userScrolled = false;
        isLoading = false;
        offset = 0;
        visibleItemCount = 0;
        totalItemCount = 0;
        firstVisibleItem = 0;
        page = 1;

        userItems = new ArrayList<>();
        // The adapter receives the login state when it is built, and list actions come back to
        // this fragment.
        userAdapter = new UserListAdapter(userItems, context,isLoggedIn);
        layoutManager = new LinearLayoutManager(context);
        userRecycler.setLayoutManager(layoutManager);
        userRecycler.setAdapter(userAdapter);
        userAdapter.userListActions = this;
        // The first page is requested only when a query was set before the view was created.
        if(query!=null && !isLoading)
        {
            fetchUsers();
        }
        userRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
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
                // equals the item count, e.g. 10 + 6 == 16 fetches the next page.
                if (!isLoading && userScrolled && (firstVisibleItem + visibleItemCount) == totalItemCount) {
                    userScrolled = false;
                    fetchUsers();
                }
            }
        });
        // The retry button is handled by UserRetryClickListener, which is given this fragment.
        refreshButton.setOnClickListener(new UserRetryClickListener(this));
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(context).recordNamedEvent("SearchUserFragment", "PAUSED");
    }
    @Override
    public void onResume() {
        super.onResume();
        JarvisUtils.getUserActions(context).recordNamedEvent("SearchUserFragment", "STARTED");
    }
}
