/*
 * Receives giftsResult values, casts each one to Resource and acts on its status. SUCCESS marks
 * the dialog loaded before passing the data to setGifts, so that call can auto-send the selected
 * gift. ERROR shows a toast and logs the exception holder. LOADING and other states do nothing,
 * and a null value or status is ignored.
 */
package app.gifts.dialog

import android.widget.Toast
import androidx.lifecycle.Observer
import app.live.gifts.response.Gift
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import timber.log.Timber

class GiftsStateObserver<T>(val context: GiftsDialogFragment) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val state = t as Resource<*>?
        state?.status?.let {
            when (it) {
                Status.SUCCESS -> {
                    context.giftsLoaded = true
                    context.setGifts(state.data as List<Gift>?)
                }
                Status.ERROR -> {
                    val message = state.exceptionHolder
                    Toast.makeText(context.activity, "Getting gifts...", Toast.LENGTH_SHORT)
                        .show()
                    message?.let { Timber.tag(GiftsDialogFragment.TAG).e("fetchCurrentLiveEvents setError $it") }
                }
                Status.LOADING -> context
                else -> {}
            }
        }
    }
}
