/*
 * Lists the signed-in user's booked shows in a paged RecyclerView fed by the repository in
 * BookingsViewModel through LiveData. setupLayout wires the adapter, observer, first fetch and
 * scroll listener, or opens the login page when no user is logged in. Each later onStart resets
 * the repository and fetches from page 1 again. Back pressed while this page is the only activity
 * in its task starts the profile page in a fresh task.
 */
package com.dorvovik.dorvovik.bookings;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookings.BackClickListener;
import app.bookings.BookedShowsRepository;
import app.bookings.BookingsAdapter;
import app.bookings.BookingsObserver;
import app.bookings.BookingsViewModel;
import app.bookings.PaginationScrollListener;

import com.dorvovik.dorvovik.CurrentUserProfilePage;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;

import java.util.List;

import androidx.lifecycle.ViewModelProviders;

public class MyBookingsPage extends BaseLoginRequiredActivity {

    public static final String TAG = MyBookingsPage.class.getSimpleName();
    public RecyclerView bookingsList;
    public BookingsAdapter adapter;
    public BookingsViewModel viewModel;
    public TextView noBookingsText;
    public boolean userScrolled = false;
    /**
     * True until the first onStart, which is skipped so that only the fetch in setupLayout loads
     * the first page.
     */
    public boolean isFirstStart = true;

    @Override
    public void onBackPressed() {
        ActivityManager mngr = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
        // getRunningTasks(10) lists recent tasks with the current one first. When this page is
        // that task's only activity, e.g. opened straight from a link, the profile page is started
        // in a new, cleared task. super.onBackPressed still runs afterwards in both cases.
        if (taskList.get(0).numActivities == 1 &&
                taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            Intent i = new Intent(this, CurrentUserProfilePage.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();

        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout is shared with the slots page, which sets a different heading.
        setContentView(R.layout.activity_booked_shows);
        bookingsList = findViewById(com.dorvovik.dorvovik.R.id.rv_shows);
        noBookingsText = findViewById(com.dorvovik.dorvovik.R.id.no_booked_shows);
        viewModel = ViewModelProviders.of(this).get(BookingsViewModel.class);
        findViewById(com.dorvovik.dorvovik.R.id.iv_back).setOnClickListener(new BackClickListener(this));
        ((TextView)findViewById(com.dorvovik.dorvovik.R.id.tv_heading_edit_prof)).setText("My Bookings");
    }

    @Override
    public void onLoginSucceeded() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!isFirstStart) {
            BookedShowsRepository repository = viewModel.bookingsState;
            // The page is reset to 1, the loading flag cleared and the list emptied, so the
            // refetch rebuilds the list from its start rather than appending to old rows.
            repository.page = 1;
            repository.loading = false;
            repository.bookings.clear();
            repository.fetchBookedShows(MyBookingsPage.this);
        } else {
            isFirstStart = false;
        }
    }

    @Override
    public void setupLayout() {
        Intent i = getIntent();
        if (i.getAction() != null) {
            // open from deep link
            Uri data = i.getData();
            // Deep-link path: the fixed bookings URL prefix is stripped and what remains is only
            // logged. It does not change what the page shows.
            if (data.toString().contains("bookings/")) {
                String booking_info = data.toString().replace("https://www.shows.example/bookings/", "");
                timber.log.Timber.tag(TAG).i("action: booking_info = %s", booking_info);
            }

        }
        if (i.hasExtra("bookings")) {
            // The "bookings" extra is likewise only logged.
            String booking_info = i.getStringExtra("bookings");
            timber.log.Timber.tag(TAG).i("navigation: booking_info = %s", booking_info);
        }
        if (isLoggedIn) {
            timber.log.Timber.tag(TAG).d("onClick: logged in");
            adapter = new BookingsAdapter(this);
            app.util.helpers.AppHelpers.setLinearLayoutManager(1, false, bookingsList);
            bookingsList.setAdapter(adapter);
            // Observing before fetching means BookingsObserver receives the first result.
            // PaginationScrollListener is given this page, so it can reach its public fields.
            viewModel.bookingsState.bookingsLiveData.observe(this, new BookingsObserver(MyBookingsPage.this));
            viewModel.bookingsState.fetchBookedShows(MyBookingsPage.this);
            bookingsList.addOnScrollListener(new PaginationScrollListener(this));
        } else {
            openLoginPage();
        }
    }


}
