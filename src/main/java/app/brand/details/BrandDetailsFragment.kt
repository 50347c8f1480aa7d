/*
 * Shows a brand offer screen with an embedded ExoPlayer video, its controls, and a menu for
 * sharing and viewing terms. onViewCreated fills a LiveData from the activity-scoped view model's
 * details, or from a Paper-stored copy plus a coroutine refresh, and hands it to
 * BrandPartnerObserver. Player callbacks start a Handler loop that redraws the progress bar and
 * timers about once per second, and swap the play/pause icon. All view lookups go through
 * findCachedView, whose map is cleared in onDestroyView. The paused flag set by onPause and
 * onResume is what the progress loop reads to stop playback.
 */
package app.brand.details

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.viewModelScope
import app.base.ThemedFragment
import app.brand.GetBrandResponse
import app.cache.Cache
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import app.ui.dialog.ShareHelper
import app.model.AppConfig
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dorvovik.dorvovik.R
import io.paperdb.Paper
import java.util.HashMap
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData
import logging.core.LogFactory
import app.analytics.WebEngageEvents

class BrandDetailsFragment : ThemedFragment(), Player.EventListener, View.OnClickListener,
    ShareHelper.ShareCallback {

    /**
     * Scoped to the activity, so brand id, source and details are shared with other fragments of
     * that activity and outlive this fragment's view.
     */
    val viewModel: BrandViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(
            BrandViewModel::class.java
        )
    }
    /**
     * True while the player frame is stretched to screen height; toggleFullScreen and the
     * full-screen button both read it to pick the opposite state.
     */
    private var fullScreen: Boolean = false
    var player: SimpleExoPlayer? = null
    private var paused: Boolean = false
    /**
     * Created on the first ready-state callback and then reused, so later ready callbacks only
     * post the same runnable again.
     */
    private var progressHandler: Handler? = null
    private var progressRunnable: Runnable? = null
    /**
     * Created on first lookup; maps a view id to the view found under the current root.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Switches between two layouts: it hides the order button, background, top bar, logo and both
     * player rows and sets the player frame to AppConfig.screenHeight, or it restores them with a
     * 190 dp frame height. fullScreen flips only after every step has succeeded.
     */
    fun toggleFullScreen() {
        try {
            if (fullScreen) {
                findCachedView<FrameLayout>(R.id.btn_place_order_fl)!!.isVisible = true
                findCachedView<View>(R.id.white_background)!!.isVisible = true
                findCachedView<RelativeLayout>(R.id.top_bar)!!.isVisible = true
                findCachedView<ImageView>(R.id.brand_logo)!!.isVisible = true
                findCachedView<LinearLayout>(R.id.upper_player_ll)!!.isVisible = true
                findCachedView<LinearLayout>(R.id.bottom_player_ll)!!.isVisible = true
                var params: ViewGroup.LayoutParams? =
                    findCachedView<RelativeLayout>(R.id.player_frame)?.layoutParams
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Converts dp to pixels: at density 2.0 this gives 190 * 2.0 = 380 px, and at 2.75
                // it gives 522.5, truncated to 522.
                params?.height =
                    (190 * requireActivity().applicationContext.resources.displayMetrics.density).toInt()
                // Assigning layoutParams back is what requests a new layout; changing the fields
                // alone does not.
                findCachedView<RelativeLayout>(R.id.player_frame)!!.layoutParams = params
                fullScreen = false
            } else {

                findCachedView<FrameLayout>(R.id.btn_place_order_fl)!!.isVisible = false
                findCachedView<View>(R.id.white_background)!!.isVisible = false
                findCachedView<RelativeLayout>(R.id.top_bar)!!.isVisible = false
                findCachedView<ImageView>(R.id.brand_logo)!!.isVisible = false
                findCachedView<LinearLayout>(R.id.upper_player_ll)!!.isVisible = false
                findCachedView<LinearLayout>(R.id.bottom_player_ll)!!.isVisible = false
                var params: ViewGroup.LayoutParams? =
                    findCachedView<RelativeLayout>(R.id.player_frame)!!.layoutParams
                params?.width = ViewGroup.LayoutParams.MATCH_PARENT
                params?.height = AppConfig.screenHeight
                findCachedView<RelativeLayout>(R.id.player_frame)!!.layoutParams = params
                fullScreen = true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Dispatches by view id; a null view or an unlisted id does nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.play_and_pause_icon -> {
                // Pauses only when ready and set to play; in any other state, such as buffering,
                // it asks to play.
                player?.run {
                    // 3 is the player's ready state
                    setPlayWhenReady(!(playbackState == 3 && playWhenReady))
                }
            }
            // Tapping the overlay only reveals the play/pause icon and leaves playback unchanged.
            R.id.pause_view -> {
                findCachedView<ImageView>(R.id.play_and_pause_icon)!!.isVisible = true
            }
            // A volume of exactly 0 restores full volume 1, and any other volume mutes; with no
            // player, the else branch still swaps the icon.
            R.id.iv_mute -> {
                val current = player
                if (current != null && current.volume == 0f) {
                    findCachedView<ImageView>(R.id.iv_mute)!!.setImageResource(R.drawable.ic_bi_volume_mute_fill)
                    player?.setVolume(1f)
                } else {
                    current?.setVolume(0f)
                    findCachedView<ImageView>(R.id.iv_mute)!!.setImageResource(R.drawable.ic_mute)
                }
            }
            // Only requests an orientation change; this branch neither calls toggleFullScreen nor
            // changes fullScreen.
            R.id.iv_full_screen -> {
                if (fullScreen) {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                } else {
                    activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
            R.id.iv_more -> {
                // The themed wrapper gives the popup a dark style without changing the fragment's
                // theme; it is anchored at the more icon.
                val popupMenu = PopupMenu(
                    ContextThemeWrapper(requireContext(), R.style.popup_menu_dark),
                    findCachedView<ImageView>(
                        R.id.iv_more
                    )!!
                )
                popupMenu.menuInflater.inflate(
                    R.menu.menu_terms_and_share, popupMenu.menu
                )

                // Returns true for every item, so the click counts as consumed even for ids not
                // matched below.
                popupMenu.setOnMenuItemClickListener {
                    when (it.itemId) {
                        R.id.share -> {
                            WebEngageEvents().logBrandPartnerEvent(
                                "share", viewModel.brandId, viewModel.source
                            )
                            val url2 = "https://www.fanora.example/brands/${
                                viewModel.brandId
                            }"

                            // A null brandName or offerTitle is appended as the text "null".
                            val share_string = StringBuilder("Hey, ")
                                .append(viewModel.brandDetails?.brandName)
                                .append(" is offering ")
                                .append(viewModel.brandDetails?.offerTitle)
                                .append(" for a limited time period in association with Fanora! \n\n")
                                .append("Checkout the link to claim your Steal Deal with Fanora before it's sold out!\n")
                                .append(url2)

                            // Passes this fragment as the ShareCallback, whose onShareTarget is
                            // empty, so the chosen target is not acted on here.
                            ShareHelper.shareImageView(
                                activity, share_string.toString(),
                                findCachedView<ImageView>(R.id.banner_iv),
                                viewModel.brandId.toString(), this
                            )

                        }
                        R.id.terms -> {
                            WebEngageEvents().logBrandPartnerEvent(
                                "tnc", viewModel.brandId, viewModel.source
                            )
                            // Pauses the video so it does not keep playing under the terms screen.
                            player?.setPlayWhenReady(false)
                            val termsFragment = TermsFragment()
                            termsFragment.terms = viewModel.brandDetails?.termsAndConditions
                            LogFactory.getLogger(termsFragment.TAG)
                                .debug("setTerms: terms = %s",
                                    termsFragment.terms)
                            openFragment(
                                TermsFragment::class.java.simpleName,
                                termsFragment,
                                true,
                                1
                            )
                        }
                    }
                    true
                }
                popupMenu.show()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflating through a cloned inflater with this wrapper applies the dark theme to this
        // layout only, not to the activity.
        val contextThemeWrapper: Context =
            ContextThemeWrapper(activity, R.style.DarkTheme2020)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        LogFactory.getLogger(TAG).debug("onCreateView: ")
        return localInflater.inflate(R.layout.activity_brand, container, false)
    }

    /**
     * Cached views belong to the destroyed hierarchy, so the map is emptied and the next lookup
     * searches the new root.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    /**
     * Read by the progress loop, which pauses the player on its next tick while this is true.
     */
    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        LogFactory.getLogger(TAG).debug("onViewCreated: ")

        // Fires each time the view is created, including on return from the back stack.
        WebEngageEvents().logBrandPartnerEvent(
            "brand_details_viewed", viewModel.brandId, viewModel.source
        )

        findCachedView<ImageView>(R.id.iv_back)!!.setOnClickListener(
            BrandClickListener(0, this)
        )
        val brandViewModel = viewModel
        // A new LiveData for each view; since it is observed with viewLifecycleOwner, only the
        // latest value set before observe is delivered once the view is active.
        val brandPartnership = MutableLiveData<Resource<GetBrandResponse>>()
        val brandDetails = brandViewModel.brandDetails
        // When details are already in the view model, they are shown directly with no stored read
        // or refresh.
        if (brandDetails == null) {
            // show the stored copy first, then refresh it
            Paper.init(brandViewModel.getApplication())
            // The key joins the prefix and the id; brandId 42 reads "brand_partnership_42". With
            // nothing stored, LOADING is shown until the coroutine delivers.
            val storedResponse: GetBrandResponse? =
                Paper.book().read("brand_partnership_" + brandViewModel.brandId.toString())
            LogFactory.getLogger(Cache.TAG).debug("getBrandResponse: " + storedResponse)
            if (storedResponse == null) {
                brandPartnership.setValue(Resource(Status.LOADING, null, null, null, null))
            } else {
                brandPartnership.setValue(Resource(Status.SUCCESS, storedResponse, null, null, null))
            }
            // Runs in the view model's scope, which outlives this fragment's view.
            brandViewModel.viewModelScope.launch {
                brandViewModel.getBrandDetailsCoroutine(brandPartnership)
            }
        } else {
            brandPartnership.setValue(Resource(Status.SUCCESS, brandDetails, null, null, null))
        }
        brandPartnership.observe(viewLifecycleOwner, BrandPartnerObserver(this))
        findCachedView<Button>(R.id.btn_place_order)!!.setOnClickListener(BrandClickListener(1, this))
    }

    override fun onPlayerError(error: ExoPlaybackException) {
    }

    /**
     * Each transition into the ready state posts the loop at once with zero delay.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // 3 is the player's ready state
        if (playbackState == 3) {
            if (progressHandler == null) {
                progressHandler = Handler()
            }

            if (progressRunnable == null) {
                // Every run first removes its own pending posts, so repeated ready callbacks do
                // not stack parallel loops.
                progressRunnable = object : Runnable {
                    override fun run() {
                        // With the fragment paused and a player present, it stops the loop and
                        // pauses playback; this runnable does not reschedule itself after that.
                        if (paused) {
                            if (player != null) {
                                progressHandler?.removeCallbacks(progressRunnable!!)
                                player?.setPlayWhenReady(false)
                                return
                            }
                        }
                        progressHandler?.removeCallbacks(progressRunnable!!)
                        if (player != null) {
                            // The loop reposts only while timer_progress is found, so once the
                            // fragment has no view, the lookup returns null and ticking stops.
                            if (findCachedView<ProgressBar>(R.id.timer_progress) != null) {
                                val totalDuration: Long = player!!.duration
                                val currentDuration: Long = player!!.currentPosition
                                // Example: a duration of 125000 ms is 125 s, shown as "02:05"; a
                                // position of 61500 ms is 61 s, shown as "01:01". The bar itself
                                // uses milliseconds cast to Int.
                                val video_length_sec = totalDuration / 1000
                                val current_sec = currentDuration / 1000

                                findCachedView<ProgressBar>(R.id.timer_progress)!!.progress =
                                    currentDuration.toInt()
                                findCachedView<ProgressBar>(R.id.timer_progress)!!.max =
                                    totalDuration.toInt()
                                findCachedView<TextView>(R.id.ending_timer)!!.text = String.format(
                                    "%02d:%02d",
                                    (video_length_sec / 60).toInt(),
                                    (video_length_sec % 60).toInt()
                                )
                                findCachedView<TextView>(R.id.starting_timer)!!.text = String.format(
                                    "%02d:%02d",
                                    (current_sec / 60).toInt(),
                                    (current_sec % 60).toInt()
                                )
                                progressHandler?.postDelayed(progressRunnable!!,
                                    PROGRESS_UPDATE_INTERVAL.toLong())
                            }
                        }
                    }
                }
            }
            progressHandler!!.postDelayed(
                progressRunnable!!,
                0
            )
        }

    }

    /**
     * Exceptions, including missing views under !!, are logged rather than thrown back into the
     * player callback.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        try {
            if (isPlaying) {
                findCachedView<ImageView>(R.id.play_and_pause_icon)!!.isVisible = false
                findCachedView<View>(R.id.pause_view)!!.isVisible = true
                findCachedView<ImageView>(R.id.play_and_pause_icon)!!.setImageResource(R.drawable.ic_pause_video)
            } else {
                findCachedView<View>(R.id.pause_view)!!.isVisible = false
                WebEngageEvents().logBrandPartnerEvent("video_play", viewModel.brandId, viewModel.source)
                findCachedView<ImageView>(R.id.play_and_pause_icon)!!.setImageResource(R.drawable.ic_play_video)
            }
        } catch (e: Exception) {
            LogFactory.getLogger(TAG).error(("onIsPlayingChanged " + e.toString()))
        }

    }

    override fun onShareTarget(medium: String) {
    }

    companion object {
        /**
         * Delay in milliseconds between progress loop ticks.
         */
        const val PROGRESS_UPDATE_INTERVAL: Int = 1000
        val TAG: String = BrandDetailsFragment::class.java.simpleName
    }

    /**
     * Returns the cached view or searches the fragment's root and caches the result; it returns
     * null when the fragment has no view. A stored null reads as missing, so it is searched again
     * on the next call. Because of erasure, a wrong T fails with ClassCastException where the
     * caller uses the result, not here.
     */
    fun <T : View> findCachedView(id: Int): T? {
        if (this.viewCache == null) this.viewCache =
            HashMap<Int, View?>()
        var viewCache = viewCache!!
        var view: View? = viewCache[id]
        if (view == null) {
            val root = this.view ?: return null
            view = root.findViewById(id)
            viewCache[id] = view
        }
        @Suppress("UNCHECKED_CAST")
        return view as T?
    }

    /**
     * The index picks the action: 0 goes back, and 1 logs the buy event and opens the summary
     * screen. target is cast to BrandDetailsFragment in both cases.
     */
    class BrandClickListener(private val index: Int, private val target: Any) : View.OnClickListener {
        override fun onClick(view: View?) {
            when (index) {
                0 -> {
                    val brandDetailsFragment = target as BrandDetailsFragment
                    brandDetailsFragment.activity?.onBackPressed()
                }
                1 -> {
                    val fragment = target as BrandDetailsFragment
                    WebEngageEvents().logBrandPartnerEvent(
                        "buy_now",
                        fragment.viewModel.brandId,
                        fragment.viewModel.source
                    )

                    // Only when a player exists, playback stops and the play icon is shown before
                    // the summary screen opens.
                    fragment.player?.let {
                        it.setPlayWhenReady(false)
                        fragment.findCachedView<ImageView>(R.id.play_and_pause_icon)!!.isVisible = true
                    }
                    fragment.openFragment(
                        CalleTroSummaryFragment::class.java.simpleName,
                        CalleTroSummaryFragment(),
                        true,
                        1
                    )
                }
                else -> throw NullPointerException()
            }
        }
    }

}
