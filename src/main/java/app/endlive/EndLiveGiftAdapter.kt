/*
 * Shows GiftEarned items in item_end_live_gift rows, with the picture loaded through ImageLoader
 * and the count shown after an "x". updateList replaces the whole list, turning null into an empty
 * list, and redraws every row. Each bind clears the recycled row first, so the previous gift's
 * picture and count are not shown while the new picture loads.
 */
package app.endlive

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseVideoViewHolder
import app.live.gifts.response.GiftEarned
import app.ui.dialog.ImageLoader
import com.dorvovik.bolo.R

/**
 * The gifts received in the ended session, one row per gift type with its picture and count.
 */
class EndLiveGiftAdapter(private val context: Context?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var gifts: List<GiftEarned> = ArrayList()

    fun updateList(gifts: List<GiftEarned>?) {
        this.gifts = gifts ?: ArrayList()
        notifyDataSetChanged()
    }

    inner class GiftViewHolder(itemView: View) : BaseVideoViewHolder(itemView) {
        private val giftImage: ImageView = itemView.findViewById(R.id.iv_gift)
        private val countText: TextView = itemView.findViewById(R.id.tv_count)

        override fun updateView() {
            giftImage.setImageDrawable(null)
            countText.text = ""
        }

        override fun bindPosition(position: Int) {
            this.position = position
            updateView()
            val gift = gifts[position]
            ImageLoader.loadImageFromUrl(context, giftImage, gift.giftImage)
            // A count of 3 shows as "x3".
            countText.text = "x${gift.count}"
        }
    }

    override fun getItemCount(): Int = gifts.size

    /**
     * The cast holds because onCreateViewHolder only creates GiftViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseVideoViewHolder).bindPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_end_live_gift, parent, false)
        return GiftViewHolder(view)
    }
}
