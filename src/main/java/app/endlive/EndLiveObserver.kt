/*
 * Renders the received-gifts result for EndLiveDialog, writing the balance, earnings and gift
 * count into the dialog's views and handing the gift list to its adapter. Errors become a short
 * toast, while loading, null and any other status change nothing.
 */
package app.endlive

import androidx.lifecycle.Observer
import app.live.gifts.response.ReceivedGiftsResponse
import app.recharge.state.Resource
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import android.view.View
import android.widget.Button
import android.widget.TextView

class EndLiveObserver(endLiveDialog: EndLiveDialog) : Observer<Resource<ReceivedGiftsResponse>> {
    val dialog: EndLiveDialog = endLiveDialog
    override fun onChanged(value: Resource<ReceivedGiftsResponse>?) {
        // A null value gives a null status, which falls to the empty else branch.
        when (value?.status) {
            Resource.Status.SUCCESS -> {
                value?.data?.let { res ->
                    dialog.requireView().findViewById<TextView>(R.id.tv_bolocoins).setText(
                        res.beansBalance
                    )
                    dialog.requireView().findViewById<TextView>(R.id.tv_message2).setText(
                        "Total Beans Earned in this Live Session: " + res.totalEarning
                    )
                    dialog.requireView().findViewById<TextView>(R.id.tv_message3).setText(
                        "Gifts Received: " + res.totalGifts
                    )
                    // Above four gifts, the label shows how many are not in the list. For example,
                    // totalGifts 7 with 4 entries in gifts shows "+3 More". totalGifts and gifts
                    // are force-unwrapped, so a success payload without them throws.
                    if (res.totalGifts!! > 4) {
                        dialog.requireView().findViewById<TextView>(R.id.tv_more)
                            .setText("+" + (res.totalGifts - res.gifts!!.size).toString() + " More")
                    } else {
                        dialog.requireView().findViewById<TextView>(R.id.tv_more)
                            .setText("")
                    }
                    dialog.giftAdapter?.updateList(res.gifts)
                    // Share becomes available once a successful result has filled the dialog.
                    dialog.requireView().findViewById<Button>(R.id.btn_share).setVisibility(View.VISIBLE)
                }
            }
            Resource.Status.ERROR -> {
                AppUtils.showShortToast(dialog.context, value?.exceptionHolder.toString())
            }
            Resource.Status.LOADING -> {
            }
            else -> {

            }
        }
    }
}
