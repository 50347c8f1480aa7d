/*
 * Shows a bottom-sheet dialog that lists users fetched from a server 15 at a time. onCreateView
 * builds the list and makes the first fetch. FollowerScrollListener calls fetchFollowers again
 * when the last row comes into view, and RetryClickListener calls it after a failure.
 * FollowerResponseListener and FollowerErrorListener write straight into this fragment's public
 * fields, so followers, pageOffset and isLoading are state shared with them.
 */
package app.follower.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.UserListAdapter;
import app.model.User2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.ProfilePage;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import app.util.json.JsonUtils;

public class FollowerDialogFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements UserListAdapter.UserListActions {

    public final String tag = FollowerDialogFragment.class.getSimpleName();
    public String listType = "";
    public String endpointUrl = "";
    public String userId = "";
    public boolean showFollowButton = true;
    public Context context;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public CardView errorCard, noUserCard;
    public Button retryButton, closeButton;
    /**
     * True from the moment a request is queued until a listener handles its reply; while it is
     * set, fetchFollowers returns early, so repeated scroll events cannot stack requests.
     */
    public boolean isLoading;
    public boolean isScrolling = false;
    public TextView followingText;
    /**
     * Zero-based page counter: fetchFollowers turns it into an item offset, and the response
     * listener advances it.
     */
    public int pageOffset = 0;
    public ArrayList<User2> followers;
    public LinearLayoutManager layoutManager;
    public UserListAdapter followerAdapter;
    /**
     * IDs of users the viewer already follows, reloaded on each response and compared with every
     * returned user.
     */
    public ArrayList<String> followedIds;
    public FollowerCallback callback;


    public final void fetchFollowers() {
        if(isLoading){
            return;
        }
        timber.log.Timber.tag(tag).d("data fetch_users_by_pagination: %s", userId);
        progressBar.setVisibility(View.VISIBLE);

        RequestQueue followerRequestQueue = Volley.newRequestQueue(context);
        // Each page is 15 users wide, e.g. pageOffset 2 asks for offset=30&limit=15.
        StringRequest followerStringRequest = new StringRequest(Request.Method.GET, endpointUrl + "?user_id=" + userId + "&offset=" + (pageOffset * 15) + "&limit=15",
                new FollowerResponseListener(this), new FollowerErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonUtils.getHeaders(context);
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                return params;
            }
        };

        followerRequestQueue.add(followerStringRequest);
        // The flag is set after queueing. Volley delivers the reply later on the main thread, so
        // the flag is already true before either listener can clear it.
        isLoading = true;
    }

    /**
     * Call this before the view is created: onCreateView reads listType for the title, and its
     * first fetch uses endpointUrl.
     */
    public void setListType(String listType) {
        this.listType = listType;
        if (listType.equals("follower")) {
            endpointUrl = "https://www.service.example/api/v1/get_following_list/";
        } else {
            endpointUrl = "https://www.service.example/api/v1/get_follower_list/";
        }
    }

    /**
     * Acts only when a callback is set, and the callback is cast to ProfilePage, so only that type
     * may be given here; it closes the dialog, then asks the page to refresh.
     */
    @Override
    public void onHashtagSelected(){
        if (callback!= null) {
            dismiss();
            ((ProfilePage) callback).onRefresh();
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(root);
        // The transparent, full-size window lets the inflated layout define the visible shape, and
        // ADJUST_PAN pans the window rather than resizing it when the keyboard opens.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_follower, container, false);
        // Paper is initialised and context is captured here; the adapter and every fetch depend on
        // this context.
        Paper.init(context = inflater.getContext());
        progressBar = view.findViewById(R.id.progress_bar);
        recyclerView = view.findViewById(R.id.search_user_rv);
        errorCard = view.findViewById(R.id.error_in_fetching_data);
        retryButton = view.findViewById(R.id.refresh);
        noUserCard = view.findViewById(R.id.no_user_card);
        followingText = view.findViewById(R.id.following_text);
        closeButton = view.findViewById(R.id.close_dialog);
        isLoading = false;
        followers = new ArrayList<>();
        followerAdapter = new UserListAdapter(followers, context);
        // The follow-button choice is copied to the adapter only here, so showFollowButton must be
        // set before the view exists.
        followerAdapter.showFollowButtons = showFollowButton;
        followerAdapter.userListActions = this;

        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(followerAdapter);

        if (listType.equals("follower")) {
            followingText.setText("Followers");
        } else {
            followingText.setText("Following");
        }
        recyclerView.addOnScrollListener(new FollowerScrollListener(this));

        fetchFollowers();

        retryButton.setOnClickListener(new RetryClickListener(this));
        closeButton.setOnClickListener(new DismissClickListener(this));
        return view;
    }

    public interface FollowerCallback {}
}
