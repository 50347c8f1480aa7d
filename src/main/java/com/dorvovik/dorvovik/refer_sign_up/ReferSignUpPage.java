package com.dorvovik.dorvovik.refer_sign_up;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.User2;
import app.referral.ReferBannerClickListener;
import app.referral.ReferErrorListener;
import app.referral.ReferRefreshListener;
import app.referral.ReferUsersResponseListener;
import app.adapters.UserListAdapter;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.util.json.JsonUtils;

/**
 * Lists the users signed up through the current user's referral, one page of 15 at a time, with
 * pull-to-refresh, a retry banner and paging on scroll.
 */
public class ReferSignUpPage
   extends AppCompatActivity
{
   public RelativeLayout    errorView;
   public UserListAdapter   adapter;
   public CardView          noUserCard;
   public TextView          retryButton;
   public ProgressBar       progressBar;
   public RecyclerView      referRecycler;
   public RequestQueue      requestQueue;
   public SwipeRefreshLayout swipeRefresh;
   public ArrayList<User2>   referrals;
   public ArrayList<String> followedUsers;
   
   /**
    * The page number is only ever used to build the request URL here; it is never advanced in this
    * class.
    */
   public int page = 1;
   public boolean userScrolled = false;
   
   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The theme has to be set before setContentView so the inflated layout uses it.
      if (JsonUtils.isDarkModeEnabled(this))
         setTheme(R.style.darkTheme);
      else
         setTheme(R.style.AppTheme);
      setContentView(R.layout.activity_refer_sign_up);
      // Paper is initialised after setContentView but before the first book read below.
      Paper.init(this);
      if (getSupportActionBar() != null)
         getSupportActionBar().setTitle("");
      
      referrals = new ArrayList<>();
      followedUsers = new ArrayList<>();
      String followedPref = Paper.book().read("follow_user");
      // The stored value is a comma-separated list of ids; an empty string gives a list holding
      // one empty id, not an empty list.
      if (followedPref != null)
         followedUsers =
            new ArrayList<>(Arrays.asList(followedPref.split(",")));
      
      errorView = findViewById(R.id.view_errorInFetching);
      referRecycler = findViewById(R.id.user_sign_up_rv);
      progressBar = findViewById(com.dorvovik.bolo.R.id.progress_bar);
      noUserCard = findViewById(R.id.no_user_card);
      swipeRefresh = findViewById(R.id.pullToRefresh);
      retryButton = findViewById(R.id.tv_retry);
      
      requestQueue = Volley.newRequestQueue(this);
      adapter = new UserListAdapter(referrals, this);
      
      app.util.helpers.AppHelpers.setLinearLayoutManager(1, false, referRecycler);
      referRecycler.setAdapter(adapter);
      
      referRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
         @Override
         public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // State 1 is a drag started by the user, so only a real scroll can arm the next page
            // load.
            if (newState == 1) { userScrolled = true; }
         }
         @Override
         public void onScrolled(@NonNull RecyclerView recyclerView, int i, int i1) {
            super.onScrolled(recyclerView, i, i1);
            LinearLayoutManager layoutManager =
               (LinearLayoutManager) recyclerView.getLayoutManager();
            int totalItem = layoutManager.getChildCount();
            int currentItem = layoutManager.getItemCount();
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            // Loads when visible count plus first visible position equals the item count, i.e. the
            // last item is on screen. With 15 items, 5 visible and the first at 10, 5 + 10 = 15.
            if (userScrolled && (totalItem + firstItem) == currentItem) {
               // Cleared first so one drag triggers at most one load.
               userScrolled = false;
               loadReferrals();
            }
         }
      });
      
      swipeRefresh.setOnRefreshListener(new ReferRefreshListener(this));
      retryButton.setOnClickListener(new ReferBannerClickListener(this));
      loadReferrals();
   }
   
   @Override
   public boolean onOptionsItemSelected(@NonNull MenuItem item) {
      if (item.getItemId() == android.R.id.home)
         onBackPressed();
      return true;
   }
   
   /**
    * Builds and queues the request for the current page. There is no in-flight guard, so
    * overlapping calls each send a request.
    */
   public final void loadReferrals() {
      StringRequest backgroundRequest =
         new StringRequest(
            Request.Method.POST,
            app.util.helpers.AppHelpers.appendIntString(app.util.helpers.AppHelpers
               .newBuilderWith("https://www.shortvideo.example/api/v1/get_refer_earn_stat/?&page="), page, "&page_size=15"),
            new ReferUsersResponseListener(this),
            new ReferErrorListener(this))
         {
            @Override
            public Map<String, String> getHeaders() {
               String access_token = Paper.book().read("access_token");
               HashMap<String, String> headers = new HashMap<>();
               // The Authorization header is added only when a non-empty token is stored.
               if (access_token != null && !access_token.isEmpty())
                  app.util.helpers.AppHelpers.putConcatenated("Bearer ", access_token, headers, "Authorization");
               return headers;
            }
         };
      // The error view and empty-state card are hidden before each load, so the listeners start
      // from a clean screen.
      errorView.setVisibility(View.GONE);
      noUserCard.setVisibility(View.GONE);
      progressBar.setVisibility(View.VISIBLE);
      requestQueue.add(backgroundRequest);
   }
}
