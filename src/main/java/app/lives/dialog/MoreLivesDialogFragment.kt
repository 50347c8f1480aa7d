/*
 * Shows a right-aligned, dimmed dialog listing live events the user can switch to. On view
 * creation it wires a two-column grid, LivesObserver and the paging scroll listener, then requests
 * the first page from the activity-scoped LiveRoomViewModel. Tapping an event stores it as
 * pendingEvent and opens a confirm dialog, and only Confirm hands it to listener. The companion
 * instance field records the shown fragment so the static close-button listener can dismiss it.
 */
package app.lives.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.golive.viewmodel.LiveAdapter
import app.live.gifts.response.GetLiveEventResponse
import app.live.room.LiveRoomViewModel
import app.ui.dialog.DialogUtils
import com.dorvovik.dorvovik.R

class MoreLivesDialogFragment : DialogFragment(), LiveAdapter.OnItemClickListener, DialogUtils.ConfirmListener {

    /**
     * Created in onViewCreated; LivesObserver dereferences it with !!, so it must be set before
     * observation starts.
     */
    var adapter: LiveAdapter? = null

    /**
     * Passed unchanged to every loadLiveEvents call, first page and later pages alike, so it must
     * be set before the view is created.
     */
    var eventSource: String? = null

    var listener: LiveEventListener? = null

    /**
     * Armed by LivesScrollListener when a drag starts and cleared once that listener requests a
     * page.
     */
    var loadingMore = false

    /**
     * Holds the tapped event between onItemClick and the confirm dialog's answer; either button
     * clears it.
     */
    var pendingEvent: GetLiveEventResponse? = null

    /**
     * Scoped to the activity, so it is shared with other fragments of that activity and can only
     * be read once attached.
     */
    val viewModel: LiveRoomViewModel by lazy {
        ViewModelProviders.of(activity!!).get(LiveRoomViewModel::class.java)
    }

    interface LiveEventListener {
        fun onLiveEventSelected(liveEvent: GetLiveEventResponse)
    }

    override fun getTheme(): Int {
        return com.dorvovik.bolo.R.style.AppCompatAlertDialogStyle
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Dialog takes 60% of the screen width
        val width = (Resources.getSystem().displayMetrics.run {
            Rect(0, 0, widthPixels, heightPixels)
        }.width() * (60f / 100)).toInt()
        dialog?.window?.setLayout(width, RelativeLayout.LayoutParams.MATCH_PARENT)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the first attached fragment is recorded; another one attached while instance is
        // held is not registered.
        if (instance == null) {
            instance = this
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val contextThemeWrapper: Context = ContextThemeWrapper(activity, com.dorvovik.bolo.R.style.DarkTheme2020)
        val localInflater =
            inflater.cloneInContext(contextThemeWrapper)
        // Window features such as no-title must be requested before the dialog's content is set,
        // which is why this runs in onCreateView.
        dialog?.window?.let {
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            it.requestFeature(Window.FEATURE_NO_TITLE)
            it.setGravity(Gravity.END)
            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return localInflater.inflate(com.dorvovik.bolo.R.layout.dialog_more_lives, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        instance = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(R.id.btn_cross)
            .setOnClickListener(DismissClickListener)
        // The same layoutManager goes to the scroll listener, which reads its item count and last
        // visible position.
        val layoutManager = GridLayoutManager(activity, 2)
        adapter = LiveAdapter(activity, this, 3).apply {
            columnCount = 3
        }
        requireView().findViewById<RecyclerView>(R.id.rv_lives).adapter = adapter
        requireView().findViewById<RecyclerView>(R.id.rv_lives).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_lives)
                .addOnScrollListener(
                        LivesScrollListener(
                                this,
                                layoutManager
                        )
                )
        // Because the view model is activity-scoped, a value left from an earlier load is
        // delivered to the new adapter as soon as observation starts.
        viewModel.liveEventsResult.observe(this, LivesObserver(this))

        viewModel.loadLiveEvents(true, eventSource)
    }

    override fun onItemClick(liveEvent: GetLiveEventResponse) {

        pendingEvent = liveEvent
        // Both button callbacks check this request code, 7003, so only answers to this dialog act
        // on pendingEvent.
        DialogUtils.showGeneralDialog(
                7003,
                activity,
                this,
                "End Live",
                "Are you sure you want to join another live session?",
                "Cancel",
                "Confirm",
                true,
                null,
                true,
                null)
    }

    /**
     * Cancel only drops the pending event and does not notify the listener.
     */
    override fun onNegativeClicked(requestCode: Int) {
        if (requestCode == 7003 && pendingEvent != null) {
            pendingEvent = null
        }
    }

    /**
     * The listener is notified only on the positive button, which is labelled Confirm, so the
     * event is joined from that button.
     */
    override fun onPositiveClicked(requestCode: Int) {
        if (requestCode == 7003) {
            if (pendingEvent != null) {
                listener?.onLiveEventSelected(pendingEvent!!)
                pendingEvent = null
            }
        }
    }

    companion object {

        private val TAG = MoreLivesDialogFragment::class.java.simpleName

        var instance: MoreLivesDialogFragment? = null

        internal object DismissClickListener : View.OnClickListener {

            override fun onClick(v: View) {
                // Dismisses whichever fragment instance holds, and does nothing when it is null.
                instance?.dismiss()
            }
        }
    }
}
