/*
 * Shows the videos entered for one hashtag challenge as a three-column grid and loads them page by
 * page. onCreateView builds the grid, reads the language id from the cache and requests the first
 * page. A scroll listener then calls loadPage as the user nears the end of the list. loadPage
 * sends a GET request with a bearer token, and the response and error listeners receive this
 * fragment to handle the result. The request queue is created once and stopped in onDestroy.
 */
package app.discover;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.base.ThemedFragment;
import app.cache.Cache;
import app.util.json.JsonUtils;
import app.model.Video;
import app.util.FeedJsonParser;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

public class ParticipantsFragment extends ThemedFragment {

    public static final String TAG = ParticipantsFragment.class.getSimpleName();
    public LinearLayout rl_be_the_first;
    public RecyclerView rv_participants;
    public ParticipantsAdapter adapter;
    public ArrayList<Video> participants;
    public FeedJsonParser helper;
    public GridLayoutManager layoutManager;
    public String languageId;
    /**
     * This is the page to request next. It starts at 1, and any page above 1 also shows the
     * load-more indicator.
     */
    public int pageNumber = 1;
    /**
     * Set when a request is queued and checked first in loadPage, which returns at once while it
     * is true.
     */
    public boolean loading = false;
    public boolean endReached = false;
    public String hashtag = "";
    /**
     * Set on a touch scroll, so onScrolled calls that happen without a drag, such as during a
     * layout pass, do not start a load.
     */
    public Boolean userScrolled = false;
    private RequestQueue requestQueue;

    public final void loadPage() {
        if(loading) return;
        timber.log.Timber.tag(TAG).d("topic_page: %s", pageNumber);
        // The hashtag is encoded; the language id is concatenated into the query as is.
        String url = "https://api.videoapp.example/api/v1/get_challenge/"
                + "?page=" + pageNumber
                + "&challengehash=" + Uri.encode(hashtag)
                + "&language_id=" + languageId;

        timber.log.Timber.tag(TAG).d("fetchVideoBytes: %s", url);
        // With no context the method returns before building a queue, and loading stays false.
        if(getContext() == null) return;

        // The queue is built on the application context, so it does not hold the activity. It is
        // reused for later pages.
        if(requestQueue == null) requestQueue = Volley.newRequestQueue(getContext().getApplicationContext());
        RequestQueue queue = requestQueue;
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new VideoBytesResponseListener(this),
                new VideoBytesErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // The token is read from Paper storage each time headers are built. If no token is
                // stored, or it is empty, the request goes out without an Authorization header.
                String token = Paper.book().read("access_token");
                HashMap<String, String> headers = new HashMap<>();
                if(token != null && !token.isEmpty()) {
                    headers.put("Authorization", "Bearer " + token);
                }
                return headers;
            }
        };

        // Later pages post the load-more runnable to the list. The empty-state view is hidden on
        // every load.
        if(pageNumber > 1) rv_participants.post(new LoadMoreRunnable(this));
        if(rl_be_the_first != null)
            rl_be_the_first.setVisibility(View.GONE);
        loading = true;
        queue.add(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Paper is initialised here because loadPage, called below, reads the access token through
        // it.
        if(getContext() != null) Paper.init(getContext());
        View view = inflater.inflate(R.layout.fragment_participants, container, false);
        rv_participants = (RecyclerView) view.findViewById(R.id.rv_participants);
        TextView hash_tag_tv = (TextView) view.findViewById(R.id.hash_tag);
        rl_be_the_first = (LinearLayout) view.findViewById(R.id.rl_be_the_first);

        timber.log.Timber.tag(TAG).i("onCreateView: participants = %s", participants);

        if(getContext() != null) {
            Cache.Companion cache = Cache.Companion;
            cache.getLanguage(getContext());
            languageId = cache.getLanguageId(getContext());
        }
        hash_tag_tv.setText(new StringBuilder("#").append(hashtag).toString());
        participants = new ArrayList<>();
        helper = new FeedJsonParser();
        String myLanguage = JsonUtils.getLanguageName(getContext());
        adapter = new ParticipantsAdapter(getContext(), participants, myLanguage);
        adapter.hashtag = hashtag;
        layoutManager = new GridLayoutManager(getContext(), 3);
        rv_participants.setLayoutManager(layoutManager);
        rv_participants.setAdapter(adapter);
        loadPage();

        rv_participants.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Despite the names, the first value is the last visible position and the second
                // is the total item count. A load fires when the total is at most six above the
                // last visible position. With 30 items, position 24 gives 30 <= 30 and loads the
                // next page, while position 23 gives 30 <= 29 and waits.
                int firstVisibleItem = layoutManager.findLastVisibleItemPosition(),
                        visibleItemCount = layoutManager.getItemCount();
                // load the next page once the user scrolls within 6 items of the end
                if (userScrolled && !endReached && visibleItemCount <= firstVisibleItem + 6) {
                    if(!loading) loadPage();
                    // Cleared after each trigger, so one touch scroll starts at most one load.
                    userScrolled = false;
                }
            }

        });

        return view;
    }

    @Override
    public void onDestroy() {
        // The queue is stopped and cleared, so any later loadPage call would build a new one.
        if(requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

}
