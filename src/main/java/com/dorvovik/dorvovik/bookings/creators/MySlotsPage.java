/*
 * Shows the signed-in user's slots. It reuses the booked-shows layout with the heading "My
 * Events". setupLayout builds the list, observes the slots LiveData held in the repository of
 * MySlotsViewModel, asks the view model for the first fetch and adds a scroll listener, or opens
 * the login page when no user is logged in. Unlike the bookings page, it does not refetch on later
 * starts.
 */
package com.dorvovik.dorvovik.bookings.creators;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.bookings.ui.MySlotsScrollListener;
import app.bookings.ui.MySlotsViewModel;
import app.bookings.ui.BookingsAdapter;
import app.bookings.ui.BackClickListener;
import app.bookings.ui.SlotsChangedObserver;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity;

import androidx.lifecycle.ViewModelProviders;

public class MySlotsPage extends BaseLoginRequiredActivity {

    public static final String TAG = MySlotsPage.class.getSimpleName();
    public RecyclerView slotsList;
    public BookingsAdapter adapter;
    public MySlotsViewModel viewModel;
    /**
     * The views are public fields, so the observer and scroll listener given this page can reach
     * them.
     */
    public TextView noSlotsText, titleText;
    public boolean loadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booked_shows);
        slotsList = findViewById(com.dorvovik.dorvovik.R.id.rv_shows);
        noSlotsText = findViewById(com.dorvovik.dorvovik.R.id.no_booked_shows);
        titleText = findViewById(com.dorvovik.dorvovik.R.id.tv_heading_edit_prof);
        viewModel = ViewModelProviders.of(this).get(MySlotsViewModel.class);
        titleText.setText("My Events");
        findViewById(com.dorvovik.dorvovik.R.id.iv_back).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void onLoginSucceeded() {

    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void setupLayout() {
        Intent i = getIntent();
        if (i.getAction() != null) {
            // open from deep link
            Uri data = i.getData();
            // Deep-link path: the fixed slots URL prefix is stripped and the rest is only logged.
            // It does not choose what is shown.
            if (data.toString().contains("slots/")) {
                String booking_info = data.toString().replace("https://www.shows.example/slots/", "");
                timber.log.Timber.tag(TAG).i("booking_info = %s", booking_info);
            }

        }

        if (isLoggedIn) {
            timber.log.Timber.tag(TAG).d("onClick: logged in");
            adapter = new BookingsAdapter(this);
            app.util.helpers.AppHelpers.setLinearLayoutManager(1, false, slotsList);
            slotsList.setAdapter(adapter);
            // The observer is registered before fetchMySlots, so SlotsChangedObserver receives the
            // first result.
            viewModel.repository.slotsLiveData.observe(this, new SlotsChangedObserver(MySlotsPage.this));
            viewModel.fetchMySlots(MySlotsPage.this);
            slotsList.addOnScrollListener(new MySlotsScrollListener(this));
        } else {
            openLoginPage();
        }
    }


}
