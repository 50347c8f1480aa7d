/*
 * Drives the brand details screen from a Resource of the brand response, writing straight into the
 * fragment's views through requireView, so it must only receive values while the fragment's view
 * exists. LOADING shows the progress overlay and hides the heading and the more icon. ERROR swaps
 * the progress overlay for not_found and shows a toast. SUCCESS fills the heading, banner, logo,
 * description, validity, price and offer title, and sets up a muted looping video player on the
 * fragment once. When the response carries a message, it hides the offer content and shows that
 * message instead.
 */
package app.brand.details

import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.brand.GetBrandResponse
import app.recharge.state.Resource
import app.ui.dialog.DateFormatter
import app.util.AppUtils
import com.dorvovik.dorvovik.R.drawable
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.Utils.AcraApplication
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory

class BrandPartnerObserver(private val fragment: BrandDetailsFragment) : Observer<Resource<GetBrandResponse>> {
    override fun onChanged(t: Resource<GetBrandResponse>?) {
        // A null Resource returns at once and leaves every view as it is; after this, t is known
        // to be non-null.
        when (t?.status ?: return) {
            Resource.Status.SUCCESS -> {
                val p = t.data

                // A SUCCESS with null data changes nothing, so the progress overlay set by LOADING
                // stays visible.
                p?.let { it ->
                    fragment.requireView().findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                    fragment.requireView().findViewById<RelativeLayout>(R.id.not_found).visibility = View.GONE
                    fragment.requireView().findViewById<ImageView>(R.id.iv_more).visibility = View.VISIBLE
                    fragment.requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).visibility = View.VISIBLE

                    // The fragment handles clicks for play/pause, full screen, mute, more and the
                    // pause overlay, and below it also listens to the player.
                    fragment.requireView().findViewById<ImageView>(R.id.play_and_pause_icon).setOnClickListener(fragment)
                    fragment.requireView().findViewById<ImageView>(R.id.iv_full_screen).setOnClickListener(fragment)
                    fragment.requireView().findViewById<ImageView>(R.id.iv_mute).setOnClickListener(fragment)
                    fragment.requireView().findViewById<ImageView>(R.id.iv_more).setOnClickListener(fragment)
                    fragment.requireView().findViewById<View>(R.id.pause_view).setOnClickListener(fragment)

                    fragment.requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).text = it.landingTitle
                    Glide.with(fragment).load(it.landingBanner).into(fragment.requireView().findViewById<ImageView>(R.id.banner_iv))

                    Glide.with(fragment).load(it.logo).into(fragment.requireView().findViewById<ImageView>(R.id.brand_logo))
                    fragment.requireView().findViewById<TextView>(R.id.description).text = it.description

                    try {
                        // The player is built only when the fragment has none, so a later SUCCESS
                        // keeps the running video even if partnerVideo differs. The activity check
                        // keeps requireActivity below from throwing.
                        if (fragment.player == null && fragment.activity != null) {
                            val proxy = AcraApplication.getProxy(fragment.requireActivity())
                            val url = it.partnerVideo
                            // The player plays the URL returned by the proxy rather than
                            // partnerVideo itself.
                            val proxyUrl = proxy.getProxyUrl(url)
                            val dataSourceFactory = DefaultDataSourceFactory(fragment.requireContext(), "videoapp")
                            val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(proxyUrl))
                            // Wrapping the source in LoopingMediaSource makes the clip restart
                            // when it ends.
                            val tag = LoopingMediaSource(mediaSource)
                            fragment.player = SimpleExoPlayer.Builder(fragment.requireActivity().applicationContext).build()
                            fragment.player?.addListener(fragment)
                            // Passing true twice resets the playback position and the player state
                            // while preparing.
                            fragment.player?.prepare(tag, true, true)
                            // Playback starts muted, so the mute icon is set to match, the play
                            // icon is hidden and the pause overlay is shown with the pause image
                            // ready.
                            fragment.player?.setVolume(0f)
                            fragment.requireView().findViewById<ImageView>(R.id.iv_mute).setImageResource(drawable.ic_mute)
                            fragment.requireView().findViewById<ImageView>(R.id.play_and_pause_icon).visibility = View.GONE
                            fragment.requireView().findViewById<View>(R.id.pause_view).visibility = View.VISIBLE
                            fragment.requireView().findViewById<ImageView>(R.id.play_and_pause_icon).setImageResource(drawable.ic_pause_video)
                            fragment.player?.setPlayWhenReady(true)
                            // Attaching the player to the PlayerView last means the view only
                            // receives a player that is already prepared and set to play.
                            fragment.requireView().findViewById<PlayerView>(R.id.simpleExoPlayer).player = fragment.player
                        }
                    } catch (e:Exception){
                        e.printStackTrace()
                    }

                    // The text reads "*Offer Validity: " followed by the formatted start date, " -
                    // " and the formatted end date.
                    val string = StringBuilder("*Offer Validity: ").append(DateFormatter.formatDate(it.startDate)).append(" - ").append(DateFormatter.formatDate(it.endDate)).toString()
                    fragment.requireView().findViewById<TextView>(R.id.validity).text = string
                    fragment.requireView().findViewById<TextView>(R.id.tv_price).text = "Price: ${it.price}"
                    fragment.requireView().findViewById<TextView>(R.id.membership).text = it.offerTitle

                    if (fragment.requireView().findViewById<Button>(R.id.btn_place_order).visibility == View.GONE){
                        fragment.requireView().findViewById<Button>(R.id.btn_place_order).visibility = View.VISIBLE
                    }

                    try {
                        // a message from the server replaces the offer details
                        if (it.message!!.isNotEmpty()){
                            fragment.requireView().findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
                            fragment.requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).visibility = View.GONE
                            fragment.requireView().findViewById<FrameLayout>(R.id.btn_place_order_fl).visibility = View.GONE
                            fragment.requireView().findViewById<ScrollView>(R.id.scroll_view).visibility = View.GONE
                            fragment.requireView().findViewById<ImageView>(R.id.brand_logo).visibility = View.GONE
                            fragment.requireView().findViewById<View>(R.id.white_background).visibility = View.GONE
                            fragment.requireView().findViewById<TextView>(R.id.old_unidentified).visibility =View.VISIBLE
                            val brand = fragment.viewModel.brandDetails
                            fragment.requireView().findViewById<TextView>(R.id.old_unidentified).text =brand?.message
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            }
            Resource.Status.LOADING -> {
                fragment.requireView().findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.not_found).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).visibility = View.GONE

            }
            // The heading and the more icon are hidden here as they are during loading, so only
            // not_found remains in place of the content.
            Resource.Status.ERROR -> {
                val error = t.exceptionHolder
                fragment.requireView().findViewById<RelativeLayout>(R.id.progress_bar).visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.not_found).visibility = View.VISIBLE
                fragment.requireView().findViewById<ImageView>(R.id.iv_more).visibility = View.GONE
                fragment.requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).visibility = View.GONE
                AppUtils.showShortToast(fragment.context, "Please Try Again")
            }
        }
    }

}
