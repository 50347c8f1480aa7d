/*
 * Turns each followedUsersResult update into changes in the dialog. On success it shows or hides
 * the empty message and hands the list to the fragment's adapter, on error it only logs, and
 * loading is ignored.
 */
package app.lanritor.requests

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import app.live.agora.config.data.model.LanritorRequest
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import com.dorvovik.dorvovik.R
import timber.log.Timber

/**
 * Pushes followedUsersResult into the dialog. data is cast to List<LanritorRequest> whatever T is.
 */
class RequestsObserver<T>(private val fragment: RequestedHostsDialogFragment) : Observer<Resource<T>> {
    override fun onChanged(t: Resource<T>?) {
        var status: Status? = null
        // Drops null updates and updates without a status. The also call copies the status into
        // the local used by the when below.
        if (t == null || t.status.also { status = it } == null)
            return

        when (status) {
            Status.SUCCESS -> fragment.run {
                // When data is null, the rows and the empty message stay as they were.
                val users = t.data as List<LanritorRequest>?
                users?.let {
                    Timber.tag(RequestedHostsDialogFragment.TAG).i("setSuccess %s", it.isEmpty())
                    if (it.isEmpty())
                        requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.VISIBLE
                    else requireView().findViewById<TextView>(R.id.tv_empty).visibility = View.GONE
                    // Both requireView and adapter!! throw if this runs before onViewCreated.
                    // Registering the observer inside onViewCreated keeps that order.
                    adapter!!.setRequestItems(it)
                }
            }
            Status.ERROR -> fragment.run {
                // On error the list and the empty message are left unchanged. Only a non-null
                // exceptionHolder is logged.
                t.exceptionHolder?.let {
                    Timber.tag(RequestedHostsDialogFragment.TAG).e("fetchRequets setError $it")
                }
            }
            Status.LOADING -> {}
            else -> {}
        }

    }
}
