/*
 * Hosts the list of lanritor requests in a transparent, untitled dialog and acts as the adapter's
 * listener. Requests arrive through the activity-scoped LiveRoomViewModel, whose
 * followedUsersResult feeds RequestsObserver, which fills the adapter. Whether a row counts as
 * accepted is decided from viewModel.followedUser. Existence checks and new requests go to
 * DialogListener, which has to be set before the user clicks accept.
 */
package app.lanritor.requests

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.DarkModeActivity
import app.live.agora.config.data.model.LanritorRequest
import app.live.room.LiveRoomViewModel
import app.util.helpers.AppHelpers
import com.dorvovik.bolo.R

/**
 * Shows lanritor requests and passes accept actions on to DialogListener.
 */
class RequestedHostsDialogFragment : DarkModeActivity(), RequestedHostsAdapter.AdapterListener {

    var listener: DialogListener? = null
    var adapter: RequestedHostsAdapter? = null

    private val viewModel by lazy {
        // Scoped to the host activity, so this is the same LiveRoomViewModel instance that the
        // activity's other screens get. First use needs the fragment to be attached.
        ViewModelProviders.of(activity!!).get(LiveRoomViewModel::class.java)
    }

    override fun hasExistingLanritor(): Boolean {
        // Throws when listener is null, so listener has to be assigned before an accept click
        // reaches here.
        return listener?.hasExistingLanritor()!!
    }

    override fun isAccepted(lanritorRequest: LanritorRequest): Boolean {
        // A request counts as accepted only when its userId matches followedUser's. With no
        // followedUser, every row shows Accept.
        return (viewModel.followedUser != null && viewModel.followedUser!!.userId == lanritorRequest.userId)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Keeps the first attached instance. Another one attaching while it is still registered
        // does not replace it, and onDismiss clears it.
        if (instance == null)
            instance = this;
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val contextThemeWrapper = ContextThemeWrapper(activity, R.style.DarkTheme2020)
        val localInflater = inflater.cloneInContext(contextThemeWrapper)
        val view = localInflater.inflate(R.layout.fragment_lanritor, container, false)
        val dialog = dialog
        if (dialog != null) {
            if (dialog.window != null) {
                dialog.window?.run { AppHelpers.setWindowBackgroundColor(Color.TRANSPARENT, this) }
                dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
                dialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            }
        }
        return view
    }


    override fun onDismiss(dialog: DialogInterface) {
        instance = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One span with orientation 1, which is RecyclerView's vertical constant, so rows stack in
        // a single column.
        val layoutManager = GridLayoutManager(activity, 1)
        layoutManager.setOrientation(1)
        // The adapter must exist before the observer is registered below, because RequestsObserver
        // calls adapter!!.
        adapter = RequestedHostsAdapter(context!!, this)

        view.findViewById<RecyclerView>(com.dorvovik.dorvovik.R.id.rv_requests).let {
            it.adapter = adapter;
            it.layoutManager = layoutManager
        }

        // Uses the fragment as lifecycle owner, so updates are delivered only while it is active
        // and stop when it is destroyed.
        viewModel.followedUsersResult.observe(this, RequestsObserver(this))
    }



    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun requestLanritor(lanritorRequest: LanritorRequest) {
        // Does nothing when listener is null, unlike hasExistingLanritor, which throws.
        listener?.onLanritorRequested(lanritorRequest)
    }


    interface DialogListener {
        fun hasExistingLanritor(): Boolean
        fun onLanritorRequested(lanritorRequest: LanritorRequest)
    }


    companion object {
        internal var instance: RequestedHostsDialogFragment? = null
        val TAG: String = RequestedHostsDialogFragment::class.java.simpleName
    }
}
