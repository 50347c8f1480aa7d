/*
 * Shows one category: a header with its name, video count, views and image, above a three-column
 * grid of its videos that grows as the user scrolls. When the fragment becomes visible with no
 * videos, loadCategory posts a details request, and scrolling near the end calls loadCatVideos,
 * which sends a CategoryVideosRequest built from this fragment's fields. The isLoading flag is
 * shared with the listeners: each load sets it, the listeners clear it, and a load started while
 * it is set is dropped. Follow state lives in follow and is drawn by updateFollowButton.
 */
package app.discover;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.dorvovik.bolo.R;
import com.bumptech.glide.Glide;

import app.util.AppUtils;
import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.category.VideoByteAdapter;
import app.model.Category;
import app.model.Video;
import app.util.helpers.AppHelpers;
import timber.log.Timber;

public class CategoryFragment extends Fragment {
    public LinearLayout errorLayout;
    public RecyclerView videoRecyclerView;
    public ArrayList<String> categoryFollows;
    /**
     * Must be set before loadCategory, loadCatVideos, showDetails or updateFollowedCategories run,
     * since each of them reads its fields.
     */
    public Category category;

    public TextView errorText;
    public ProgressBar progressBar;
    public ProgressBar loadingProgress;
    public Button followButton;
    public ImageView categoryImage;
    public ImageView categoryBackgroundImage;
    public TextView categoryName;
    public TextView categoryViews;
    public Context mContext;
    public LinearLayout categoryDetailsLayout;
    /**
     * Once true, scrolling no longer requests more videos.
     */
    public boolean allLoaded = false;
    /**
     * Set when the user starts dragging and cleared when a load is triggered, so one drag starts
     * at most one page request.
     */
    public boolean userScrolled;
    /**
     * Sent as the categories value by SettingsChangedRequest.
     */
    public String categoryIds = "";
    public GridLayoutManager layoutManager;
    /**
     * Set before a request is queued and cleared by the response and error listeners, including
     * those of the follow request.
     */
    public boolean isLoading;
    /**
     * Starts at 2 and is sent as the page parameter. Any value above 1 makes a scroll load add a
     * placeholder row, which the error listener later removes.
     */
    public int pageNumber = 2;
    /**
     * Current follow state, drawn by showDetails and by FollowResponseListener.
     */
    public boolean follow;

    public TextView categoryVideoCount;
    public String videoCount;
    public String views;

    public ArrayList<Video> videoList;
    public String lang;
    public String userId;
    /**
     * Both this field and excludeVideoIds are rewritten by CategoryVideosRequest.getParams on each
     * videos request. When repeated ids are found, those ids are sent along with same=1.
     */
    public boolean isRepeatVideos = false;
    public String excludeVideoIds = "";
    /**
     * Numeric id sent with every request, derived from lang in onCreateView.
     */
    public String language_id;
    public VideoByteAdapter categoryVideosAdapter;
    public LinearLayout createVideoLayout;
    public Button createButton;
    public boolean dark_mode;

    public SwipeRefreshLayout refreshLayout;

    public CategoryFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_category, container, false);
        mContext = inflater.getContext();
        // A missing or empty stored language falls back to Hindi.
        String paperLang = (String) AppHelpers.readPaperValue(mContext, "language");
        if (paperLang == null || paperLang.isEmpty())
            lang = "Hindi";
        else {
            lang = paperLang;
        }

        // Maps the language name to a numeric id. An unlisted name reaches default, which shares
        // the Hindi branch, so "French" for example gives "2".
        switch (lang) {
            default:
            case "Hindi":
                language_id = "2";
                break;
            case "English":
                language_id = "1";
                break;
            case "Tamil":
                language_id = "3";
                break;
            case "Telugu":
                language_id = "4";
                break;
            case "Bengali":
                language_id = "5";
                break;
            case "Kannada":
                language_id = "6";
                break;
            case "Malayalam":
                language_id = "7";
                break;
            case "Gujrati":
                language_id = "8";
                break;
            case "Marathi":
                language_id = "9";
                break;
            case "Punjabi":
                language_id = "10";
                break;
            case "Oriya":
                language_id = "11";
                break;
            case "Sinhala":
                language_id = "14";
                break;
            case "Bhojpuri":
                language_id = "12";
                break;
            case "Haryanvi":
                language_id = "13";
                break;
        }

        // Dark mode is on only for the exact string "yes". A missing user id becomes the empty
        // string passed to the adapter.
        String darkMode = Paper.book().read("dark_mode");
        dark_mode = darkMode != null && !darkMode.isEmpty() && (darkMode.equals("yes"));
        String id = Paper.book().read("user_id");
        if (id != null && !id.isEmpty()) {
            userId = id;
        } else {
            userId = "";
        }

        errorLayout = rootView.findViewById(R.id.retry_ll);
        errorText = rootView.findViewById(R.id.tv_retry);
        progressBar = rootView.findViewById(R.id.progress_gif);
        loadingProgress = rootView.findViewById(R.id.progress_loading);
        followButton = rootView.findViewById(R.id.bt_category_follow);
        refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        categoryImage = rootView.findViewById(R.id.iv_category_image);
        categoryBackgroundImage = rootView.findViewById(R.id.iv_category_image_tint);
        categoryName = rootView.findViewById(R.id.tv_category_name);
        categoryViews = rootView.findViewById(R.id.tv_category_views);
        categoryVideoCount = rootView.findViewById(R.id.tv_category_video_count);
        createVideoLayout = rootView.findViewById(R.id.rl_be_the_first);
        createButton = rootView.findViewById(R.id.create_video);

        categoryDetailsLayout = rootView.findViewById(R.id.category_header);
        videoRecyclerView = rootView.findViewById(R.id.topic_rv);
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolled = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (layoutManager != null) {
                    // Despite their names, firstVisibleItem holds the last visible position and
                    // visibleItemCount the total item count. With 30 items, reaching position 24
                    // gives 30 <= 24 + 6 and starts a load, while position 23 does not.
                    int _visibleThresh = 6;
                    int firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int visibleItemCount = layoutManager.getItemCount();
                    // Load the next page once the user scrolls near the end of the list
                    if (userScrolled && (visibleItemCount <= (firstVisibleItem + _visibleThresh)) && !allLoaded) {
                        // Cleared before the isLoading check, so a drag that arrives during a
                        // running load is used up rather than retried.
                        userScrolled = false;
                        if (!isLoading)
                            loadCatVideos();
                    }
                }
            }
        });
        followButton.setOnClickListener(new FollowCategoryClickListener(this));

        refreshLayout.setOnRefreshListener(new CategoryRefreshListener(this));

        // A list already held by this fragment instance from an earlier view is reused.
        if (videoList == null) {
            videoList = new ArrayList<>();
        }

        categoryDetailsLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        loadingProgress.setVisibility(View.INVISIBLE);
        categoryVideosAdapter = new VideoByteAdapter(mContext, videoList, userId);
        // Three columns; the span lookup below lets items of view type 1 fill a whole row.
        layoutManager = new GridLayoutManager(mContext, 3);
        videoRecyclerView.setLayoutManager(layoutManager);
        videoRecyclerView.setAdapter(categoryVideosAdapter);
        try {
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (categoryVideosAdapter.getItemViewType(position) == 1) {
                        return 3;
                    }
                    return 1;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        createButton.setOnClickListener(new UploadVideoClickListener(this));

        errorText.setOnClickListener(new EmptyListRetryClickListener(this));


        // The header is filled here only when category is already set; setMenuVisibility calls
        // showDetails again when the fragment becomes visible.
        if (category != null) {
            try {
                showDetails();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return rootView;
    }

    /**
     * Used as the visibility signal. Each time the fragment is made visible, an empty video list
     * triggers loadCategory and the header is refreshed.
     */
    @Override
    public void setMenuVisibility(boolean visibility) {
        super.setMenuVisibility(visibility);
        if (visibility) {/* Fragment is visible*/
            if (videoList == null) {
                videoList = new ArrayList<>();
            }
            // loadCategory runs only while nothing is loaded, so returning to a filled fragment
            // sends no request.
            if (videoList.size() == 0) {
                loadCategory();
            }

            if (videoList != null)
                try {
                    // showDetails touches views and category that are still null if this runs
                    // before onCreateView, hence the catch.
                    showDetails();
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    public void resetState() {
    }

    /**
     * Requests the category's details, ignoring any call made while isLoading is set. The answer
     * goes to CategoryDetailsResponseListener and failures go to StateErrorListener.
     */
    public final void loadCategory() {
        if (isLoading) {

        } else {
            isLoading = true;
            RequestQueue requestQueue = AppUtils.getSharedRequestQueue(mContext);
            // Every call reuses one shared request queue; a null category here fails in getParams.
            StringRequest profileRequest = new StringRequest(Request.Method.POST, "https://www.shortvideo.example/api/v1/get_category_detail_with_views/", new CategoryDetailsResponseListener(this), new StateErrorListener(this)) {
                @Override
                public Map<String, String> getHeaders() {
                    // Volley reads the headers when the request is sent, so a token stored after
                    // queuing is still used.
                    String token = Paper.book().read("access_token");
                    HashMap<String, String> headers = new HashMap<String, String>();
                    if (token != null && !token.isEmpty()) {
                        headers.put("Authorization", "Bearer " + token);
                    }
                    return headers;
                }

                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("category_id", category.categoryId);
                    params.put("language_id", language_id);
                    Timber.tag("CategoryFrag").d("getParams: %s", params);
                    return params;
                }
            };
            // Each UI step is wrapped on its own, so a missing view never stops the request from
            // being queued.
            try {
                errorLayout.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (createVideoLayout != null) {
                    createVideoLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 60 second timeout and no retries; with zero retries the 2.0 backoff multiplier has
            // no effect.
            profileRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2.0F));
            requestQueue.add(profileRequest);
        }
    }

    /**
     * Requests the next page of videos unless a load is already running. Responses go to
     * TopicsResponseListener and failures go to CategoryVideosErrorListener, which clears
     * isLoading.
     */
    private void loadCatVideos() {
        if (isLoading) {

        } else {

            isLoading = true;
            final String request_url = "https://www.shortvideo.example/api/v1/get_category_video_bytes/";
            RequestQueue requestQueue = AppUtils.getSharedRequestQueue(mContext);
            CategoryVideosRequest profileRequest = new CategoryVideosRequest(this, Request.Method.POST, request_url, new TopicsResponseListener(this), new CategoryVideosErrorListener(this));
            // Posting defers the placeholder insert until after the current scroll callback, since
            // RecyclerView refuses adapter changes while it is scrolling or computing a layout.
            if (pageNumber > 1) {
                videoRecyclerView.post(new AddLoadingItemRunnable(this));

            }
            profileRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2.0F));
            requestQueue.add(profileRequest);


        }
    }


    /**
     * Records the followed ids and sets follow by whether this category's id is among them,
     * redrawing the button at once. Both catFollows and category must be non-null.
     */
    public void updateFollowedCategories(ArrayList<String> catFollows) {
        categoryFollows = catFollows;
        if (catFollows.contains(category.categoryId)) {
            follow = true;
            updateFollowButton(true);
        } else {
            follow = false;
            updateFollowButton(false);
        }
    }


    /**
     * Fills the header from category and the stored count and view strings, picks the image by
     * theme, and redraws the follow button from follow.
     */
    public final void showDetails() {
        categoryName.setText(category.title);
        categoryVideoCount.setText(videoCount);
        categoryViews.setText(views);
        categoryDetailsLayout.setVisibility(View.VISIBLE);
        Timber.tag("CategoryFrag").d("setDetails: " + category.parentCategory + " " + category.image);
        try {
            // In dark mode only the background image shows, loaded from category.parentCategory.
            // In light mode category.image goes into the foreground image and visibilities are
            // left unchanged.
            if (dark_mode) {
                categoryImage.setVisibility(View.GONE);
                categoryBackgroundImage.setVisibility(View.VISIBLE);
                Glide.with(mContext)
                        .load(category.parentCategory)
                        .into(categoryBackgroundImage);

            } else {
                Glide.with(mContext)
                        .load(category.image)
                        .into(categoryImage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateFollowButton(follow);
    }

    /**
     * Draws the button for the state passed in, not for the follow field. Following shows bold
     * text coloured from the theme attribute textGreenToWhite, with a white outline in dark mode
     * and a green one otherwise. Not following shows white normal text on a red background.
     */
    public final void updateFollowButton(boolean follow) {
        try {
            if (follow) {
                followButton.setText(mContext.getResources().getString(R.string.following));
                if (dark_mode) {
                    followButton.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.border_curved_white_outline, mContext.getTheme()));
                } else {
                    followButton.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.border_curved_green_outline, mContext.getTheme()));
                }

                TypedValue typedValue = new TypedValue();
                // With resolveRefs set to true, the attribute is resolved through references to a
                // final value in typedValue.data.
                mContext.getTheme().resolveAttribute(R.attr.textGreenToWhite, typedValue, true);
                followButton.setTextColor(typedValue.data);
                followButton.setTypeface(followButton.getTypeface(), Typeface.BOLD);
            } else {
                followButton.setText(mContext.getResources().getString(R.string.follow));
                followButton.setTextColor(Color.parseColor("#ffffff"));
                followButton.setTypeface(followButton.getTypeface(), Typeface.NORMAL);
                followButton.setBackground(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.border_curved_red, mContext.getTheme()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
