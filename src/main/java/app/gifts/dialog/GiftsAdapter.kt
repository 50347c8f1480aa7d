/*
 * Binds a list of Gift items into item_gift rows, each a quarter of the screen wide, and passes
 * taps on a row's buy or send button to a GiftActionListener. The owner sets gifts and userCoins
 * before binding. bindPosition first clears the row through updateView, then fills in the image,
 * name and cost, and compares diamondsRequired with userCoins to pick which button to show. Every
 * bind installs new click listeners that carry the bound gift, so a recycled row reports its
 * current gift.
 */
package app.gifts.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.adapters.BaseVideoViewHolder
import app.live.gifts.response.Gift
import app.model.AppConfig
import app.ui.dialog.ImageLoader
import com.dorvovik.bolo.R

class GiftsAdapter(
    private val context: Context,
    private val listener: GiftActionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be non-null before binding any gift whose diamondsRequired is set, because bindPosition
     * reads it with !!.
     */
    var userCoins: Long? = null
    /**
     * getItemCount and bindPosition read this directly, so the owner has to notify the adapter
     * after replacing it.
     */
    var gifts: List<Gift> = ArrayList()
    var itemWidth: Int

    companion object {
        val TAG: String = GiftsAdapter::class.java.simpleName
    }

    interface GiftActionListener {
        fun onBuyClick(gift: Gift?)
        fun onSendGift(gift: Gift?)
    }

    init {
        // Integer division truncates, so a 1081-pixel screen also gives 270.
        val maxItems = AppConfig.screenWidth / 4
        this.itemWidth = maxItems
    }


    inner class GiftViewHolder(itemView: View) : BaseVideoViewHolder(itemView) {
        private val giftImage: ImageView = itemView.findViewById(R.id.iv_gift)
        private val giftName: TextView = itemView.findViewById(R.id.tv_giftname)
        private val coinsView: TextView = itemView.findViewById(R.id.tv_bolocoins)
        private val buyButton: Button = itemView.findViewById(R.id.btn_buy)
        private val giftButton: Button = itemView.findViewById(R.id.btn_gift)

        /**
         * Clears every view and hides both buttons so that a recycled holder shows nothing from
         * its previous gift.
         */
        override fun updateView() {
            timber.log.Timber.tag(TAG).i("setGifts clear ")
            giftImage.setImageDrawable(null)
            giftName.setText("")
            coinsView.setText("")
            giftButton.setVisibility(View.INVISIBLE)
            buyButton.setVisibility(View.INVISIBLE)
        }

        override fun bindPosition(position: Int) {
            this.position = position
            this.updateView()
            val gift = gifts[position]
            timber.log.Timber.tag(TAG).i("setGifts onBind %s", gift.gift)

            val params = itemView.layoutParams
            // Each item is a quarter of AppConfig.screenWidth wide, e.g. 1080 gives 270.
            params.width = itemWidth
            ImageLoader.loadImageFromUrl(context, giftImage, gift.imageUrl)
            giftName.setText(gift.gift)
            coinsView.setText(gift.diamondsRequiredInString)
            val diamondsRequired = gift.diamondsRequired
            // A gift with no diamondsRequired shows only buy. With a cost of 50, a balance of 40
            // shows buy, and a balance of exactly 50 passes the <= check and shows send.
            if (diamondsRequired != null) {
                // The gift button only shows when the user has enough coins for it
                if (diamondsRequired <= userCoins!!) {
                    buyButton.setVisibility(View.INVISIBLE)
                    giftButton.setVisibility(View.VISIBLE)
                } else {
                    buyButton.setVisibility(View.VISIBLE)
                    giftButton.setVisibility(View.INVISIBLE)
                }
            } else {
                buyButton.setVisibility(View.VISIBLE)
                giftButton.setVisibility(View.INVISIBLE)
            }

            // Type 0 routes to onBuyClick and type 1 to onSendGift in GiftClickListener.onClick.
            buyButton.setOnClickListener(GiftClickListener(0, this, gift))
            giftButton.setOnClickListener(GiftClickListener(1, this, gift))
        }

        inner class GiftClickListener(
            private val type: Int,
            private val holder: GiftViewHolder,
            private val gift: Gift
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                when (type) {
                    0 -> listener.onBuyClick(gift)
                    1 -> listener.onSendGift(gift)
                    else -> throw NullPointerException()
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return gifts.size
    }

    /**
     * The cast holds because onCreateViewHolder only creates GiftViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as BaseVideoViewHolder).bindPosition(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // With attachToRoot false, RecyclerView attaches the view itself, while parent still
        // supplies the layout params whose width bindPosition overrides.
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.item_gift, parent, false)
        return GiftViewHolder(itemView)
    }
}
