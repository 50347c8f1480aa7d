/*
 * Feeds live-event list results into the dialog's adapter by switching on each emitted Resource's
 * status. An error becomes a short toast, loading is ignored, and a successful non-null list
 * replaces the adapter items and redraws the whole list. It relies on MoreLivesDialogFragment
 * having created its adapter before it starts observing.
 */
package app.lives.dialog

import androidx.lifecycle.Observer
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import app.util.AppUtils

internal class LivesObserver<T>(private val fragment: MoreLivesDialogFragment) : Observer<T> {

    override fun onChanged(it: T) {
        // A null emission, or one with no status, does nothing.
        val resource = it as Resource<*>?
        val resourceStatus = resource?.status
        if (resource != null && resourceStatus != null) {
            when (resourceStatus) {
                Resource.Status.ERROR -> {
                    AppUtils.showShortToast(
                        fragment.context,
                        resource.exceptionHolder.toString()
                    )
                }
                Resource.Status.LOADING -> {
                }
                Resource.Status.SUCCESS -> {
                    val eventsList =
                        resource.data as List<GetLiveEventResponse>?
                    if (eventsList != null) {
                        fragment.adapter!!.run {
                            items = eventsList
                            notifyDataSetChanged()
                        }
                    }
                }
                else -> {}
            }
        }
    }
}
