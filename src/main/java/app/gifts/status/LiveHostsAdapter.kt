/*
 * Shows a list of LanritorRequest entries as rows with an avatar, a name, a follower count, an
 * optional badge and a follow button. RecyclerView calls onBindViewHolder, which hands the
 * position to HostViewHolder.bindPosition; that method clears the row and then fills it from
 * items. The AdapterListener supplies each row's initial follow state and receives item clicks and
 * follow actions. A follow tap updates the row on screen first, including a locally bumped
 * follower count, and only then notifies the listener.
 */
package app.gifts.status

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseVideoViewHolder
import app.cache.Cache
import app.live.agora.config.data.model.LanritorRequest
import app.ui.dialog.ImageLoader
import app.util.helpers.isNumeric
import com.dorvovik.bolo.R
import timber.log.Timber

class LiveHostsAdapter(
    private val context: Context,
    private val listener: AdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * No setter here calls a notify method, so code that assigns a new list must refresh the
     * adapter itself.
     */
    var items: List<LanritorRequest> = ArrayList()

    /**
     * Every view is looked up once per inflated row and reused each time the row is recycled.
     */
    inner class HostViewHolder(itemView: View) : BaseVideoViewHolder(itemView) {
        val profileImage: ImageView = itemView.findViewById(R.id.iv_profile)
        val starBadge: ImageView = itemView.findViewById(R.id.iv_star)
        val nameView: TextView = itemView.findViewById(R.id.tv_name)
        val followersView: TextView = itemView.findViewById(R.id.tv_followers)
        val acceptButton: TextView = itemView.findViewById(R.id.tv_accept)

        // Blanks every field so a recycled row never shows the previous entry while a new image
        // loads.
        override fun updateView() {
            Timber.tag(TAG).d("ViewHolder clear ")
            profileImage.setImageDrawable(null)
            starBadge.setImageDrawable(null)
            nameView.text = ""
            followersView.text = ""
            acceptButton.text = ""
        }

        // Clears the row before filling it, so any field left unset below stays empty rather than
        // stale.
        override fun bindPosition(position: Int) {
            this.position = position
            updateView()
            val item = items[position]
            Timber.tag(TAG).d("ViewHolder onBind %s", item.userId)

            // A null or empty picture falls back to the bundled placeholder.
            if (item.rtmUser.profilePicture != null && item.rtmUser.profilePicture.isNotEmpty())
                ImageLoader.loadImageFromUrl(context, profileImage, item.rtmUser.profilePicture)
            else
                profileImage.setImageResource(R.drawable.ic_profile_red)

            val user = item.rtmUser

            nameView.text = user.name

            followersView.text = "${user.follower_count} Followers"

            // The first matching flag wins: business, then superstar, then popular. A user who is
            // both superstar and popular gets super_star. Hiding the badge in the else branch
            // matters because a recycled row may have left it visible.
            when {
                user.isBusiness -> {
                    starBadge.visibility = View.VISIBLE
                    starBadge.setImageResource(R.drawable.bluetick)
                }
                user.isSuperstar -> {
                    starBadge.visibility = View.VISIBLE
                    starBadge.setImageResource(R.drawable.super_star)
                }
                user.isPopular -> {
                    starBadge.visibility = View.VISIBLE
                    starBadge.setImageResource(R.drawable.redtick)
                }
                else -> starBadge.visibility = View.GONE
            }

            // The lambda captures this bind's item, so a click reports the entry the row showed
            // when it was bound.
            itemView.setOnClickListener { listener.onItemClicked(item) }

            // No follow button for the signed-in user's own entry
            if (Cache.getUserId(context) == item.userId) {
                // The user's own entry hides the button, so that row never calls acceptLanritor.
                acceptButton.visibility = View.GONE
            } else {
                acceptButton.visibility = View.VISIBLE
                // A local variable seeded once per bind from the listener. The click lambda
                // captures it, so after the first tap further taps on the same bound row do
                // nothing.
                var following = listener.isLanritor(item)
                applyFollowStyle(following, acceptButton)
                acceptButton.setOnClickListener {
                    if (!following) {
                        following = true
                        applyFollowStyle(following, acceptButton)
                        Toast.makeText(context, "Followed", Toast.LENGTH_SHORT).show()
                        // The stored count is a string. Empty becomes "1", and "41" becomes "42".
                        // A value that isNumeric rejects is left unchanged. The item itself is
                        // changed, so a later rebind shows the new count.
                        if(item.rtmUser.follower_count.isEmpty()) {
                            item.rtmUser.follower_count = "1"
                        } else if(item.rtmUser.follower_count.isNotEmpty() && isNumeric(item.rtmUser.follower_count)){
                            item.rtmUser.follower_count = ((item.rtmUser.follower_count.toLong())+1).toString()
                        }
                        followsText(item)
                        // The listener is told only after the row has switched to the Following
                        // style.
                        listener.acceptLanritor(item)
                    }
                }
            }

        }

        private fun followsText(item: LanritorRequest) {
            followersView.text = "${item.rtmUser.follower_count} Followers"
        }
    }

    /**
     * The hosting screen implements this interface. isLanritor is queried once per bind to set the
     * button's starting state.
     */
    interface AdapterListener {
        fun onItemClicked(lanritorRequest: LanritorRequest)
        fun acceptLanritor(lanritorRequest: LanritorRequest)
        fun isLanritor(lanritorRequest: LanritorRequest): Boolean
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_request, parent, false)
        return HostViewHolder(view)
    }

    /**
     * Every holder made by onCreateViewHolder is a HostViewHolder, which extends
     * BaseVideoViewHolder, so the cast holds.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseVideoViewHolder).bindPosition(position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Sets text, colour and outline together for the two states. The dialog's join button reuses
     * the same green and blue resources.
     */
    private fun applyFollowStyle(following: Boolean, view: TextView) {
        if (following) {
            view.text = "Following"
            view.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.credit_green,
                    context.theme
                )
            )
            view.background =
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.outline_green,
                    context.theme
                )
        } else {
            view.text = "Follow"
            view.setTextColor(
                ResourcesCompat.getColor(
                    context.resources,
                    R.color.accent_color,
                    context.theme
                )
            )
            view.background =
                ResourcesCompat.getDrawable(
                    context.resources,
                    R.drawable.outline_blue,
                    context.theme
                )
        }

    }

    companion object {
        val TAG: String = LiveHostsAdapter::class.java.simpleName
    }
}
