package com.dorvovik.dorvovik.particular_category;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.NotificationReporter;
import app.category.CategoryDetailsErrorListener;
import app.category.CategoryDetailsResponseListener;
import app.category.CategoryFollowErrorListener;
import app.category.CategoryFollowResponseListener;
import app.category.CategorySettingsRequest;
import app.category.CategoryTopicsErrorListener;
import app.category.CategoryTopicsResponseListener;
import app.category.CategoryVideosRequest;
import app.category.VideoByteAdapter;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifImageView;

/**
 * Shows one category's videos in a three-column grid, lets the user follow or unfollow the
 * category, and pages in more videos as the grid is scrolled.
 */
public class ParticularCategoryPage
        extends AppCompatActivity
        implements View.OnClickListener
{
   public GifImageView progressGif;
   public ImageView backIcon, categoryImage, categoryImageTint;
   public Button followButton;
   public TextView categoryName, categoryViews, categoryVideoCount;
   public RecyclerView topicRecyclerView;
   public LinearLayout categoryHeader;
   public ProgressBar       progressBar;
   public ArrayList<String> followedIds = new ArrayList<>();
   public ArrayList<Video>  topics;
   public VideoByteAdapter  adapter;
   
   public boolean userScrolled = false;
   public String  categoryId   = "";
   /**
    * Starts at 2, so the first page is taken to come from elsewhere; nothing in this class changes
    * it.
    */
   public int     pageNumber   = 2;
   public String  followedIdsCsv;
   public String  userId       = "";
   public FeedJsonParser languageHelper;
   public Category category;
   /**
    * loading is the single in-flight guard shared by detail, paging and follow requests, so only
    * one of them can be started at a time.
    */
   public boolean loading, following, darkMode;
   private RequestQueue pageQueue;
   
   @Override
   public void onCreate(Bundle savedInstanceState)
   {
      super.onCreate(savedInstanceState);
      
      // Paper must be initialised before any book read below, including the dark_mode read on the
      // next line.
      Paper.init(this);
      String darkModePref = Paper.book().read("dark_mode");
      // Only the exact value "yes" selects the dark theme; null, empty or any other value falls
      // through to the light theme.
      if (darkModePref != null && !darkModePref.isEmpty() && darkModePref.equals("yes")) {
         // setTheme runs before setContentView so the inflated views pick up the chosen theme's
         // attributes.
         setTheme(R.style.darkTheme);
         darkMode = true;
         try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
         } catch (Exception e) { timber.log.Timber.tag("ParticCatAct").e("onCreate:  %s", e.toString()); }
      } else {
         darkMode = false;
         // The light status bar flag and a status bar colour need API 23 or newer, so older
         // devices keep the default bar.
         if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            getWindow().setStatusBarColor(Color.WHITE);
         }
         setTheme(R.style.AppTheme);
      }
      
      setContentView(R.layout.activity_particular_category2);
      if (getSupportActionBar() != null)
         getSupportActionBar().hide();
      
      progressBar = findViewById(R.id.progress_loading);
      progressGif = findViewById(R.id.progress_gif);
      topicRecyclerView = findViewById(R.id.topic_rv);
      backIcon = findViewById(com.dorvovik.bolo.R.id.iv_back);
      categoryImage = findViewById(R.id.iv_category_image);
      categoryName = findViewById(R.id.tv_category_name);
      categoryViews = findViewById(R.id.tv_category_views);
      categoryVideoCount = findViewById(R.id.tv_category_video_count);
      followButton = findViewById(R.id.bt_category_follow);
      categoryHeader = findViewById(R.id.category_header);
      categoryImageTint = findViewById(R.id.iv_category_image_tint);
      
      followButton.setOnClickListener(this);
      backIcon.setOnClickListener(this);
      following = false;
      
      // With no dark_mode value stored, neither arrow icon is loaded and the layout's own back
      // icon stays.
      if (darkModePref != null && !darkModePref.isEmpty()) {
         if (darkModePref.equals("yes")) {
            com.bumptech.glide.Glide.with(this).load(R.drawable.ic_back_arrow_2).into(backIcon);
         } else {
            com.bumptech.glide.Glide.with(this).load(R.drawable.ic_back_arrow_black).into(backIcon);
         }
      }
      
      languageHelper = new FeedJsonParser();
      FeedJsonParser.languageIdFromPrefs(this);
      
      String userIdCheck = Paper.book().read("user_id");
      if (userIdCheck != null && !userIdCheck.isEmpty())
         userId = userIdCheck;
      
      topics = new ArrayList<>();
      GridLayoutManager manager = new GridLayoutManager(this, 3);
      topicRecyclerView.setLayoutManager(manager);
      adapter = new VideoByteAdapter(this, topics, userId);
      topicRecyclerView.setAdapter(adapter);
      
      Intent intent = getIntent();
      if (intent != null) {
         // When both "category" and "id" extras are present, the "id" value wins, but its detail
         // load is skipped because the first call has already set loading.
         if (intent.hasExtra("category")) {
            category = (Category) getIntent().getSerializableExtra("category");
            // A "category" extra that deserialises to null makes this line throw.
            categoryId = category.categoryId;
            loadCategoryDetail();
         }
         if (intent.hasExtra("id")) {
            categoryId = getIntent().getStringExtra("id");
            timber.log.Timber.tag("ParticCatAct").d("onCreate: category_id = %s", categoryId);
            loadCategoryDetail();
         }
         if (intent.hasExtra("notification_id")) {
            NotificationReporter.reportDelivered(intent.getStringExtra("notification_id"), this);
         }
      }
      
      // Paging is handled here rather than by the adapter.
      topicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 1 is a drag started by the user, so list changes driven by layout or fling
            // alone never trigger a page load.
            if (newState == 1) {
               userScrolled = true;
            }
         }
         
         @Override
         public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
            super.onScrolled(recyclerView, i, i1);
            int firstVisibleCount = manager.findLastVisibleItemPosition();
            int totalItemCount = manager.getItemCount();
            // request the next page once the user has scrolled near the end of the grid
            if (userScrolled && (firstVisibleCount + 3) >= totalItemCount) {
               // Cleared before the request so one drag triggers at most one load; the progress
               // bar is shown even if a request is already running.
               userScrolled = false;
               progressBar.setVisibility(View.VISIBLE);
               if (!loading) {
                  loading = true;
                  
                  if (pageQueue == null)
                     pageQueue = Volley.newRequestQueue(ParticularCategoryPage.this);
                  pageQueue
                     .add(new CategoryVideosRequest(
                        ParticularCategoryPage.this,
                        1,
                        "https://www.shortvideo.example/api/v1/get_category_video_bytes/",
                        new CategoryTopicsResponseListener(ParticularCategoryPage.this),
                        new CategoryTopicsErrorListener(ParticularCategoryPage.this)));
               }
            }
         }
      });
   }
   
   @Override
   public void onClick(View view) {
      switch (view.getId()) {
         case R.id.bt_category_follow:
            // Following is refused while any request is in flight, so the follow state is not
            // flipped twice against one server update.
            if (loading) return;
            followButton.setEnabled(false);
            // Unfollowing is refused while three or fewer categories are followed; followedIds
            // must already be filled before a click, or this throws.
            if (followedIds.size() <= 3 && following) {
               AppUtils.showLongToast(this, getResources().getString(R.string.cannot_un_follow));
               followButton.setEnabled(true);
               
            } else {
               // The local state is flipped before the request, so the list and flag already show
               // the new state before the server answers.
               following = !following;
               if (following) {
                  followedIds.add(category.categoryId);
               } else {
                  followedIds.remove(category.categoryId);
               }
               // The ids are joined with a trailing comma that the substring then removes; for
               // ["4","9"] it builds "4,9," and then "4,9".
               followedIdsCsv = "";
               for (String str : followedIds) {
                  followedIdsCsv = app.util.helpers.AppHelpers
                     .appendThreeAndBuild(new StringBuilder(), followedIdsCsv, str, ",");
               }
               // If followedIds ends up empty, the string is "" and substring(0, -1) throws.
               followedIdsCsv = followedIdsCsv.substring(0, followedIdsCsv.length() - 1);
               
               loading = true;
               Volley.newRequestQueue(this)
                  .add(new CategorySettingsRequest(this,
                     1,
                     "https://www.shortvideo.example/api/v1/fb_profile_settings/",
                     new CategoryFollowResponseListener(this),
                     new CategoryFollowErrorListener(this)));
            }
            break;
         
         case com.dorvovik.bolo.R.id.iv_back:
            onBackPressed();
            break;
      }
   }
   
   @Override
   public void onPause() { super.onPause(); }
   
   @Override
   protected void onDestroy() {
      if (pageQueue != null) {
         pageQueue.stop();
         pageQueue = null;
      }
      super.onDestroy();
   }
   
   /**
    * Fetches the category's details. Does nothing while another request is running, so a call made
    * during paging or follow is dropped rather than queued.
    */
   public final void loadCategoryDetail() {
      if (!loading) {
         loading = true;
         Volley.newRequestQueue(this)
            .add(new StringRequest(
               1,
               "https://www.shortvideo.example/api/v1/get_category_detail_with_views/",
               new CategoryDetailsResponseListener(this),
               new CategoryDetailsErrorListener(this))
            {
               @Override
               public Map<String, String> getHeaders() {
                  String access_token = Paper.book().read("access_token");
                  Map<String, String> headers = new HashMap<>();
                  // The bearer header is sent only when a non-empty token is stored; otherwise the
                  // request goes out without authentication.
                  if (access_token != null && !access_token.isEmpty()) {
                     headers.put("Authorization", "Bearer " + access_token);
                     timber.log.Timber.tag("ParticCatAct").d("getHeaders: authorization header added");
                  }
                  return headers;
               }
   
               @Override
               public Map<String, String> getParams() {
                  Map<String, String> params = new HashMap<>();
                  params.put("category_id", categoryId);
                  // The language id is read from prefs again on each send, so a changed language
                  // is used by any later retry.
                  params.put("language_id", FeedJsonParser.languageIdFromPrefs(ParticularCategoryPage.this));
                  return params;
               }
            });
      }
   }
   
   /**
    * Switches the button between its followed style (theme-resolved text colour, bold) and its
    * unfollowed style (white text on red, normal weight).
    */
   public final void updateFollowButton(boolean alreadyFollowing) {
      if (alreadyFollowing) {
         followButton.setText(getResources().getString(R.string.following));
         if (darkMode) {
            followButton.setBackground(ResourcesCompat
            .getDrawable(getResources(), R.drawable.border_curved_white_outline, getTheme()));
         } else {
            followButton.setBackground(ResourcesCompat
            .getDrawable(getResources(), R.drawable.border_curved_green_outline, getTheme()));
         }
         TypedValue typedValue = new TypedValue();
         // textGreenToWhite is resolved from the current theme, so the colour follows whichever
         // theme onCreate applied.
         getTheme().resolveAttribute(R.attr.textGreenToWhite, typedValue, true);
         followButton.setTextColor(typedValue.data);
         followButton.setTypeface(followButton.getTypeface(), Typeface.BOLD);
         
      } else {
         followButton.setText(getResources().getString(R.string.follow));
         followButton.setTextColor(Color.parseColor("#ffffff"));
         followButton.setTypeface(followButton.getTypeface(), Typeface.NORMAL);
         followButton.setBackground(ResourcesCompat
         .getDrawable(getResources(), R.drawable.border_curved_red, getTheme()));
      }
   }
}
