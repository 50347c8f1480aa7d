/*
 * Shows the hosts of the current live event as a bottom-sheet-themed list, with a request-to-join
 * button underneath. The list is built from the LiveRoomViewModel scoped to the activity: the
 * event creator first, then viewModel.followedUser if one is set. As the adapter's listener, it
 * reads follow state from Cache, sends follows to viewModel.followUser and forwards row clicks to
 * DialogListener. A static instance is set on attach and cleared on dismiss. The join button's
 * visibility depends on joinState, and its label comes from the LivePage activity.
 */
package app.gifts.status

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.DarkModeActivity
import app.cache.Cache
import app.live.agora.config.data.model.LanritorRequest
import app.live.agora.config.data.model.UserInfo
import app.live.room.LiveRoomViewModel
import app.recharge.state.Resource
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import kotlinx.android.synthetic.main.fragment_live_hosts.*

class LiveHostsDialogFragment : DarkModeActivity(), LiveHostsAdapter.AdapterListener {

    var adapter: LiveHostsAdapter? = null

    var listener: DialogListener? = null
    // The join button is shown only while this equals 2.
    var joinState: Int? = 2

    interface DialogListener {
        fun onHostSelected(hostItem: LanritorRequest)

        fun onJoinRequested()
    }

    // Scoped to the activity so this screen shares state with the live page. The first access
    // needs an attached activity, or the !! throws.
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(LiveRoomViewModel::class.java)
    }

    override fun isLanritor(lanritorRequest: LanritorRequest): Boolean {
        // A row counts as followed when its userId is in the cached followed set.
        return Cache.getUsersFollowed(context).contains(lanritorRequest.userId)
    }

    override fun acceptLanritor(lanritorRequest: LanritorRequest) {
        // userId is a string. A non-numeric value makes toLong throw, while a null id passes null.
        viewModel.followUser(lanritorRequest.userId?.toLong())
    }

    override fun onItemClicked(lanritorRequest: LanritorRequest) {
        listener?.onHostSelected(lanritorRequest)
    }

    override fun getTheme(): Int {
        return R.style.BottomSheetDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The first attached instance is kept, and later attaches do not replace it until
        // onDismiss clears it.
        if (instance == null)
            instance = this
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned under DarkTheme2020, so the layout inflates with that theme
        // whatever the activity uses.
        val contextThemeWrapper: Context = ContextThemeWrapper(
            activity,
            R.style.DarkTheme2020
        )
        val localInflater =
            inflater.cloneInContext(contextThemeWrapper)
        val view: View = localInflater.inflate(R.layout.fragment_live_hosts, container, false)

        // Gives the dialog window a transparent background, no title and no dimming of what lies
        // behind it.
        if (dialog != null && dialog!!.window != null) {
            dialog?.window?.let {
                it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Clearing the reference lets the next attached instance register itself.
        instance = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A one-span grid set to orientation 1 (vertical) behaves as a plain vertical list.
        val layoutManager: LinearLayoutManager = GridLayoutManager(activity, 1)
        layoutManager.setOrientation(1)
        adapter = LiveHostsAdapter(context!!, this)
        rv_hosts.adapter = adapter
        rv_hosts.layoutManager = layoutManager
        // The live creator comes first, then the followed co-host if there is one
        val data: MutableLiveData<Resource<List<LanritorRequest>>> = MutableLiveData<Resource<List<LanritorRequest>>>()
        val tmpList: MutableList<LanritorRequest> = ArrayList<LanritorRequest>()
        val userInfo = UserInfo()
        userInfo.name = viewModel.liveEvent?.creator?.name
        // With no display name, the creator's username is shown with an "@" prefix. For example,
        // username "abc" becomes "@abc".
        if (userInfo.name == null) userInfo.name =
            "@" + viewModel.liveEvent?.creator?.username
        // These !! calls throw if liveEvent or its creator is null, so both must be set before the
        // view is created.
        userInfo.isSuperstar = viewModel.liveEvent?.creator?.isSuperstar!!
        userInfo.isPopular = viewModel.liveEvent?.creator?.isPopular!!
        userInfo.isVerified = false
        userInfo.isBusiness = viewModel.liveEvent?.creator?.isBusiness!!
        userInfo.follower_count = viewModel.liveEvent?.creator?.followerCount
        userInfo.profilePicture = viewModel.liveEvent?.creator?.profilePic
        // The creator's id becomes the row's userId as a string, the form that isLanritor and the
        // self check compare against.
        tmpList.add(LanritorRequest(viewModel.liveEvent?.creator?.id.toString(), userInfo))
        // The list therefore holds one or two rows.
        viewModel.followedUser?.let { tmpList.add(it) }
        data.value = Resource(Resource.Status.SUCCESS, tmpList, null, null, null)
        data.observe(this, StatusObserver<Any>(this))

        // A null joinState, or any value other than 2, hides the button.
        if (joinState == null || joinState != 2) {
            tv_request_join.visibility = View.GONE
        } else
            tv_request_join.visibility = View.VISIBLE

        // The cast requires the hosting activity to be a LivePage. The starting label mirrors that
        // activity's request state.
        if((activity as LivePage).isJoinRequested()){
            tv_request_join.text = "Requested"
            tv_request_join.setTextColor(
                ResourcesCompat.getColor(
                    context?.resources!!,
                    R.color.credit_green,
                    context?.getTheme()
                )
            );
            tv_request_join.background =
                ResourcesCompat.getDrawable(
                    context?.resources!!,
                    R.drawable.outline_green,
                    context?.getTheme()
                );
        }else{
            tv_request_join.text = "Request to join"
            tv_request_join.setTextColor(
                ResourcesCompat.getColor(
                    context?.resources!!,
                    R.color.accent_color,
                    context?.getTheme()
                )
            );
            tv_request_join.background =
                ResourcesCompat.getDrawable(
                    context?.resources!!,
                    R.drawable.outline_blue,
                    context?.getTheme()
                );
        }

        // Each tap re-reads isJoinRequested from LivePage. The activity's state, not this label,
        // decides whether onJoinRequested fires again.
        tv_request_join.setOnClickListener {
            if(!(activity as LivePage).isJoinRequested()) {
                tv_request_join.text = "Requested"
                tv_request_join.setTextColor(
                    ResourcesCompat.getColor(
                        context?.resources!!,
                        R.color.credit_green,
                        context?.getTheme()
                    )
                );
                tv_request_join.background =
                    ResourcesCompat.getDrawable(
                        context?.resources!!,
                        R.drawable.outline_green,
                        context?.getTheme()
                    );
                listener?.onJoinRequested()
            }
        }
    }

    companion object {
        /**
         * Holds the first attached instance until its dialog is dismissed.
         */
        var instance: LiveHostsDialogFragment? = null
        val TAG: String = LiveHostsDialogFragment::class.java.simpleName
    }
}
