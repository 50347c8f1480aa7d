/*
 * Shows one user's profile in a themed dialog, with their picture, name, follower count, a badge,
 * and Follow and Restrict buttons. Callers set userId and userInfo before the view is created, and
 * onViewCreated reads them to fill the views and wire the clicks. Follow updates the button and
 * count on screen first, then asks the activity-scoped LiveRoomViewModel to follow the user.
 * Restrict opens a confirmation dialog that reports back through onPositiveClicked, which marks
 * the button and tells listener. The static current tracks an instance between onAttach and
 * onDismiss.
 */
package app.gifts.status

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProviders
import app.base.DarkModeActivity
import app.cache.Cache
import app.live.agora.config.data.model.UserInfo
import app.live.room.LiveRoomViewModel
import app.model.AppConfig
import app.ui.dialog.DialogUtils
import app.ui.dialog.ImageLoader
import app.util.helpers.AppHelpers
import app.util.helpers.isNumeric
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.ProfilePage
import com.dorvovik.dorvovik.R as AppR
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import de.hdodenhof.circleimageview.CircleImageView
import timber.log.Timber

class UserViewDialogFragment():
    DarkModeActivity(),
    DialogUtils.ConfirmListener{

    companion object{

         /**
          * Shared by all instances, and onDismiss clears it without checking which instance is
          * being dismissed.
          */
         var current:UserViewDialogFragment? = null
         val TAG = UserViewDialogFragment::class.java.simpleName

    }

    /**
     * Both must be set before onViewCreated runs, since the views and click handlers are built
     * from them then.
     */
    var userId:String?=null
    /**
     * The follow click changes follower_count on this object directly, and listener later receives
     * the same object.
     */
    var userInfo:UserInfo?=null
    var listener:UserUpdateListener?=null
    /**
     * Scoped to the host activity, so it is shared with anything else using that activity's
     * provider; the first access throws if the fragment is not attached.
     */
    private val viewModel:LiveRoomViewModel by lazy {
        ViewModelProviders.of(activity!!).get(LiveRoomViewModel::class.java)
    }


    /**
     * Passed to showGeneralDialog and checked in onPositiveClicked to tell the restrict
     * confirmation apart from other dialogs.
     */
    private val requestCode = 8001
    /**
     * Needs a created view and an attached context; requireView and the !! on resources throw
     * otherwise. True shows green "Following"; false shows blue "Follow".
     */
    fun updateFollowButton(followStatus:Boolean){
        val tvFollow = requireView().findViewById<TextView>(AppR.id.tv_follow)
        if(followStatus){
             tvFollow.text="Following"
             tvFollow.setTextColor(ResourcesCompat.getColor(context?.resources!!, R.color.credit_green, context?.theme))
             tvFollow.background = ResourcesCompat.getDrawable(context?.resources!!, R.drawable.outline_green, context?.theme)
        }else {
             tvFollow.text = "Follow"
             tvFollow.setTextColor(ResourcesCompat.getColor(context?.resources!!, R.color.accent_color, context?.theme))
             tvFollow.background = ResourcesCompat.getDrawable(context?.resources!!, R.drawable.outline_blue, context?.theme)
        }
    }

    /**
     * A null status is shown the same as false, as the red "Restrict" button.
     */
    fun updateRestrictButton(restrictStatus:Boolean?){
        val tvRestrict = requireView().findViewById<TextView>(AppR.id.tv_restrict)
        if(restrictStatus!=null && restrictStatus){
            tvRestrict.text="Restricted"
            tvRestrict.setTextColor(ResourcesCompat.getColor(context?.resources!!, R.color.grey_text, context?.theme))
            tvRestrict.background = ResourcesCompat.getDrawable(context?.resources!!, R.drawable.outline_grey, context?.theme)
        }else {
            tvRestrict.text = "Restrict"
            tvRestrict.setTextColor(ResourcesCompat.getColor(context?.resources!!, R.color.red, context?.theme))
            tvRestrict.background = ResourcesCompat.getDrawable(context?.resources!!, R.drawable.outline_red, context?.theme)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the first attached instance is tracked until it is dismissed
        if (current == null) current = this
    }

    /**
     * The wrapper makes the layout inflate with DarkTheme2020 whatever the host theme is. The
     * window gets a zero background colour, no title and no dimming behind.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val contextThemeWrapper =  ContextThemeWrapper(activity, R.style.DarkTheme2020)
        val rootView = inflater.cloneInContext(contextThemeWrapper).inflate(R.layout.fragment_follow, container, false)
        if (dialog != null && dialog!!.window != null) {
            dialog?.window?.let { AppHelpers.setWindowBackgroundColor(0, it) }
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        return rootView
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onDismiss(dialog: DialogInterface) {
        // Cleared before super so the static reference is gone once dismissal starts.
        current = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty picture URL falls back to the bundled placeholder.
        if(!userInfo?.profilePicture.isNullOrEmpty())
            ImageLoader.loadImageFromUrl(context,requireView().findViewById(AppR.id.iv_profile),userInfo?.profilePicture)
        else
            requireView().findViewById<CircleImageView>(AppR.id.iv_profile).setImageResource(R.drawable.ic_profile_red)
        requireView().findViewById<TextView>(AppR.id.tv_name).text = userInfo?.name


        val tv_followers = requireView().findViewById<TextView>(AppR.id.tv_followers)
        AppHelpers.setTextFromBuilder(AppHelpers.builderAfterCheck(tv_followers,"tv_followers","Followers: "),userInfo?.follower_count,tv_followers)
        requireView().findViewById<CircleImageView>(AppR.id.iv_profile)
            .setOnClickListener {
                // A userId that is not numeric throws here, before the live check runs.
                val u_id = userId?.toLong()
                var isLive = false
                try {
                    // If the host is not a LivePage, the cast throws and is logged, and isLive
                    // stays false, so the profile page still opens.
                    isLive = ((activity as LivePage)).isHostingLive() || ((activity as LivePage)).isWatchingLive()
                } catch (e: Exception) {
                    Timber.tag(TAG).e("openUserProfile " + e)
                }
                // The profile page is opened only when the user is neither hosting nor watching a
                // live stream.
                if (!isLive) activity?.startActivity(Intent(activity,ProfilePage::class.java).putExtra("user_id",u_id))

            }
        requireView().findViewById<ImageButton>(AppR.id.btn_cross).setOnClickListener {
            dismiss()
        }
        val iv_star = requireView().findViewById<ImageView>(AppR.id.iv_star)

        // Only one badge is shown, in order business, then superstar, then popular; for example a
        // business superstar gets the blue tick.
        if(userInfo?.isBusiness == true){
            iv_star.visibility=View.VISIBLE
            iv_star.setImageResource(R.drawable.bluetick)
        }else if(userInfo?.isSuperstar == true){
            iv_star.visibility=View.VISIBLE
            iv_star.setImageResource(R.drawable.super_star)
        }else if(userInfo?.isPopular == true){
            iv_star.visibility= View.VISIBLE
            iv_star.setImageResource(R.drawable.redtick)
        }else{
            iv_star.visibility= View.GONE
        }

        val tv_follow = requireView().findViewById<TextView>(AppR.id.tv_follow)
        // When viewing your own profile, the Follow button is hidden.
        if(Cache.getUserId(context) == userId){
            tv_follow.visibility=View.GONE
        }else {
            // Starts from the cached follow list and is captured by the click listener, so it only
            // lives as long as this view. A click while already followed does nothing.
            var followed = Cache.getUsersFollowed(context).contains(userId.toString())
            updateFollowButton(followed)
            tv_follow.setOnClickListener {
                if (!followed) {
                    followed = true
                    updateFollowButton(followed)
                    Toast.makeText(context, "Followed", Toast.LENGTH_SHORT).show()
                    // The count is updated on screen only: "" becomes "1", "41" becomes "42", and
                    // a non-numeric value is left as it is but shown again.
                    if(userInfo?.follower_count?.isEmpty() == true)
                        userInfo?.follower_count ="1"
                    else if(isNumeric(userInfo?.follower_count))
                        userInfo?.follower_count= userInfo?.follower_count?.toLong()?.plus(1).toString()
                    requireView().findViewById<TextView>(AppR.id.tv_followers).text = "Followers: "+userInfo?.follower_count.toString()
                    // Sent after the screen is already updated; this code does not check the
                    // result.
                    viewModel?.followUser(userId?.toLong())
                }
            }
        }
        // Restrict is offered only to superusers, and never on their own profile.
        if(AppConfig.superuser){
            if(Cache.getUserId(context) == userId){
                val tv_restrict = requireView().findViewById<TextView>(AppR.id.tv_restrict)
                tv_restrict.visibility=View.GONE
            }else {
                val tv_restrict = requireView().findViewById<TextView>(AppR.id.tv_restrict)
                tv_restrict.visibility=View.VISIBLE
                // A false flag from userInfo is replaced by whether followStatusByUser has an
                // entry for userId, so a listed user shows as "Restricted". A null flag stays null
                // and shows as "Restrict".
                var restrictStatus = userInfo?.isRestricted
                if(restrictStatus == false){
                    restrictStatus = userId?.let { viewModel?.followStatusByUser?.containsKey(it) } ?: false
                }
                updateRestrictButton(restrictStatus)
                tv_restrict.setOnClickListener {
                    // The confirmation is offered only while the status read above is not true.
                    if (restrictStatus != true)
                        DialogUtils.showGeneralDialog(
                            requestCode,
                            activity,
                            this,
                            "",
                            "Are you sure you want to restrict this user for this session?",
                            "Cancel",
                            "Restrict",
                            true,
                            null, true, null
                        )
                }
            }
        }
    }

    /**
     * Called from onPositiveClicked once a restriction is confirmed.
     */
    interface UserUpdateListener{
        fun onUserUpdated(userId:String?,userInfo: UserInfo?)
    }
    /**
     * Cancelling leaves the button and status unchanged.
     */
    override fun onNegativeClicked(requestCode: Int) {
    }

    /**
     * The restrict dialog passes "Cancel" and "Restrict" as its button labels, so the restrict
     * action arrives through the positive callback; requestCode filters out other dialogs that
     * share this listener.
     */
    override fun onPositiveClicked(requestCode: Int) {
        // Calls that carry any other request code are ignored.
        if(requestCode == this.requestCode){
            updateRestrictButton(true)
            listener?.onUserUpdated(userId,userInfo)
        }
    }

    /**
     * Supplies the dialog style used when the dialog window is created.
     */
    override fun getTheme(): Int = R.style.BottomSheetDialog
}
