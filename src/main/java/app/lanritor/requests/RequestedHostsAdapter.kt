/*
 * Shows each lanritor request as a row with a picture, name, follower count, an optional badge and
 * an accept button, and sends accept clicks to AdapterListener. setRequestItems replaces the whole
 * list and redraws every row. Each bind first clears the holder through updateView and then fills
 * it from items[position]. The accepted look comes from AdapterListener.isAccepted at bind time. A
 * click first asks hasExistingLanritor, and only then restyles the button and calls
 * requestLanritor.
 */
package app.lanritor.requests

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
import app.live.agora.config.data.model.LanritorRequest
import app.ui.dialog.ImageLoader
import com.dorvovik.bolo.R
import timber.log.Timber

/**
 * Lists lanritor requests, each with an accept button. Whether a row is accepted, and the
 * one-lanritor-at-a-time rule, are both decided by AdapterListener.
 */
class RequestedHostsAdapter(
    private val context: Context,
    private val adapterListener: AdapterListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter itself only ever replaces this list, in setRequestItems. Row count and every
     * bind read from it, so a bound position is valid only for the list that was current at bind
     * time.
     */
    var items: List<LanritorRequest> = mutableListOf()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Every holder comes from onCreateViewHolder as a RequestViewHolder, so the cast to
     * BaseVideoViewHolder holds. All filling of the row is left to bindPosition.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseVideoViewHolder).bindPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the parent but attachToRoot false, so the row gets the parent's layout
        // params while RecyclerView does the attaching itself.
        val view = LayoutInflater.from(context).inflate(R.layout.item_request, parent, false)
        return RequestViewHolder(view)
    }

    fun setRequestItems(items: List<LanritorRequest>) {
        Timber.tag(TAG).d(TAG, "setRequestItems $items")
        this.items = items
        // notifyDataSetChanged redraws every visible row, so each one calls isAccepted again
        // against the listener's current state. This is how rows pick up a changed accepted state.
        notifyDataSetChanged()
    }

    inner class RequestViewHolder(itemView: View) : BaseVideoViewHolder(itemView) {
        private val profileImage: ImageView = itemView.findViewById(R.id.iv_profile)
        private val starIcon: ImageView = itemView.findViewById(R.id.iv_star)
        private val nameText: TextView = itemView.findViewById(R.id.tv_name)
        private val followersText: TextView = itemView.findViewById(R.id.tv_followers)
        private val acceptButton: TextView = itemView.findViewById(R.id.tv_accept)

        /**
         * Resets a recycled holder, so nothing from an earlier item stays on screen when a later
         * step leaves a view unset. bindPosition calls it before filling anything.
         */
        override fun updateView() {
            Timber.tag(TAG).d("ViewHolder clear ")
            profileImage.setImageDrawable(null)
            starIcon.setImageDrawable(null)
            nameText.text = ""
            followersText.text = ""
            acceptButton.text = ""
        }

        override fun bindPosition(position: Int) {
            // Stores the position before clearing and filling the row. position must be below
            // items.size, or the items lookup throws.
            this.position = position
            updateView()
            val item = items[position]
            Timber.tag(TAG).d("ViewHolder onBind %s", item.userId)
            // Inside run, the unqualified names profilePicture, name, follower_count and the three
            // flags are fields of rtmUser.
            item.rtmUser.run {
                // A null picture and an empty one both fall back to the placeholder, so
                // ImageLoader is only given a non-empty URL.
                if (profilePicture != null) {
                    if (profilePicture!!.isNotEmpty())
                        ImageLoader.loadImageFromUrl(context, profileImage, profilePicture)
                    else
                        profileImage.setImageResource(R.drawable.ic_profile_red)
                } else profileImage.setImageResource(R.drawable.ic_profile_red)
                nameText.text = name
                // For example, a follower_count of 12 shows as "12 Followers".
                followersText.text = "$follower_count Followers"

                // Only the first true flag picks the badge, so a user who is both business and
                // superstar gets the blue tick. Every branch sets visibility, so a recycled row
                // that had a badge loses it when no flag is set.
                when {
                    isBusiness -> {
                        starIcon.visibility = View.VISIBLE
                        starIcon.setImageResource(R.drawable.bluetick)
                    }
                    isSuperstar -> {
                        starIcon.visibility = View.VISIBLE
                        starIcon.setImageResource(R.drawable.super_star)
                    }
                    isPopular -> {
                        starIcon.visibility = View.VISIBLE
                        starIcon.setImageResource(R.drawable.redtick)
                    }
                    else -> {
                        starIcon.visibility = View.GONE
                    }
                }

                // Read once per bind. The click listener below closes over this value, so it
                // changes only when the row is bound again, for example after setRequestItems.
                val accepted = adapterListener.isAccepted(item);
                if (accepted) {
                    acceptButton.text = "Accepted"
                    acceptButton.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.credit_green,
                            context.theme
                        )
                    )
                    acceptButton.background = ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.outline_green,
                        context.theme
                    )
                }
                else {
                    acceptButton.text = "Accept"
                    acceptButton.setTextColor(
                        ResourcesCompat.getColor(
                            context.resources,
                            R.color.accent_color,
                            context.theme
                        )
                    )
                    acceptButton.background = ResourcesCompat.getDrawable(
                        context.resources,
                        R.drawable.outline_blue,
                        context.theme
                    )
                }
                // A click on an accepted row does nothing. Otherwise the listener is checked
                // first. If a lanritor already exists, only a toast shows and nothing is requested.
                acceptButton.setOnClickListener {
                    if (!accepted){
                        if (!adapterListener.hasExistingLanritor()) {
                            // Switches to the accepted style at once, before requestLanritor,
                            // without waiting for a rebind.
                            acceptButton.text = "Accepted"
                            acceptButton.setTextColor(
                                ResourcesCompat.getColor(
                                    context.resources,
                                    R.color.credit_green,
                                    context.theme
                                )
                            )
                            acceptButton.background = ResourcesCompat.getDrawable(
                                context.resources,
                                R.drawable.outline_green,
                                context.theme
                            )
                            // Passes the whole request, not just its userId, to the listener.
                            adapterListener.requestLanritor(item)
                        } else Toast.makeText(
                            context,
                            "Remove existing lanritor to add another",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Log tag shared by the adapter and its holders.
         */
        val TAG: String = RequestedHostsAdapter::class.java.simpleName
    }

    /**
     * Implemented by the dialog. isAccepted is called on every bind and hasExistingLanritor on every
     * accept click.
     */
    interface AdapterListener {
        /**
         * Returning true blocks the request, and the row shows a toast instead of changing.
         */
        fun hasExistingLanritor(): Boolean
        /**
         * Decides each row's button text, colour and outline. The row keeps the answer until it is
         * bound again.
         */
        fun isAccepted(lanritorRequest: LanritorRequest): Boolean
        /**
         * Called only after hasExistingLanritor returned false, and right after the button already
         * shows as accepted.
         */
        fun requestLanritor(lanritorRequest: LanritorRequest)
    }
}
