/*
 * Shows the top search results for one query in three sections: videos in a two-column grid, and
 * hashtags and users in lists. onCreateView reads the stored login state, binds the views and the
 * adapters to three fresh lists, then calls search. search sends one GET request whose success and
 * error callbacks are given this fragment. The add methods append parsed JSON items to those
 * lists, notify the matching adapter for each insertion, and show or hide each section. The
 * view-more links and the login prompt both act through the host, which the code casts to
 * SearchResultsPage.
 */
package app.match.search;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HashtagListAdapter;
import app.adapters.SearchResultAdapter;
import app.adapters.UserListAdapter;
import app.model.Tag;
import app.model.User2;
import app.model.Video;
import app.util.FeedJsonParser;
import app.util.json.JsonUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage;
import com.dorvovik.dorvovik.search.SearchResultsPage;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 *
 */
public class SearchAllFragment extends Fragment implements View.OnClickListener, UserListAdapter.UserListActions, HashtagListAdapter.HashtagActionListener {

    public interface SearchAllHost {

    }

    /**
     * Host of this fragment. onClick uses it without a null check, and both handlers cast it to
     * SearchResultsPage, so it must be that activity before a view-more link is tapped.
     */
    public SearchAllHost listener;
    public Context context;
    /**
     * Computed in onCreateView. It controls the follow buttons in the user list and the hashtag
     * adapter's darkTheme flag.
     */
    public boolean isLoggedIn;

    public LinearLayout vbResultsLayout;
    public RecyclerView vbResultsView;
    public TextView vbViewMore;
    public LinearLayout hashtagResultsLayout;
    public RecyclerView hashtagResultsView;
    public TextView hashtagViewMore;
    public LinearLayout usersResultsLayout;
    public RecyclerView usersResultsView;
    public TextView usersViewMore;

    public ProgressBar progressBar;
    public LinearLayout searchResultsLayout;
    public RelativeLayout noResultsCard;

    /**
     * Must be set before onCreateView, which searches with it; a null value is sent as an empty
     * term.
     */
    public String query;

    public SearchResultAdapter vbAdapter;
    public UserListAdapter usersAdapter;
    public HashtagListAdapter hashtagAdapter;

    /**
     * Backing lists handed to the adapters in onCreateView; the add methods append to them in
     * place so adapter positions match list indexes.
     */
    public ArrayList<Video> vbItems;
    public ArrayList<User2> userItems;
    public ArrayList<Tag> hashtagItems;
    /**
     * Filled from FeedJsonParser.getLikedUsers in onCreateView and passed, with followedIds, to
     * parseVideoFull for every video.
     */
    public ArrayList<String> blockedIds;
    public ArrayList<String> followedIds;

    public FeedJsonParser searchHelper;
    public String language;

    public SearchAllFragment() {
    }

    /**
     * Builds the top-search URL with the term percent-encoded by Uri.encode and the language id
     * from preferences, e.g. query "hi there" gives term=hi%20there. Each call creates a new
     * RequestQueue.
     */
    public void search(String query) {
        this.query = query;
        progressBar.setVisibility(View.VISIBLE);
        // Checked after the assignment so that the field itself, not just the URL, holds "" for a
        // null query.
        if (this.query == null) {
            this.query = "";
        }
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.GET,
                new StringBuilder("https://www.videoapp.example/api/v1/solr/search/top/?term=")
                        .append(Uri.encode(this.query))
                        .append("&language_id=")
                        .append(FeedJsonParser.languageIdFromPrefs(context))
                        .toString(),
                new SearchAllResponseListener(this),
                new SearchAllErrorListener(this)) {
            // Runs when Volley sends the request, so the token is read at that moment; with no
            // stored token or an empty one, the request goes out without an Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                String accessToken = Paper.book().read("access_token");
                HashMap<String, String> params = new HashMap<>();
                if (accessToken != null && !accessToken.isEmpty()) {
                    params.put("Authorization", "Bearer " + accessToken);
                }
                return params;
            }
        };
        // 15000 ms first timeout and up to 3 retries; Volley grows each timeout by twice itself,
        // giving 15000, 45000, 135000 and 405000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 3, 2.0f));
        requestQueue.add(request);
    }

    /**
     * An empty array hides the hashtag section. Otherwise each element becomes a Tag filled from
     * the keys shown, and the section becomes visible once the first tag is inserted. Any
     * exception ends the loop, but tags already added stay listed.
     */
    public final void addHashtagResults(JSONArray searchResults) {
        try {
            if (searchResults.length() == 0) {
                hashtagResultsLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < searchResults.length(); i++) {
                    JSONObject hashtag = searchResults.getJSONObject(i);
                    Tag tag = new Tag();

                    tag.text = JsonUtils.getJsonString(hashtag, "hash_tag");
                    tag.slug = JsonUtils.getJsonString(hashtag, "total_views");
                    tag.color = JsonUtils.getJsonString(hashtag, "total_videos_count");
                    tag.createdAt = JsonUtils.getJsonString(hashtag, "picture");

                    String descStrPresent;
                    // Starts with the description under the key JsonUtils picks for the current
                    // language name. Bengali and Kannada then fall back to the English description
                    // when their own is empty, e.g. Kannada with an empty kn value and an en value
                    // of "Dance" yields "Dance".
                    String lang_full = JsonUtils.getLanguageName(context);
                    descStrPresent = JsonUtils.getJsonString(hashtag, JsonUtils.getDescriptionKey(lang_full));
                    if (lang_full.equals("Bengali")) {
                        descStrPresent = JsonUtils.getJsonString(hashtag, "bn_descpription").isEmpty()?
                                JsonUtils.getJsonString(hashtag, "en_descpription"):
                                JsonUtils.getJsonString(hashtag, "bn_descpription");
                    } else if (lang_full.equals("Kannada")) {
                        descStrPresent = JsonUtils.getJsonString(hashtag, "kn_descpription").isEmpty()?
                                JsonUtils.getJsonString(hashtag, "en_descpription"):
                                JsonUtils.getJsonString(hashtag, "kn_descpription");
                    }
                    tag.imageUrl = descStrPresent;
                    hashtagItems.add(tag);
                    // Notifies a single insertion at the new last index, e.g. a size of 3 after
                    // the add means position 2, so the adapter avoids a full refresh.
                    hashtagAdapter.notifyItemInserted(hashtagItems.size() - 1);
                    hashtagResultsLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element needs a userprofile object and a username. The profile needs profile_pic, name,
     * bio, about, user and is_popular, because getString, getInt and getBoolean throw when a key
     * is absent. A JSONException ends the loop, and users added before it are kept.
     */
    public final void addUserResults(JSONArray searchResults) {
        try {
            if (searchResults.length() == 0) {
                usersResultsLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < searchResults.length(); i++) {
                    JSONObject user = searchResults.getJSONObject(i).getJSONObject("userprofile");
                    User2 user2 = new User2(user.getString("profile_pic"), user.getString("name"),
                            searchResults.getJSONObject(i).getString("username"),
                            user.getString("bio"), user.getString("about"),
                            JsonUtils.getJsonString(user, "bolo_score"), user.getInt("user"),
                            JsonUtils.getJsonString(user, "follow_count"),
                            JsonUtils.getJsonString(user, "follower_count"));
                    user2.coverPic = JsonUtils.getJsonString(user, "cover_pic");
                    user2.viewsCount = JsonUtils.getJsonString(user, "view_count");
                    user2.superStar = JsonUtils.getJsonBoolean(user, "is_superstar");
                    user2.business = JsonUtils.getJsonBoolean(user, "is_business");
                    user2.expert = user.getBoolean("is_popular");
                    user2.vbCount = JsonUtils.getJsonInt(user, "vb_count");

                    // question_count and answer_count are optional; when present, their ints are
                    // stored as strings, e.g. 7 becomes "7".
                    if (user.has("question_count")) {
                        user2.questionCount = "" + user.getInt("question_count");
                    }

                    if (user.has("answer_count")) {
                        user2.answerCount = "" + user.getInt("answer_count");
                    }
                    user2.totalViewsCount = JsonUtils.getJsonString(user, "own_vb_view_count");

                    // Re-read for every user, and assigned to the field, so the list that
                    // addVbResults later passes to parseVideoFull is also replaced; a null result
                    // leaves following unset.
                    followedIds = JsonUtils.getFollowedUserIds(context);
                    if (followedIds != null) {
                        for (String id : followedIds) {
                            // Compares the profile's numeric user id as a string, e.g. user 42 is
                            // marked followed when the list holds "42".
                            if (id.equals("" + user.getInt("user"))) {
                                user2.following = true;
                                break;
                            }
                        }
                    }

                    userItems.add(user2);
                    usersAdapter.notifyItemInserted(userItems.size() - 1);
                    usersResultsLayout.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each element is parsed into a Video by parseVideoFull with the current followed and blocked
     * lists and the language field. The section is shown once, after the loop, and an empty array
     * hides it. A JSONException stops parsing and keeps earlier videos, but skips the visibility
     * change.
     */
    public final void addVbResults(JSONArray searchResults) {
        try {
            if (searchResults.length() == 0) {
                vbResultsLayout.setVisibility(View.GONE);
            } else {
                for (int i = 0; i < searchResults.length(); i++) {
                    JSONObject vb = searchResults.getJSONObject(i);
                    vbItems.add(searchHelper.parseVideoFull(vb, followedIds, blockedIds,
                            context, language));
                    vbAdapter.notifyItemInserted(vbItems.size() - 1);
                }
                vbResultsLayout.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * When a listener is set, starts LoginPage from the host activity with request code 1555 so
     * the host receives the result; with no listener, nothing happens.
     */
    @Override
    public void onHashtagSelected() {
        if (listener != null) {
            ((SearchResultsPage) listener).startActivityForResult(new Intent((SearchResultsPage) listener, LoginPage.class), 1555);
        }
    }

    /**
     * Maps each view-more link to a host tab: hashtags to 2, videos to 0, users to 1. Other view
     * ids are ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_hashtag_view_more) {
            ((SearchResultsPage) listener).selectTab(2);
        } else if (id == R.id.tv_vb_view_more) {
            ((SearchResultsPage) listener).selectTab(0);
        } else if (id == R.id.tv_users_view_more) {
            ((SearchResultsPage) listener).selectTab(1);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all, container, false);

        context = inflater.getContext();
        // Paper must be initialised before the access token and guest_user values are read from
        // its default book.
        Paper.init(context);
        String accessToken = Paper.book().read("access_token");
        String guestUserId = Paper.book().read("guest_user");
        // Logged in means a non-empty access token and a guest_user value other than "1". For
        // example, a token with guest_user "1" gives false, and a token with no guest_user gives
        // true.
        if (accessToken != null && !accessToken.isEmpty()) {
            isLoggedIn = guestUserId == null || guestUserId.isEmpty() || !guestUserId.equals("1");
        } else {
            isLoggedIn = false;
        }
        // Holds whatever JsonUtils.getUserId returns; it is passed to the video adapter and to
        // parseVideoFull.
        language = JsonUtils.getUserId(context);
        searchHelper = new FeedJsonParser();

        vbResultsLayout = view.findViewById(R.id.ll_vb_results);
        hashtagResultsLayout = view.findViewById(R.id.ll_hashtags_results);
        usersResultsLayout = view.findViewById(R.id.ll_users_results);

        vbResultsView = view.findViewById(R.id.rv_vb_results);
        usersResultsView = view.findViewById(R.id.rv_users_results);
        hashtagResultsView = view.findViewById(R.id.rv_hashtag_results);

        hashtagViewMore = view.findViewById(R.id.tv_hashtag_view_more);
        vbViewMore = view.findViewById(R.id.tv_vb_view_more);
        usersViewMore = view.findViewById(R.id.tv_users_view_more);

        // All three links route to this fragment's onClick, which tells them apart by view id.
        hashtagViewMore.setOnClickListener(this);
        usersViewMore.setOnClickListener(this);
        vbViewMore.setOnClickListener(this);

        noResultsCard = view.findViewById(R.id.rl_no_results_card);
        progressBar = view.findViewById(R.id.progress_bar);
        searchResultsLayout = view.findViewById(R.id.ll_search_results);

        vbItems = new ArrayList<>();
        userItems = new ArrayList<>();
        hashtagItems = new ArrayList<>();

        // The adapters wrap the same list objects that the add methods fill, so replacing those
        // lists later would detach them from what is displayed.
        vbAdapter = new SearchResultAdapter(context, vbItems, language);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        vbResultsView.setLayoutManager(gridLayoutManager);
        vbResultsView.setAdapter(vbAdapter);

        hashtagAdapter = new HashtagListAdapter(hashtagItems, context);
        LinearLayoutManager hashtagLinearLayoutManager = new LinearLayoutManager(context);
        hashtagResultsView.setLayoutManager(hashtagLinearLayoutManager);
        hashtagResultsView.setAdapter(hashtagAdapter);
        // The hashtag adapter's darkTheme flag follows the login state, and hashtag actions come
        // back to onHashtagSelected.
        hashtagAdapter.darkTheme = isLoggedIn;
        hashtagAdapter.listener = this;

        usersAdapter = new UserListAdapter(userItems, context);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        usersResultsView.setLayoutManager(linearLayoutManager);
        usersResultsView.setAdapter(usersAdapter);
        // Follow buttons are shown only to logged-in users; user list actions come back to this
        // fragment.
        usersAdapter.showFollowButtons = isLoggedIn;
        usersAdapter.userListActions = this;

        // Both id lists are loaded before the request is sent, so video parsing can use them when
        // results arrive.
        followedIds = JsonUtils.getFollowedUserIds(context);
        blockedIds = searchHelper.getLikedUsers(context);
        // Searches only after the lists and adapters exist, because results are added to them.
        search(query);
        return view;
    }
}
