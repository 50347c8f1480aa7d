/*
 * Hosts a BrandDetailsFragment for one brand. The brand id and landing source come from string
 * extras or from a brands deep link, and are stored on the activity's BrandViewModel before the
 * fragment is added. onCreate also records the screen size in AppConfig. Orientation changes set
 * isLandscape and ask the fragment to toggle full screen. Back from landscape only requests
 * portrait; otherwise it pops the back stack, or finishes when one entry is left.
 */
package com.dorvovik.dorvovik.bolo_new.ui.brand_partnership

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import androidx.lifecycle.ViewModelProviders
import app.brand.details.BrandDetailsFragment
import app.brand.details.BrandViewModel
import app.model.AppConfig
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity
import timber.log.Timber

class BrandPage : BaseLoginRequiredActivity(){
    companion object {
        val TAG: String = BrandPage::class.java.simpleName
    }
    var contentFragment: BrandDetailsFragment? = null
    /**
     * Written only by onConfigurationChanged; it lets Back leave landscape before navigating.
     */
    private var isLandscape: Boolean = false
    private val viewModel: BrandViewModel by lazy {
        ViewModelProviders.of(this).get(BrandViewModel::class.java)
    }
    override fun setupLayout() {

    }

    override fun onBackPressed() {
        if (isLandscape) {
            // If the rotation is delivered to onConfigurationChanged, that clears isLandscape and
            // toggles full screen again, so the next Back navigates.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            return
        }
        getSupportFragmentManager().let {
            // With a single back stack entry the activity finishes instead of popping it;
            // otherwise the top entry is popped.
            if(it.getBackStackEntryCount() == 1){
                finish()
            }else {
                getSupportFragmentManager().popBackStack()
            }
        }

    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        Timber.tag(TAG).d("config changed")
        super.onConfigurationChanged(newConfig)
        // Nothing is done until onCreate has created the fragment.
        if (contentFragment != null) {
            when (newConfig.orientation) {
                Configuration.ORIENTATION_LANDSCAPE -> {
                    isLandscape = true
                    // toggleFullScreen takes no argument, so both orientations call it and rely on
                    // the changes alternating.
                    contentFragment?.toggleFullScreen()
                    Timber.tag(TAG).d("Landscape")
                }
                Configuration.ORIENTATION_PORTRAIT -> {
                    isLandscape = false
                    contentFragment?.toggleFullScreen()
                    Timber.tag(TAG).d("Portrait")
                }
                else -> Timber.tag(TAG).w("other: " + newConfig.orientation)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.page_brand)

        try {
            // Screen pixels are stored globally in AppConfig; a failure is only printed and setup
            // continues.
            val displaymetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displaymetrics)
            AppConfig.screenHeight = displaymetrics.heightPixels
            AppConfig.screenWidth = displaymetrics.widthPixels
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // On the extra path, -1 is kept when the extra is null, empty or not a number, and it is
        // still assigned to the view model.
        var brandId: Long = -1L
        if (intent != null && intent.hasExtra("brand_id")) {
            try {
                if (getIntent().getStringExtra("brand_id") != null && getIntent().getStringExtra(
                        "brand_id"
                    ) != ""
                ) {
                    // Example: extra "42" gives 42L; "abc" makes toLong throw, which is caught and
                    // logged below.
                    brandId = getIntent().getStringExtra("brand_id")?.toLong()!!
                }
            } catch (e: Exception) {
                Timber.tag(TAG).e("handleIntent " + e)
            }
            viewModel.brandId = brandId
            if (getIntent().getStringExtra("landing_source") != null && getIntent().getStringExtra(
                    "landing_source"
                ) != ""
            ) {
                viewModel.source = getIntent().getStringExtra("landing_source")
            }
        } else {
            // open directly from url
            if (intent != null && intent.action != null) {
                val data = intent.data
                if (data.toString().contains("brands/")) {
                    // Whatever follows the fixed brands URL prefix is taken as the id: a link
                    // ending in brands/7 gives "7", and the bare prefix gives "", mapped to "0".
                    var id = data.toString().replace("https://www.videoapp.example/brands/", "")
                    try {
                        if (id == "") {
                            id = "0"
                        }
                        Timber.tag(TAG).i("handleIntent brand id=$id")
                        // A remainder that is not a plain number, such as one with extra path
                        // segments or a query, makes valueOf throw and leaves the view model's
                        // brandId unchanged.
                        viewModel.brandId = java.lang.Long.valueOf(id)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        // Kept in contentFragment so onConfigurationChanged can reach it.
        contentFragment = BrandDetailsFragment()
        replaceFragment(
            BrandDetailsFragment::class.java.simpleName,
            contentFragment!!,
            true,
            1
        )
    }

    override fun onLoginSucceeded() {

    }

    override fun onLoginFailed() {

    }
}
