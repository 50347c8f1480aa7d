/*
 * onCreate builds the list with a CouponsAdapter and hands paging to RedeemedCouponsViewModel. A
 * PagedListObserver built with this activity watches the view model's pagedCoupons LiveData.
 */
package com.dorvovik.dorvovik.bolo_action2;

import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coupons.CloseClickListener;
import app.coupons.PagedListObserver;
import app.coupons.list.CouponsAdapter;
import app.coupons.redeemed.viewmodel.RedeemedCouponsViewModel;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseActivity;

/**
 * Lists the coupons the user has redeemed, a page at a time as the list scrolls.
 */
public class RedeemedCouponsPage extends BaseActivity {
    public final String tag = RedeemedCouponsPage.class.getSimpleName();
    public CouponsAdapter couponsAdapter;
    public RedeemedCouponsViewModel viewModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redeemed_coupons);
        RecyclerView couponsList = findViewById(R.id.rv_redeemed_coupons);
        couponsList.setLayoutManager(new LinearLayoutManager(this));
        couponsAdapter = new CouponsAdapter(this);
        couponsList.setAdapter(couponsAdapter);
        findViewById(R.id.iv_close).setOnClickListener(new CloseClickListener(this));
        // ViewModelProviders returns the same view model after a rotation, so loaded pages survive
        // it. The observer is tied to this activity's lifecycle and gets updates only while the
        // activity is started.
        viewModel = ViewModelProviders.of(this).get(RedeemedCouponsViewModel.class);
        viewModel.pagedCoupons.observe(this, new PagedListObserver(this));
    }

    /**
     * Empty: the layout is set up in onCreate.
     */
    @Override
    public void setupLayout() {
    }
}
