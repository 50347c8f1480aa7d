/*
 * Shows one coupon received through the intent. It loads the banner and an animated GIF with
 * Glide, shows the coin score, and either displays the stored code of an already-used coupon or
 * posts a "coupon used" request through CouponRepository and waits for the code and coin count
 * from the repository's observables. showCouponCode fills in the code and marks the local coupon
 * as used, which copyCouponCode then relies on to copy the code to the clipboard. Without a coupon
 * extra only the back button is wired.
 */
package com.dorvovik.dorvovik.bolo_action;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import app.action.CoinScoreObserver;
import app.action.CouponActionClickListener;
import app.action.CouponImageRequestListener;
import app.action.CouponRefreshClickListener;
import app.action.CouponTextObserver;
import app.action.FinishClickListener;
import app.coupon.network.CouponRepository;
import app.coupon.network.CouponUsedErrorListener;
import app.coupon.network.CouponUsedRequest;
import app.coupon.network.CouponUsedResponseListener;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseActivity;
import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import timber.log.Timber;

public class CouponPage extends BaseActivity implements CouponRepository.PageCallback {
    public final String TAG = CouponPage.class.getSimpleName();
    public ImageView bannerView, backButton;
    public LinearLayout codeContainer;
    public Button copyButton;
    public TextView codeText, coinsText;
    public ProgressBar codeProgress;
    /**
     * Both come from optional intent extras and stay null when those extras are absent.
     */
    public String boloScore, videoUrl;
    public Coupons coupon;
    public ImageView gifView;
    /**
     * Shared with the coupon request listeners; it holds the request queue and the couponCode and
     * userCoinsFormatted values observed below.
     */
    public CouponRepository presenter;

    @Override
    public void setupLayout() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_coupon);
        if (this.getIntent() != null && this.getIntent().hasExtra("bolo_score")) {
            this.boloScore = this.getIntent().getStringExtra("bolo_score");
        }

        if (this.getIntent() != null && this.getIntent().hasExtra("video_url")) {
            this.videoUrl = this.getIntent().getStringExtra("video_url");
        }

        if (this.getIntent() != null && this.getIntent().hasExtra("coupon")) {
            this.coupon = (Coupons) this.getIntent().getSerializableExtra("coupon");
        }

        Timber.tag(TAG).i("coupon = %s", coupon);
        this.bannerView = this.findViewById(R.id.banner_coupon);
        this.codeContainer = this.findViewById(R.id.ll_code);
        this.codeText = this.findViewById(R.id.tv_code);
        this.copyButton = this.findViewById(R.id.copy_button);
        this.codeProgress = this.findViewById(R.id.code_progress);
        this.coinsText = this.findViewById(com.dorvovik.dorvovik.R.id.tv_coins);
        this.backButton = this.findViewById(com.dorvovik.dorvovik.R.id.iv_back);
        this.gifView = this.findViewById(R.id.gif_view);
        // With no score extra, the coins text keeps the text from the layout.
        if (this.boloScore != null) {
            this.coinsText.setText(this.boloScore);
        }

        this.presenter = new CouponRepository(this);
        if (this.coupon != null) {
            String activeBanner = this.coupon.getActive_banner();
            try {
                ((RequestBuilder) Glide.with(this).asDrawable().load(activeBanner).timeout(60000))
                        .listener(new CouponImageRequestListener(this)).into(this.bannerView);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            try {
                ((RequestBuilder) Glide.with(this).asGif().load(this.videoUrl).timeout(60000))
                        .into(this.gifView);
            } catch (Exception exp) {
                exp.printStackTrace();
            }
            if (!this.coupon.isIs_used()) {
                // mark the coupon as used on the server
                int couponId = this.coupon.getCoupon_id();
                Timber.tag(CouponRepository.TAG).i("setCouponUsed: coupon_id= %s", couponId);
                // The queue is created on first use and kept on the repository, so later requests
                // reuse it.
                if (this.presenter.requestQueue == null) {
                    this.presenter.requestQueue = Volley.newRequestQueue(this);
                }
                Timber.tag(CouponRepository.TAG).i("url = https://api.example/api/v1/");
                Request<String> request = new CouponUsedRequest(this.presenter, Request.Method.POST,
                        "https://api.example/api/v1/get_coupons/", new CouponUsedResponseListener(this.presenter),
                        CouponUsedErrorListener.INSTANCE, couponId);
                // A 60-second timeout with no retries, so the used request is sent at most once
                // per screen creation.
                request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 2.0F));
                this.presenter.requestQueue.add(request);
            }

            // A used coupon already carries its code, so it is shown directly; otherwise the code
            // arrives through the repository's couponCode after the request above completes.
            if (this.coupon.isIs_used()) {
                this.showCouponCode(this.coupon.getCoupon_code());
            } else {
                this.presenter.couponCode.observe(this, new CouponTextObserver(this));
            }

            if (!this.coupon.isIs_used()) {
                this.presenter.userCoinsFormatted.observe(this, new CoinScoreObserver(this));
            }

            this.copyButton.setOnClickListener(new CouponRefreshClickListener(this));
            this.codeContainer.setOnClickListener(new CouponActionClickListener(this));
        }

        this.backButton.setOnClickListener(new FinishClickListener(this));
    }

    @Override
    public void onFetchFailed(int errorCode) {
    }

    /**
     * A null or empty code changes nothing, so the progress bar stays visible. Example: an unused
     * coupon receiving "ABC" shows "ABC", hides the progress bar and sets is_used to true and
     * coupon_code to "ABC" on the local object.
     */
    public final void showCouponCode(String couponCode) {
        if (couponCode != null && !couponCode.equals("")) {
            this.codeText.setVisibility(View.VISIBLE);
            this.codeProgress.setVisibility(View.GONE);
            this.codeText.setText(couponCode);
            if (!this.coupon.isIs_used()) {
                this.coupon.setIs_used(true);
                this.coupon.setCoupon_code(couponCode);
            }

            // Rewrites the coins text with the intent score; a null score leaves the view empty.
            this.coinsText.setText(this.boloScore);
        }

    }

    /**
     * Reads the code from the coupon object rather than the text view, so nothing is copied until
     * showCouponCode has stored a code or the coupon arrived already used.
     */
    public final void copyCouponCode() {
        if (this.coupon.getCoupon_code() != null && !this.coupon.getCoupon_code().equals("")) {
            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Code Copied", this.coupon.getCoupon_code());
            clipboard.setPrimaryClip(clip);
            this.copyButton.setText("Code Copied!");
            // On API 21 and up the code box also gets the red_border background to show it was
            // copied.
            if (Build.VERSION.SDK_INT >= 21) {
                this.codeContainer.setBackground(ResourcesCompat.getDrawable(this.getResources(), R.drawable.red_border, this.getTheme()));
            }
        }

    }
}
