/*
 * Shows the details of one bookable event. The event comes either as a serialized extra or from a
 * deep-link URL, in which case only the trailing id is known and the view model fetches the rest.
 * Either way, the view model's result LiveData decides which views are shown and fills them in.
 * Click listeners handle back, share, register and opening the creator's profile. All of them read
 * viewModel.selectedEvent, so they see whatever event was last set. onSubmit forwards a name and
 * email, with that event, to the slot page.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings.event_details

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.dorvovik.dorvovik.ProfilePage
import com.dorvovik.dorvovik.R
import app.analytics.WebEngageEvents
import com.dorvovik.dorvovik.base.BaseLoginRequiredActivity
import app.event.GetEventsResponse
import app.recharge.state.Resource
import app.bookings.eventdetails.EventDetailsViewModel
import app.bookings.eventdetails.SessionPromptObserver
import com.dorvovik.dorvovik.bolo_new.ui.bookings.available_slots.AvailableSlotPage
import app.ui.dialog.DateFormatter
import app.ui.dialog.DialogUtils
import app.ui.dialog.ImageLoader
import app.ui.dialog.ShareHelper
import app.util.AppUtils
import de.hdodenhof.circleimageview.CircleImageView
import app.util.json.JsonUtils

class EventDetailsActivity : BaseLoginRequiredActivity(), DialogUtils.SubmitListener,
    ShareHelper.ShareCallback {
    companion object {
        val TAG = EventDetailsActivity::class.java.simpleName
    }

    /**
     * ViewModelProviders scopes the view model to this activity, so the selected event and result
     * survive configuration changes; lazy delays the lookup until first use.
     */
    val viewModel by lazy {
        ViewModelProviders.of(this).get(EventDetailsViewModel::class.java)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme must be set before setContentView, or the layout inflates with the previous
        // theme.
        setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.activity_event_details)
        findViewById<TextView>(R.id.tv_heading_edit_prof).text = getString(R.string.details)
        // The integer passed to each listener picks its branch in
        // EventDetailsClickListener.onClick.
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(EventDetailsClickListener(0))
        findViewById<ImageView>(R.id.iv_share).setOnClickListener(EventDetailsClickListener(1))
        findViewById<Button>(R.id.btn_register).setOnClickListener(
            EventDetailsClickListener(2)
        )
    }

    override fun setupLayout() {
        // A full event object in the extras takes priority; the URL path is read only when that
        // extra is absent.
        if (intent != null && intent.hasExtra("event_object")) {
            viewModel.setEvent(intent.getSerializableExtra("event_object") as GetEventsResponse)
        } else {
            if (intent != null && intent.action != null) {
                val data = intent.data
                if (data.toString().contains("events/")) {
                    // Strips the fixed https prefix, leaving the id. For example, ".../events/42"
                    // gives "42" and then 42L. Any other host or scheme leaves the whole URL, so
                    // toLong throws, the catch logs it and no fetch happens.
                    var id = data.toString().replace("https://www.shortvideos.example/events/", "")
                    try {
                        // An empty id after stripping becomes "0", so the bare events URL still
                        // parses and fetches event 0.
                        if (id == "") id = "0"
                        timber.log.Timber.tag(TAG).e("event id=$id")
                        viewModel.selectedEvent = GetEventsResponse(id = id.toLong())
                        viewModel.fetchEventDetails()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        try {
            // With no event set by either branch above, the !! throws; the catch only logs it, so
            // the screen still sets up but no view event is recorded.
            JsonUtils.logBookingEvent(application, "event_view", viewModel.selectedEvent?.id!!)
        } catch (e: Exception) {
            timber.log.Timber.tag(TAG).e("handleIntent $e")
        }
        findViewById<CircleImageView>(R.id.iv_profile).setOnClickListener(this.DetailsClickListener())
        // A null result, or a status with no branch, leaves every view unchanged.
        viewModel.result.observe(this, Observer { result ->
            when (result?.status) {
                Resource.Status.SUCCESS -> {
                    val eventsResponse = result.data
                    // Success with no data switches to the empty state and hides the card,
                    // register button and progress bar.
                    if (eventsResponse == null) {
                        findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                        findViewById<ScrollView>(R.id.card_event).visibility = View.GONE
                        findViewById<Button>(R.id.btn_register).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    } else {
                        findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                        findViewById<ScrollView>(R.id.card_event).visibility = View.VISIBLE
                        findViewById<Button>(R.id.btn_register).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.tv_title).isSelected = true
                        findViewById<TextView>(R.id.tv_title).text = eventsResponse.title
                        findViewById<TextView>(R.id.tv_price).text =
                            (getString(R.string.rs) + eventsResponse.price)
                        // Only the first slot is used for the date range. A null or empty slot
                        // list makes both ends format a null time.
                        val estIST = DateFormatter.format(eventsResponse.slots?.firstOrNull()?.end_time)
                        var stdIST = DateFormatter.format(eventsResponse.slots?.firstOrNull()?.start_time)
                        try {
                            // Compares the second comma-separated piece of both formatted times.
                            // When they match, the start keeps only its first piece. For example,
                            // "A, X" and "B, X" become "A - B, X". A string without ", " throws on
                            // index 1, which is logged, and the full range is shown.
                            if (estIST.split(", ")[1] == stdIST.split(", ")[1]) stdIST =
                                stdIST.split(", ")[0]
                        } catch (e: Exception) {
                            timber.log.Timber.tag(TAG).e("setViews $e")
                        }
                        findViewById<TextView>(R.id.tv_date_range).text =
                            stdIST + " - " + estIST
                        ImageLoader.loadImageFromUrl(
                            this@EventDetailsActivity,
                            findViewById(R.id.iv_banner),
                            eventsResponse.banner_img_url
                        )
                        ImageLoader.loadImageFromUrl(
                            this@EventDetailsActivity,
                            findViewById(R.id.iv_profile),
                            eventsResponse.profile_pic_img_url
                        )
                        // The @ prefix is added only for a non-empty username; otherwise the view
                        // keeps its existing text.
                        if (eventsResponse.creator_username != null && eventsResponse.creator_username.length > 0) {
                            findViewById<TextView>(R.id.tv_creator_user_name).text =
                                "@" + eventsResponse.creator_username
                        }
                        findViewById<TextView>(R.id.tv_language).text =
                            eventsResponse.event_language
                        findViewById<TextView>(R.id.tv_category).text =
                            eventsResponse.event_category
                        // Only an exact empty string hides the group. A null bio is not equal to
                        // "" and so still shows it.
                        if (eventsResponse.creator_bio != "") {
                            findViewById<Group>(R.id.group_about_me).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_about_me).text =
                                eventsResponse.creator_bio
                        } else findViewById<Group>(R.id.group_about_me).visibility = View.GONE
                        if (eventsResponse.description != "") {
                            findViewById<Group>(R.id.group_desc).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_desc).text = eventsResponse.description
                        } else findViewById<Group>(R.id.group_desc).visibility = View.GONE
                        findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    }
                }
                // Errors hide the spinner and show the holder's text in a short toast; the
                // previous content stays as it was.
                Resource.Status.ERROR -> {
                    val exceptionHolder = result.exceptionHolder
                    findViewById<ProgressBar>(R.id.pb).visibility = View.GONE
                    AppUtils.showShortToast(this@EventDetailsActivity, exceptionHolder.toString())
                }
                // This status is handled with no UI change.
                Resource.Status.STOP_PROGRESS_BAR -> {
                }
            }
        })
    }

    inner class DetailsClickListener : View.OnClickListener {
        override fun onClick(v: View?) {
            timber.log.Timber.tag(TAG).i("navigateToProfile %s", viewModel.selectedEvent?.creator_id)
            // Inside apply, this is the nullable creator id. Only a value equal to 0 stops
            // navigation; null is not equal to 0L, so the profile page still opens.
            viewModel.selectedEvent?.creator_id.apply {
                if (this != 0L)
                    startActivity(
                        Intent(
                            this@EventDetailsActivity,
                            ProfilePage::class.java
                        ).putExtra("user_id", viewModel.selectedEvent?.creator_id)
                    )
            }
        }
    }

    // 0 = back, 1 = share, 2 = register
    inner class EventDetailsClickListener(val id: Int) : View.OnClickListener {
        /**
         * Ids other than 0, 1 and 2 throw; onCreate only creates these three.
         */
        override fun onClick(v: View?) {
            when (this.id) {
                0 -> finish()
                1 -> {
                    val url =
                        "https://www.shortvideos.example/events/" + viewModel.selectedEvent?.id
                    var creatorName = viewModel.selectedEvent?.creator_name
                    // Only an empty, non-null creator name falls back to the @username form; a
                    // null name is left as is.
                    if (creatorName != null && creatorName.isEmpty()) {
                        creatorName = "@" + viewModel.selectedEvent?.creator_username
                    }
                    val shareText = "Hey! " +
                            creatorName + " has only a few slots left for the session '" +
                            viewModel.selectedEvent?.title +
                            "'. Go book your session now before it's full! Check out the session details in the link - " + url
                    // The activity is passed both as context and as the ShareCallback;
                    // onShareTarget ignores the result.
                    ShareHelper.shareImageView(
                        this@EventDetailsActivity,
                        shareText,
                        findViewById(R.id.iv_banner),
                        viewModel.selectedEvent?.id.toString(),
                        this@EventDetailsActivity
                    )
                }
                2 -> {
                    // Both analytics calls run before the login check, so clicks by logged-out
                    // users are counted too.
                    WebEngageEvents().logEventRegisterClick(viewModel.selectedEvent)
                    try {
                        JsonUtils.logBookingEvent(application,
                            "event_register_click",
                            viewModel.selectedEvent?.id!!)
                    } catch (e: Exception) {
                        timber.log.Timber.tag(TAG).e("btn_register $e")
                    }
                    if (isLoggedIn) {
                        timber.log.Timber.tag(TAG).d("onClick: logged in")
                        // The observer is bound to this activity's lifecycle; each click registers
                        // another one on whatever the call returns.
                        viewModel.checkUserNameExists().observe(
                            this@EventDetailsActivity,
                            SessionPromptObserver(this@EventDetailsActivity)
                        )
                    } else openLoginPage()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Called through DialogUtils.SubmitListener; it simply forwards to openAvailableSlots.
     */
    override fun onSubmit(name: String, email: String) {
        openAvailableSlots(name, email)
    }

    /**
     * The name and email may be null. The event extra is whatever is selected at click time,
     * possibly one holding only an id if details never loaded.
     */
    fun openAvailableSlots(name: String?, email: String?) {
        startActivity(
            Intent(this@EventDetailsActivity, AvailableSlotPage::class.java)
                .putExtra("event_object", viewModel.selectedEvent)
                .putExtra("name", name)
                .putExtra("email", email)
        )
    }

    /**
     * Share results are not acted on.
     */
    override fun onShareTarget(medium: String?) {}

    /**
     * This screen takes no action after login succeeds, so the user must tap register again.
     */
    override fun onLoginSucceeded() {}

    override fun onLoginFailed() {}

}
