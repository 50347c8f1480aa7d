/*
 * Pushes request lists from a Resource stream into the owning LiveHostsDialogFragment's adapter,
 * replacing its items and redrawing the whole list on success, and logging the exception on error.
 */
package app.gifts.status

import androidx.lifecycle.Observer
import app.live.agora.config.data.model.LanritorRequest
import app.recharge.state.Resource

class StatusObserver<T>(val owner: LiveHostsDialogFragment) : Observer<Resource<List<LanritorRequest>>?> {

    override fun onChanged(listResource: Resource<List<LanritorRequest>>?) {
        // A null resource, a null status or a success without data leaves the adapter's items
        // unchanged.
        if (listResource == null || listResource.status == null) return
        when (listResource.status) {
            Resource.Status.SUCCESS -> {
                val requestItems = listResource.data ?: return
                timber.log.Timber.tag(LiveHostsDialogFragment.TAG).i("setSuccess %s", requestItems.isEmpty())
                // owner.adapter must be set before the first successful result arrives.
                val adapter = owner.adapter!!
                timber.log.Timber.tag(LiveHostsAdapter.TAG).i(LiveHostsAdapter.TAG, "setRequestItems $requestItems")

                adapter.items = requestItems
                adapter.notifyDataSetChanged()
            }
            Resource.Status.ERROR -> {
                // An error with no exceptionHolder is dropped without logging, and any other
                // status does nothing.
                val exceptionHolder = listResource.exceptionHolder ?: return
                timber.log.Timber.tag(LiveHostsDialogFragment.TAG).e("fetchRequets setError $exceptionHolder")
            }
            else -> {}
        }
    }
}
