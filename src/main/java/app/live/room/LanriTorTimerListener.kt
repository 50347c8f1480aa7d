/*
 * Drives the co-host countdown off a repeating animation and a counter shared with the caller
 * through a Ref.IntRef, which only the repeat callback changes. Each repeat lowers the counter and
 * redraws the timer text. At the end the page flag decides whether anything happens, and if not
 * cancelled the page is put into co-host mode.
 */
package app.live.room

import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import app.cache.Cache
import app.live.agora.config.data.model.LanritorRequest
import app.live.agora.config.data.model.UserInfo
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import kotlin.jvm.internal.Ref

/**
 * Animation listener for the co-host countdown. When the countdown ends and the page flag is not
 * set, the page switches into co-host mode; each second repeat updates the timer text.
 */
class LanriTorTimerListener(private val page: LivePage, private val lanritorUsers: List<*>?, private val counter: Ref.IntRef) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    /**
     * Runs however the animation stops, so the page flag is the only thing that keeps a cancelled
     * countdown from switching roles.
     */
    override fun onAnimationEnd(animation: Animation?) {
        timber.log.Timber.tag("KickRuleAgora").i("animateLanriTor onAnimationEnd")
        if (!page.lanriTorCancelled) {
            val group = page.findCachedViewById(R.id.group_timer2) as Group
            group.setVisibility(View.GONE)
            val imageViewClose = page.findCachedViewById(R.id.iv_remove_lanritor) as ImageView
            imageViewClose.setImageResource(com.dorvovik.bolo.R.drawable.ic_cross_black)

            val imageView = page.findCachedViewById(R.id.iv_remove_lanritor) as ImageView
            imageView.setVisibility(View.VISIBLE)
            // page.clientRole must already be set; the non-null assertion throws if it is null.
            page.getRtcEngine().setClientRole(page.clientRole!!)
            // lanritorUsers must be non-null for this cast; the element type is not checked.
            page.updateLanriTorUsers(lanritorUsers as List<UserInfo?>, true)
            // Records the current user's id and profile as the followed user.
            page.viewModel.followedUser = LanritorRequest(Cache.getUserId(page), page.viewModel.getMyProfile())
            page.updateLanriTorState(true)
        }
    }

    /**
     * Example: counter 5 becomes 4, showing 4/2+1 = 3; the odd values in between leave the text
     * unchanged.
     */
    override fun onAnimationRepeat(animation: Animation?) {
        // The animation repeats twice per displayed second.
        counter.element--
        if (counter.element % 2 == 0) {
            val timerView = page.findCachedViewById(R.id.tv_timer2) as TextView
            timerView.setText((counter.element / 2 + 1).toString() + "")
        }
    }
}
