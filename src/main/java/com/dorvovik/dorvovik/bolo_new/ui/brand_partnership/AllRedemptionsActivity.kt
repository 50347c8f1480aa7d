/*
 * Shows the user's redemptions in a vertical list, reading an optional query from a deep link or a
 * "redemptions" extra. onCreate sets the theme, inflates the layout and wires the header.
 * setupLayout, an override from the base login activity, builds the adapter, scroll listener and
 * observer for a logged-in user, or opens login otherwise. Back rebuilds the profile page when
 * this activity is alone in its task.
 */
package com.dorvovik.dorvovik.bolo_new.ui.brand_partnership

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brand.details.AllRedemptionsViewModel
import app.brand.details.RedemptionAdapter
import app.brand.details.RedemptionScrollListener
import app.brand.details.RedemptionsObserver
import com.dorvovik.dorvovik.CurrentUserProfilePage
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity
import timber.log.Timber

class AllRedemptionsActivity : BaseLoginRequiredActivity(){
    companion object {
        val TAG: String = AllRedemptionsActivity::class.java.simpleName
    }
    /**
     * Created on first access and scoped to this activity, so the same instance survives
     * configuration changes.
     */
    val viewModel: AllRedemptionsViewModel by lazy {
        ViewModelProviders.of(this).get(AllRedemptionsViewModel::class.java)
    }
    /**
     * Stays null unless setupLayout runs for a logged-in user.
     */
    var adapter: RedemptionAdapter? = null
    var flag: Boolean = false
    override fun setupLayout() {
        var intent: Intent? = null
        var searchQuery: String? = null

        intent = this.intent
        if (intent.action != null) {
            val data = intent.getData()
            if (data.toString().contains("redemptions/")) {
                searchQuery = data.toString()
                    .replace("https://www.videoapp.example/redemptions/", "")
            }
        }
        if (intent.hasExtra("redemptions")) searchQuery =
            intent.getStringExtra("redemptions")

        if (isLoggedIn) {
            Timber.tag(TAG).d("onClick: logged in")
            adapter = RedemptionAdapter(this)
            val llm =
                LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            val rvShows = findViewById<RecyclerView>(R.id.rv_shows)
            rvShows.setLayoutManager(llm)
            rvShows.setAdapter(adapter)
            // The listener gets the same LinearLayoutManager instance that is set on the list.
            rvShows.addOnScrollListener(
                RedemptionScrollListener(
                    this,
                    llm
                )
            )
            // Loading starts before the observer is attached; LiveData hands its latest value to a
            // newly active observer, so a result set in between is still delivered.
            viewModel.loadRedemptions(
            )
            viewModel.redemptionsLiveData.observe(
                this,
                RedemptionsObserver(this)
            )
        } else {
            openLoginPage()
        }
    }

    override fun onBackPressed() {
        val am = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val taskInfo = am.getRunningTasks(10)
        // Only the first of up to 10 tasks is checked; when this activity is its only one, the
        // profile page is started in a cleared new task so there is somewhere to return to.
        if (taskInfo[0].numActivities == 1 && taskInfo[0].topActivity!!.className == AllRedemptionsActivity::class.java.name) {
            val myIntent = Intent(this, CurrentUserProfilePage::class.java)
            myIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(myIntent)
            finish()
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set after super.onCreate but before setContentView, so the views inflated below take
        // this theme.
        this.setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.activity_booked_shows)
        val tvHeading = findViewById<TextView>(R.id.tv_heading_edit_prof)
        tvHeading.setText(getString(R.string.all_redemptions))
        val backArrow = findViewById<ImageView>(R.id.iv_back)
        // The header arrow goes through onBackPressed so it gets the same task check as the system
        // Back.
        backArrow.setOnClickListener { onBackPressed() }
    }

    override fun onLoginSucceeded() {

    }

    override fun onLoginFailed() {

    }
}
