/*
 * Forwards giftsLiveData updates to the fragment. A SUCCESS result's data is cast to a list of
 * date groups and passed to onResourcesTxnsLoaded, and an ERROR triggers onResourcesTxnsError.
 */
package app.gifts

import androidx.lifecycle.Observer
import app.recharge.state.Resource
import app.recharge.state.Resource.Status.ERROR
import app.recharge.state.Resource.Status.SUCCESS
import app.beans.response.TxnDateResult

class GiftsObserver(private val fragment: GiftsFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        if (t != null) {
            // A null value is ignored, other statuses do nothing, and a value that is not a
            // Resource fails this cast.
            val txnData = t as Resource<*>?
            when (txnData!!.status) {
                SUCCESS -> {
                    GiftsFragment::onResourcesTxnsLoaded.invoke(
                        fragment,
                        txnData.data as MutableList<TxnDateResult?>?
                    )
                }
                ERROR -> {
                    GiftsFragment::onResourcesTxnsError.invoke(fragment)
                }
                else -> {}
            }
        }
    }
}
