/*
 * Shows one product's details, picked by the "ad_id" extra of the launching intent, and lets a
 * logged-in user start a purchase. onCreate applies the theme and layout, records the screen size,
 * and builds the countdown helper, the horizontal image gallery and the two click handlers.
 * setupLayout asks the view model for the product and observes productLiveData; each success fills
 * the title, rating, price and images, then fetches reviews and binds the reviews list.
 * CountdownHelper calls back into onTimeChanged on each tick and onTimerFinished at the end. That
 * end turns the discounted price display into a plain MRP display.
 */
package com.dorvovik.dorvovik.bolo_new.ui.orders

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.booking.adapter.AddressDetailsFragment
import app.booking.adapter.ImageAdapter
import app.booking.adapter.OrderActivityObserver
import app.booking.adapter.OrderActivityScrollListener
import app.booking.adapter.OrderViewModel
import app.booking.adapter.ReviewAdapter
import app.model.AppConfig
import app.recharge.state.Resource
import app.ui.dialog.CountdownHelper
import app.ui.dialog.ImageLoader
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity
import app.analytics.WebEngageEvents

class OrderActivity : BaseLoginRequiredActivity(), ImageAdapter.ImageClickCallback, CountdownHelper.CountdownCallback {
    /**
     * Resolved on first use through ViewModelProviders, so the instance is scoped to this activity
     * and is reached from outside only through the viewModel getter.
     */
    private val viewModelLazy: OrderViewModel by lazy {
        ViewModelProviders.of(this).get(OrderViewModel::class.java)
    }

    /**
     * Replaced with a new adapter on every SUCCESS emission, so no review rows carry over from an
     * earlier load.
     */
    var reviewAdapter: ReviewAdapter? = null
    var purchasable: Boolean = false;

    var productImageAdapter: ImageAdapter? = null
    var offerCounter:CountdownHelper?=null;

    override fun onLoginSucceeded() {
    }

    override fun onLoginFailed() {
    }

    override fun setupLayout() {
        // Without an "ad_id" extra no fetch starts, but the observer below is still registered.
        // getLongExtra returns 0 when the extra is absent.
        if(intent!=null && intent.hasExtra("ad_id")) {
            viewModel.productId=intent.getLongExtra("ad_id",0)
            viewModel.getProductDetails()
        }
        viewModel.productLiveData.observe(this,
            Observer { result ->
                when (result?.status) {
                    Resource.Status.LOADING -> {
                        findViewById<ProgressBar>(R.id.pb).visibility = View.VISIBLE
                    }
                    Resource.Status.SUCCESS -> {
                        val product = result.data;
                        // A SUCCESS with null data leaves the progress bar showing and the content
                        // group hidden.
                        if (product != null) {
                            findViewById<ProgressBar>(R.id.pb).visibility = View.GONE;
                            findViewById<Group>(R.id.group_layout).visibility = View.VISIBLE;
                            findViewById<TextView>(R.id.tv_title).text = product.productTitle;
                            findViewById<TextView>(R.id.tv_description).text =
                                product.productDescription;
                            findViewById<RatingBar>(R.id.bar_rating).rating=product.rating;
                            findViewById<TextView>(R.id.tv_rating).text = product.ratingCount;

                            val mrp = product.mrp;
                            // Currency and price joined by one space: a currency of "INR" with an
                            // mrp of 499 gives "INR 499".
                            var formattedMrp: String? =
                                product.currency.plus(" ").plus(mrp)
                            // Comparing with true sends both false and null to the non-discount
                            // branch.
                            if(product.isDiscounted==true) {
                                findViewById<TextView>(R.id.tv_mrp).text = formattedMrp;
                                val discount = product.discountedPrice
                                val formattedDiscount: String? =
                                    product.currency.plus(" ").plus(discount)
                                findViewById<TextView>(R.id.tv_discount).text = formattedDiscount;
                                val expiryStr = product.discountExpiry
                                // A null or empty expiry starts no countdown and hides the "offer
                                // ends" label. A non-empty one is handed to the helper, which then
                                // drives onTimeChanged and onTimerFinished.
                                if(expiryStr!=null &&expiryStr.length>0) {
                                    offerCounter?.startCounter(expiryStr!!)
                                }
                                else
                                {
                                    findViewById<TextView>(R.id.label_offer_ends).visibility=View.GONE;
                                }

                            }
                            else
                            {
                                // Without a discount the MRP row is hidden, and the discount slot
                                // is relabelled "MRP: " to show the full price instead.
                                findViewById<TextView>(R.id.label_mrp).visibility=View.GONE;
                                findViewById<TextView>(R.id.tv_mrp).visibility=View.GONE;
                                findViewById<TextView>(R.id.label_offer_ends).visibility=View.GONE;
                                findViewById<TextView>(R.id.label_discount).text ="MRP: ";
                                findViewById<TextView>(R.id.tv_discount).text =formattedMrp;

                            }

                            val images = product.productImages
                            // The first image fills the large product view, and the whole list
                            // goes to the gallery below. An empty or null list leaves the large
                            // view as it was.
                            if(images!=null && images.size>0) {
                                ImageLoader.loadImageFromUrl(
                                    this,
                                    findViewById(R.id.iv_product),
                                    images.get(ZERO)
                                )
                            }
                            productImageAdapter?.images = product.productImages
                            productImageAdapter?.notifyDataSetChanged()
                            // Reviews are requested only after a product has loaded. The list is
                            // wired to a fresh adapter, and a scroll listener gets the same layout
                            // manager, so it can track the list's scroll position.
                            viewModel.fetchReviews();
                            reviewAdapter = ReviewAdapter()
                            val reviewLayoutManager =
                                LinearLayoutManager(
                                    this,
                                    LinearLayoutManager.VERTICAL, false
                                )
                            findViewById<RecyclerView>(R.id.rv_reviews).layoutManager = reviewLayoutManager
                            findViewById<RecyclerView>(R.id.rv_reviews).adapter = reviewAdapter
                            findViewById<RecyclerView>(R.id.rv_reviews).addOnScrollListener(
                                OrderActivityScrollListener(
                                    this,
                                    reviewLayoutManager
                                )
                            )
                            // OrderActivityObserver receives this activity, so review results are
                            // handled outside this class.
                            viewModel.reviewsLiveData.observe(this, OrderActivityObserver(this))
                        }
                    }
                    // The exception's string form is shown as a short toast, and the progress bar
                    // is hidden.
                    Resource.Status.ERROR -> {
                        val exception = result?.exceptionHolder;
                        findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                        AppUtils.showShortToast(this, exception.toString())
                    }

                }
            });
    }

    val viewModel: OrderViewModel get() = viewModelLazy

    companion object {
        private val TAG = OrderActivity::class.java.simpleName
        /**
         * Index of the image shown first in the large product view.
         */
        private const val ZERO = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before setContentView so the inflated layout picks up this theme.
        setTheme(R.style.DarkTheme2020)

        setContentView(R.layout.sponsored_product_details)

        // Store the screen size for later layout use
        try {
            val metrics = DisplayMetrics();
            windowManager.defaultDisplay.getMetrics(metrics)
            // AppConfig.screenHeight and AppConfig.screenWidth receive the screen height and width in
            // pixels, so any reader of these two fields gets display dimensions rather than a
            // retry count or an item limit.
            AppConfig.screenHeight = metrics.heightPixels
            AppConfig.screenWidth = metrics.widthPixels
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Created here so it exists before a discounted product arrives. setupLayout reaches it
        // through a safe call, which skips the countdown if it is still null.
        offerCounter= CountdownHelper(this);
        // The activity is passed as the click callback, so a tapped thumbnail ends up in
        // onImageClick.
        productImageAdapter = ImageAdapter(this, this)
        var productImageLayoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rv_product_images).layoutManager =
            productImageLayoutManager
        findViewById<RecyclerView>(R.id.rv_product_images).adapter = productImageAdapter
        findViewById<TextView>(R.id.tv_heading_edit_prof).text = getString(R.string.product_detail)
        // Type codes for ClickListener: 0 goes back, and 1 starts the buy flow.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(ClickListener(0,this));
        findViewById<Button>(R.id.btn_buy_now).setOnClickListener(ClickListener(1,this));
    }

    /**
     * Loads the tapped image's URL into the large product view, replacing the current picture.
     */
    override fun onImageClick(im: String) {
        ImageLoader.loadImageFromUrl(this, findViewById(R.id.iv_product), im)
    }
     /**
      * Ends the offer by reusing the non-discount layout: the MRP row is hidden, and the discount
      * slot shows "MRP: " with the full price. The product is read from viewModel.product, not
      * from the last LiveData value.
      */
     override fun onTimerFinished() {
        findViewById<TextView>(R.id.tv_offer_ends).visibility=View.GONE
        findViewById<TextView>(R.id.label_offer_ends).text = "Offer ended";
         findViewById<TextView>(R.id.label_mrp).visibility=View.GONE;
         findViewById<TextView>(R.id.tv_mrp).visibility=View.GONE;

         findViewById<TextView>(R.id.label_discount).text = "MRP: ";
         val product=viewModel.product;
         val mrp = product?.mrp
         val formattedMrp: String? =
             product?.currency.plus(" ").plus(mrp)
         findViewById<TextView>(R.id.tv_discount).text = formattedMrp;
    }

    /**
     * Receives the helper's formatted remaining time on each tick and shows it as it arrives.
     */
    override fun onTimeChanged(hms: String) {
        findViewById<TextView>(R.id.tv_offer_ends).text = hms
    }
    /**
     * The target is held as Any and cast to OrderActivity for each action. Type values other than
     * 0 and 1 do nothing.
     */
    private class ClickListener(private val type:Int,private val target:Any):View.OnClickListener
    {
        override fun onClick(v: View?) {
            when(type)
            {
                0->{
                    (target as OrderActivity).onBackPressed();
                }
                1->{
                    // A logged-in user triggers a "buy_now" event carrying the product id, and the
                    // buy button is hidden. An AddressDetailsFragment is then shown, tagged with
                    // its simple class name. A user who is not logged in is sent to the login page
                    // instead.
                    if((target as OrderActivity).isLoggedIn)
                    {
                        WebEngageEvents().logAdStopVideoEvent("buy_now",(target as OrderActivity).viewModel.productId,"");
                        (target as OrderActivity).findViewById<Button>(R.id.btn_buy_now).visibility=View.GONE;
                        var addressDetailsFragment= AddressDetailsFragment();
                        (target as OrderActivity).
                        replaceFragment(AddressDetailsFragment::class.java.simpleName,addressDetailsFragment,true,1);
                    }
                    else
                    {
                        (target as OrderActivity).openLoginPage();
                    }
                }

            }
        }
    }
}
