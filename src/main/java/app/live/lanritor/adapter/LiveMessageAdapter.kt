/*
 * Binds a list of live-stream chat messages to RecyclerView rows, and each message's type field
 * also serves as its view type. onCreateViewHolder picks a holder class for each type, and
 * onBindViewHolder casts to that same class, so the two when blocks must list matching types.
 * Types 1 and 2 are chat lines, 3 a plain text row, 4 a prompt to request joining and 5 an
 * incoming join request. The adapter-wide requested flag and liveInfo shape the prompt rows. The
 * listener answers lanritor queries and acts on taps, partly through separate click listener
 * classes that reach back through each holder's adapter property.
 */
package app.live.lanritor.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.live.lanritor.model.LiveMessage
import app.live.gifts.response.GetLiveEventResponse
import app.ui.dialog.ImageLoader
import app.util.helpers.AppHelpers
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.helper_views.TextViewWithImages
import de.hdodenhof.circleimageview.CircleImageView
import io.agora.rtm.RtmMessageType
import unnamed.PresenterClickListener

/**
 * role is compared only against 2, and that value hides the block button on every chat row.
 */
class LiveMessageAdapter(
    val context: Context, val messages: List<LiveMessage>,
    val listener: LanritorListener, val role: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read only while binding type-4 rows; when it is null, the prompt names the host as "host"
     * with no badge.
     */
    var liveInfo: GetLiveEventResponse? = null
    /**
     * Set to true by RequestClickListener on the first request tap. While it is true, type-4 rows
     * bind as already requested and further taps are ignored.
     */
    var requested = false

    override fun getItemCount(): Int {
        return messages.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItemViewType passes type through to onCreateViewHolder, so each holder cast below
        // matches the class built for that position.
        when (messages[position].type) {
            1,
            2 -> {
                holder as MessageViewHolder
                val bean = messages[position]
                val rtmUser = bean.rtmUser
                if (role == 2) {
                    holder.blockButton.visibility = View.GONE
                } else {
                    if (bean.blocked) {
                        holder.blockButton.visibility = View.GONE
                    } else {
                        holder.blockButton.visibility = View.VISIBLE
                    }
                }
                // A null user and an empty picture URL both fall back to the bundled profile
                // drawable.
                if ((rtmUser?.profilePicture?.length ?: 0) > 0) {
                    ImageLoader.loadImageFromUrl(
                        context, holder.profileImage, rtmUser?.profilePicture
                    )
                } else {
                    ImageLoader.loadImageResource(
                        context, holder.profileImage, R.drawable.ic_noun_profile_red
                    )
                }
                // Without an RTM user, the raw userId is shown as the name.
                if (rtmUser != null) {
                    holder.nameText.setText(rtmUser?.name)
                } else {
                    holder.nameText.setText(bean.userId)
                }
                if (rtmUser != null) {
                    // Badges are checked in the order business, superstar, popular, so a user with
                    // several flags shows only the first. Every branch sets visibility, because a
                    // recycled holder keeps the previous row's state.
                    if (rtmUser.isBusiness) {
                        holder.starIcon.visibility = View.VISIBLE
                        holder.starIcon.setImageResource(R.drawable.bluetick)
                    } else if (rtmUser.isSuperstar) {
                        holder.starIcon.visibility = View.VISIBLE
                        holder.starIcon.setImageResource(R.drawable.super_star)
                    } else if (rtmUser.isPopular) {
                        holder.starIcon.visibility = View.VISIBLE
                        holder.starIcon.setImageResource(R.drawable.redtick)
                    } else {
                        holder.starIcon.visibility = View.GONE
                    }
                } else {
                    holder.starIcon.visibility = View.GONE
                }
                // Types 1 and 2 share this layout, but only type 1 shows the colon after the name.
                if (bean.type == 1) {
                    holder.colonText.visibility = View.VISIBLE
                } else {
                    holder.colonText.visibility = View.GONE
                }
                // Tag 0 goes on the whole row and tag 1 on the block button;
                // PresenterClickListener decides what each tag does.
                holder.itemView.setOnClickListener(
                    PresenterClickListener(0, holder, bean)
                )
                holder.blockButton.setOnClickListener(
                    PresenterClickListener(1, holder, bean)
                )
                val rtmMessage = bean.rtmMessage
                // Only text-type RTM messages are written into messageText.
                if (rtmMessage.messageType == RtmMessageType.TEXT) {
                    holder.messageText.text = rtmMessage.text
                }
            }
            3 -> {
                holder as FirstMessageViewHolder
                val rtmMessage = messages[position].rtmMessage
                if (rtmMessage.messageType == RtmMessageType.TEXT) {
                    holder.messageText.text = rtmMessage.text
                }
            }
            4 -> {
                holder as LanritorPromptViewHolder
                val bean = messages[position]
                val creator = liveInfo?.creator
                // Creator's name, else the username, else "host"
                val name = if (!creator?.name.isNullOrEmpty()) creator?.name else creator?.username
                    ?: "host"
                // state is built from name and a possessive suffix that may carry image markup for
                // the TextViewWithImages label.
                val state = if (creator?.isBusiness == true) {
                    AppHelpers.appendTwoStrings(StringBuilder(), name, "'s[img src=bluetick/]")
                } else if (creator?.isSuperstar == true) {
                    AppHelpers.appendTwoStrings(StringBuilder(), name, "'s[img src=super_star/]")
                } else if (creator?.isPopular == true) {
                    AppHelpers.appendTwoStrings(
                        StringBuilder(), name, "'s[img src=redtick/]"
                    )
                } else {
                    AppHelpers.appendTwoStrings(StringBuilder(), name, "'s")
                }
                // Both branches set the label and the button, so a recycled row never keeps the
                // other state's text.
                if (requested) {
                    holder.label.setText(
                        AppHelpers.newBuilderWith("You requested to join ")
                            .append(state)
                            .append(" Livestream").toString()
                    )
                    holder.button.setText("Requested")
                } else {
                    holder.label.setText(
                        AppHelpers.newBuilderWith("Send a request to be in ")
                            .append(state)
                            .append(" live video").toString()
                    )
                    holder.button.setText("Request")
                }
                // The same state string goes to RequestClickListener, so the label it rewrites
                // matches a requested bind.
                holder.button.setOnClickListener(RequestClickListener(holder, state))
            }
            5 -> {
                holder as LanritorRequestViewHolder
                val bean = messages[position]
                // As on chat rows, the display name falls back to userId before any badge markup
                // is appended.
                var state = if (bean.rtmUser != null) {
                    bean.rtmUser!!.name
                } else {
                    bean.userId
                }
                // isLanritor may return null; LanritorAcceptListener then ignores clicks, and this row
                // shows "Accept".
                val pending = listener.isLanritor(bean.userId)
                if (bean.rtmUser?.isBusiness == true) {
                    state = AppHelpers.concatTwo(state, "[img src=bluetick/] ")
                } else if (bean.rtmUser?.isSuperstar == true) {
                    state = AppHelpers.concatTwo(state.toString(), "[img src=super_star/] ")
                } else if (bean.rtmUser?.isPopular == true) {
                    state = AppHelpers.concatTwo(state, "[img src=redtick/] ")
                }
                holder.label.setText("$state requested to join the Livestream")
                // true shows the request as accepted, in green; false and null both show Accept,
                // in black.
                if (pending == true) {
                    holder.text.text = "Accepted"
                    // Context.getColor needs API 23, so older devices keep the layout's text
                    // color.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        holder.text.setTextColor(context.getColor(R.color.credit_green))
                } else {
                    holder.text.text = "Accept"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        holder.text.setTextColor(context.getColor(R.color.black))
                }
                // pending is fixed at this moment; a later change in the listener's answer takes
                // effect only at the next bind.
                holder.text.setOnClickListener(LanritorAcceptListener(holder, pending, bean))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // Types 1 and 2 share the chat layout, and types 4 and 5 share the request layout with
            // different holder classes.
            1,
            2 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.msg_item_layout, parent, false)
                MessageViewHolder(view)
            }
            3 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_msg_first, parent, false)
                FirstMessageViewHolder(view)
            }
            4 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_msg_lanritor_request, parent, false)
                LanritorPromptViewHolder(view)
            }
            5 -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.item_msg_lanritor_request, parent, false)
                LanritorRequestViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(context)
                    .inflate(R.layout.msg_item_layout, parent, false)
                MessageViewHolder(view)
            }
        }
    }

    /**
     * Returning type unchanged keeps onCreateViewHolder and onBindViewHolder in agreement for
     * every position.
     */
    override fun getItemViewType(position: Int): Int {
        return messages[position].type
    }


    /**
     * Views are looked up once per holder and reused for every message bound into it.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameText: TextView = itemView.findViewById(R.id.tv_name)
        val colonText: TextView = itemView.findViewById(R.id.tv_name_colon)
        val starIcon: ImageView = itemView.findViewById(R.id.iv_star)
        val messageText: TextView = itemView.findViewById(R.id.item_msg_l)
        val profileImage: CircleImageView = itemView.findViewById(R.id.iv_profile)
        val blockButton: ImageButton = itemView.findViewById(R.id.btn_block)

        // Owning adapter, for the click listener
        val adapter: LiveMessageAdapter get() = this@LiveMessageAdapter
    }

    inner class FirstMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageText: TextView = itemView.findViewById(R.id.item_msg_l)
    }

    inner class LanritorPromptViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextViewWithImages = itemView.findViewById(R.id.tv_request_label)
        val button: TextView = itemView.findViewById(R.id.tv_request_text)

        // Owning adapter, for the click listener
        val adapter: LiveMessageAdapter get() = this@LiveMessageAdapter
    }

    inner class LanritorRequestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val label: TextViewWithImages = itemView.findViewById(R.id.tv_request_label)
        val text: TextView = itemView.findViewById(R.id.tv_request_text)

        // Owning adapter, for the click listener
        val adapter: LiveMessageAdapter get() = this@LiveMessageAdapter
    }

    /**
     * Supplied at construction; the adapter and its click listeners call it to query and change
     * lanritor state.
     */
    interface LanritorListener {

        /**
         * True or null means a lanritor is already present; only false allows accepting another.
         */
        fun getCurrentLanritor(): Boolean?

        fun onUserSelected(bean: LiveMessage)

        /**
         * true marks the request row Accepted and makes its tap do nothing; false or null shows
         * Accept, and only false lets a tap proceed.
         */
        fun isLanritor(userId: String): Boolean?

        fun onAcceptRequest(bean: LiveMessage)

        /**
         * Called by RequestClickListener on the first request tap, just before requested becomes
         * true.
         */
        fun onRequestSent()

        fun onRemoveUser(bean: LiveMessage)
    }
}
