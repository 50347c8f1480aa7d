/*
 * Copies each non-null coin count onto the page and its adapter, then redraws the whole list so
 * every row can reflect the new balance.
 */
package app.action

import androidx.lifecycle.Observer
import com.dorvovik.dorvovik.bolo_action.BoloActionPage

class LongObserver(private val page: BoloActionPage) : Observer<Long> {

    override fun onChanged(userCoins: Long?) {
        userCoins?.let { coins ->
            page.userCoins = coins
            // The adapter must exist before the first non-null count, or the !! throws.
            page.adapter!!.apply {
                this.coins = page.userCoins
                notifyDataSetChanged()
            }
        }
    }

}
