/*
 * Drives one live room from entry to exit. onCreate picks a path by role and intent extras, and
 * the viewer paths call enterRoom directly, the host's through onSessionStarted. enterRoom stores
 * the event, fetches tokens, starts the RTC engine in startBroadcast and logs the RTM client in so
 * joinRtmChannel can follow. RTM callbacks hop onto the main thread and reach handleRtmMessage or
 * ChannelListener.handleMessage, at once for a sender in userInfoMap or after its profile loads.
 * The co-host exchange runs as peer messages sharing viewModel.followedUser and lanriTorState, RTC
 * join and leave events switch the second video view, and leaveRoom tears everything down from
 * several exits.
 */
package com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.WebEngageEvents
import app.cache.Cache
import app.endlive.EndLiveDialog
import app.gifts.dialog.GiftsDialogFragment
import app.gifts.status.LiveHostsDialogFragment
import app.gifts.status.UserViewDialogFragment
import app.lanritor.requests.RequestedHostsDialogFragment
import app.live.agora.config.AgoraConfig
import app.live.agora.config.data.model.LanritorRequest
import app.live.agora.config.data.model.UserInfo
import app.live.gifts.response.GetLiveEventResponse
import app.live.gifts.response.Gift
import app.live.lanritor.adapter.LiveMessageAdapter
import app.live.lanritor.model.LiveMessage
import app.live.room.ChannelUserInfoObserver
import app.live.room.EndSessionObserver
import app.live.room.FollowObserver
import app.live.room.GiftSendObserver
import app.live.room.JoinAccountsTask
import app.live.room.LanriTorTimerListener
import app.live.room.LanritorCountObserver
import app.live.room.LiveRoomViewModel
import app.live.room.LoginCallback
import app.live.room.MembersCallback
import app.live.room.MembersCallback2
import app.live.room.RequestTimeoutTask
import app.live.room.ScrollStateListener
import app.live.room.ShareImageTarget
import app.live.room.StartTimerListener
import app.live.room.UserInfoObserver3
import app.lives.dialog.MoreLivesDialogFragment
import app.recharge.state.Resource
import app.report.ReportDialog
import app.ui.dialog.DialogUtils
import app.ui.dialog.ImageLoader
import app.ui.dialog.ShareHelper
import app.util.helpers.AppHelpers
import com.bumptech.glide.Glide
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity
import com.dorvovik.dorvovik.bolo_new.ui.wallet.WalletPage
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtm.ChannelAttributeOptions
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelAttribute
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import kotlin.jvm.internal.Ref
import timber.log.Timber
import java.util.Timer
import unnamed.LivePageClickListener
import unnamed.LivePageToggleClickListener

/**
 * The live room. Role 1 (key_client_role) goes live: a countdown, the session created on the
 * server, the broadcast started. Role 2 watches the event passed as live_event, or fetched by the
 * liveId a notification carries. Chat, hearts, gifts and co-host requests travel as RTM messages;
 * video and co-hosting through the RTC engine.
 */
class LivePage : BaseActivity(), DialogUtils.ConfirmListener, ReportDialog.ReportListener,
    ShareHelper.ShareCallback, LiveMessageAdapter.LanritorListener,
    GiftsDialogFragment.GiftSelectionListener, LiveHostsDialogFragment.DialogListener,
    UserViewDialogFragment.UserUpdateListener, MoreLivesDialogFragment.LiveEventListener,
    EndLiveDialog.Listener, RequestedHostsDialogFragment.DialogListener {

    /**
     * role decides what the page shows and what isHostingLive answers, while clientRole is what
     * startBroadcast hands the engine. handleButtonClick moves clientRole to broadcaster first,
     * and role follows later in updateLanriTorState.
     */
    @JvmField var role: Int? = null
    var clientRole: Int? = null
    @JvmField var liveEvent: GetLiveEventResponse? = null
    @JvmField var rtmClient: RtmClient? = null
    var rtmChannel: RtmChannel? = null
    @JvmField var commentsAdapter: LiveMessageAdapter? = null
    /**
     * Backs commentsAdapter by position, so each change goes with the matching notify call and
     * runs on the main thread, which the RTM callbacks here reach through runOnUiThread.
     */
    @JvmField val messages = ArrayList<LiveMessage>()
    @JvmField var sentMessageCount = 0
    @JvmField var commentsShown = false
    @JvmField var requestedHostsDialog: RequestedHostsDialogFragment? = null
    /**
     * Tracks whether layout_overlay is shown; showOverlay and hideOverlay keep it in step with the
     * view.
     */
    @JvmField var overlayShown = true
    /**
     * Set by expand and cleared by collapse; addMessage reads it to choose between scrolling to
     * the newest message and showing btn_see_more.
     */
    var isExpanded = false
    /**
     * Raised by memberAdded and by __USER__ADDED__ channel messages; refreshMembersUi writes it
     * into tv_member_count.
     */
    var channelMemberCount = 0
    /**
     * Profiles by RTM user id. Lookups use containsKey, so an id mapped to null still counts as
     * known and its messages skip the profile fetch; onMemberLeft drops the entry so a rejoining
     * member is fetched again.
     */
    val userInfoMap = HashMap<String, UserInfo?>()
    var accountsFetched = false
    var rtmLoginRetries = 0
    /**
     * Cleared when the invitation is accepted in handleButtonClick, set when the host answers with
     * a timeout or a removal message.
     */
    var lanriTorCancelled = false
    val pendingLanriTorRemoved = ArrayList<String>()
    /**
     * Bound to the main looper, so the gift hide and the request timeouts run on the UI thread.
     */
    val handler = Handler(Looper.getMainLooper())
    /**
     * Taken off the handler when the invited user joins the RTC channel, declines, or the room is
     * left.
     */
    var requestTimeoutTask: RequestTimeoutTask? = null
    val lanriTorState = LanriTorState()
    /**
     * Guards onRequestSent so a viewer sends one request; the TIMEOUT and REMOVED peer messages
     * reset it.
     */
    var joinRequested = false
    var hostFollowed = false
    /**
     * Makes endLive run once, whether it is reached from the end dialog or from a kick-out
     * message.
     */
    var sessionEnded = false
    /**
     * A java.util.Timer runs its tasks on its own background thread, not on the main thread.
     */
    private var joiningTimer: Timer? = null
    private val viewCache = HashMap<Int, View?>()

    /**
     * Created on first use and scoped to this activity; onCreate first touches it after
     * setContentView.
     */
    val viewModel: LiveRoomViewModel by lazy {
        ViewModelProvider(this).get(LiveRoomViewModel::class.java)
    }

    /** The co-host request that was allowed and not yet answered by joining or declining. */
    class LanriTorState {
        /**
         * Set by allowRequest and cleared when that user joins the RTC channel.
         */
        var pendingRequest: String? = null
        /**
         * Set true when the invited user joins as broadcaster or through updateLanriTorState, and
         * false in hideLanriTor.
         */
        var active = false
    }

    companion object {
        val TAG: String = LivePage::class.java.simpleName
        /**
         * Kept in the companion, so the count is shared by every LivePage in the process and
         * outlives a page that onLiveEventSelected replaces; allowRequest raises it by one per
         * allowed request.
         */
        var requestSequence = 0

        @JvmStatic
        fun setMenuVisible(page: LivePage, visible: Boolean) {
            page.findCachedViewById(R.id.layout_menu)?.visibility = if (visible) View.VISIBLE else View.GONE
        }

        /** Opens the gift sheet. */
        @JvmStatic
        fun onActionClicked(page: LivePage) {
            val dialog = GiftsDialogFragment()
            dialog.listener = page
            dialog.show(page.supportFragmentManager, GiftsDialogFragment.TAG)
        }

        @JvmStatic
        fun showOverlay(page: LivePage) {
            page.overlayShown = true
            page.findCachedViewById(R.id.layout_overlay)?.visibility = View.VISIBLE
        }

        /** Shows who is watching, from the profiles known so far, the host left out. */
        @JvmStatic
        fun refreshUserList(page: LivePage) {
            // With no event loaded the id is the text "null", so no entry is left out. Example: a
            // map of "7" to A and "9" to B with host 7 shows "B"; mapNotNull drops null profiles
            // and null names.
            val hostId = page.liveEvent?.creator?.id.toString()
            val names = page.userInfoMap.filterKeys { it != hostId }.values.mapNotNull { it?.name }
            (page.findCachedViewById(R.id.tv_viewers) as TextView?)?.text = names.joinToString(", ")
        }

        @JvmStatic
        fun showMessage(page: LivePage, text: String) {
            Toast.makeText(page, text, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * getOrPut treats a stored null as absent, so an id that findViewById can't find is searched
     * again on each call while found views are reused.
     */
    fun findCachedViewById(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    /**
     * Goes by role, not by who created the event, so a co-host whose role updateLanriTorState set
     * to broadcaster also counts as hosting.
     */
    fun isHostingLive(): Boolean = role == Constants.CLIENT_ROLE_BROADCASTER

    /**
     * A viewer counts as watching only after enterRoom has stored an event.
     */
    fun isWatchingLive(): Boolean = role == Constants.CLIENT_ROLE_AUDIENCE && liveEvent != null

    fun isJoinRequested(): Boolean = joinRequested

    /**
     * Compares the cached user id with the creator id as text; with liveEvent null the right side
     * is the text "null", so a numeric user id gives false.
     */
    private fun isHost(): Boolean = Cache.getUserId(this) == liveEvent?.creator?.id.toString()

    /**
     * Null, non-numeric or out-of-range ids become 0: "42" gives 42, while "12345678901" gives 0
     * because toIntOrNull returns null past the Int range.
     */
    private fun uidOf(userId: String?): Int = userId?.toIntOrNull() ?: 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live)
        // A missing extra means audience; clientRole starts as a copy and diverges later for a
        // viewer who becomes co-host.
        role = intent.getIntExtra("key_client_role", Constants.CLIENT_ROLE_AUDIENCE)
        clientRole = role
        setUpViews()
        // Created before any path logs in, with ClientListener receiving peer messages for the
        // page's whole life.
        rtmClient = RtmClient.createInstance(this, getString(R.string.agora_app_id), ClientListener())
        viewModel.followResult.observe(this, FollowObserver(this))
        viewModel.moreLivesData.observe(this, Observer { onMoreLives(it) })
        viewModel.getMyProfile()

        // Three entries: the host counts down, a viewer with a live_event extra enters at once,
        // and otherwise the event is fetched by the liveId extra. The followedUsersResult
        // observer, which handleRtmMessage feeds with requests, is attached on the hosting path.
        if (isHostingLive()) {
            viewModel.followedUsersResult.observe(this, LanritorCountObserver(this))
            startCountdown()
        } else if (intent.hasExtra("live_event")) {
            enterRoom(intent.getSerializableExtra("live_event") as GetLiveEventResponse)
        } else {
            // An absent or non-numeric liveId, such as "abc", finishes the page before any fetch
            // starts.
            val liveId = intent.getStringExtra("liveId")?.toLongOrNull()
            if (liveId == null) {
                finish()
                return
            }
            // LOADING and other states fall into the empty branch, and SUCCESS without data does
            // nothing either.
            viewModel.fetchLiveEvent(liveId).observe(this, Observer {
                when (it?.status) {
                    Resource.Status.SUCCESS -> it.data?.let { event -> enterRoom(event) }
                    Resource.Status.ERROR -> {
                        showToast(getString(R.string.live_not_found))
                        finish()
                    }
                    else -> {}
                }
            })
        }
    }

    private fun setUpViews() {
        // The adapter gets the role as a plain Int at creation, so later role changes don't reach
        // it.
        commentsAdapter = LiveMessageAdapter(this, messages, this, role ?: Constants.CLIENT_ROLE_AUDIENCE)
        val manager = LinearLayoutManager(this)
        val comments = findCachedViewById(R.id.rv_comments) as RecyclerView
        comments.layoutManager = manager
        comments.adapter = commentsAdapter
        comments.addOnScrollListener(ScrollStateListener(this, manager))

        // These casts throw if a view id is missing from the layout, since findCachedViewById
        // returns null then and null can't be cast to ImageView.
        AppHelpers.setClickListener(0, this, findCachedViewById(R.id.iv_audio) as ImageView)
        AppHelpers.setClickListener(1, this, findCachedViewById(R.id.iv_remove_lanritor) as ImageView)
        AppHelpers.setClickListener(2, this, findCachedViewById(R.id.iv_more) as ImageView)
        AppHelpers.setClickListener(3, this, findCachedViewById(R.id.iv_menu_close) as ImageView)
        AppHelpers.setClickListener(4, this, findCachedViewById(R.id.iv_gift) as ImageView)
        AppHelpers.setClickListener(7, this, findCachedViewById(R.id.iv_send) as ImageView)
        AppHelpers.setClickListener(8, this, findCachedViewById(R.id.iv_report) as ImageView)
        AppHelpers.setClickListener(9, this, findCachedViewById(R.id.iv_share) as ImageView)
        AppHelpers.setClickListener(10, this, findCachedViewById(R.id.iv_heart) as ImageView)
        AppHelpers.setClickListener(11, this, findCachedViewById(R.id.iv_close) as ImageView)
        AppHelpers.setClickListener(12, this, findCachedViewById(R.id.iv_more_lives) as ImageView)
        findCachedViewById(R.id.btn_follow)?.setOnClickListener(LivePageClickListener(13, this))
        AppHelpers.setClickListener(15, this, findCachedViewById(R.id.iv_list_lanritor) as ImageView)
        AppHelpers.setClickListener(16, this, findCachedViewById(R.id.iv_switch_camera) as ImageView)
        findCachedViewById(R.id.live_video_container)?.setOnClickListener(LivePageToggleClickListener(0, this))
        findCachedViewById(R.id.iv_hide_overlay)?.setOnClickListener(LivePageToggleClickListener(1, this))
        findCachedViewById(R.id.btn_accept_broadcast)?.setOnClickListener(app.live.room.ButtonClickListener(this))
        findCachedViewById(R.id.btn_decline_broadcast)?.setOnClickListener(app.live.room.DeclineBroadcastClickListener(this))
        // Jumps to the newest message and hides the button, which addMessage shows when the list
        // is expanded and scrolled away from the end.
        findCachedViewById(R.id.btn_see_more)?.setOnClickListener {
            comments.scrollToPosition(messages.size - 1)
            it.visibility = View.GONE
        }
        findCachedViewById(R.id.live_room_broadcaster_uid)?.setOnClickListener { showHosts() }

        // The host-side controls (audio, camera switch, request list) and the viewer-side ones
        // (gift, more lives) are split by role here; btn_follow stays hidden until enterRoom knows
        // who the host is.
        val hosting = isHostingLive()
        (findCachedViewById(R.id.iv_audio) as ImageView).isActivated = true
        findCachedViewById(R.id.iv_audio)?.visibility = if (hosting) View.VISIBLE else View.GONE
        findCachedViewById(R.id.iv_switch_camera)?.visibility = if (hosting) View.VISIBLE else View.GONE
        findCachedViewById(R.id.iv_list_lanritor)?.visibility = if (hosting) View.VISIBLE else View.GONE
        findCachedViewById(R.id.iv_gift)?.visibility = if (hosting) View.GONE else View.VISIBLE
        findCachedViewById(R.id.iv_more_lives)?.visibility = if (hosting) View.GONE else View.VISIBLE
        findCachedViewById(R.id.btn_follow)?.visibility = View.GONE
    }

    override fun onLayoutReady() {
        Timber.tag("KickRuleAgora").i("onLayoutReady")
        refreshMembersUi()
    }

    /** The host's countdown before the session is created; StartTimerListener creates it. */
    private fun startCountdown() {
        // counter starts at 6 and repeatCount is 5, so the 500 ms fade plays 6 times, 3 seconds in
        // all, matching the "3" first shown; StartTimerListener receives the same counter.
        val counter = Ref.IntRef()
        counter.element = 6
        (findCachedViewById(R.id.group_timer) as Group).visibility = View.VISIBLE
        (findCachedViewById(R.id.tv_timer) as TextView).text = "3"
        val animation = AlphaAnimation(1f, 0.3f)
        animation.duration = 500
        animation.repeatCount = counter.element - 1
        animation.setAnimationListener(StartTimerListener(this, counter))
        findCachedViewById(R.id.tv_timer)?.startAnimation(animation)
    }

    /** Called once the host's session exists on the server. */
    fun onSessionStarted(event: GetLiveEventResponse) {
        // The live-active flag is stored before the room is entered.
        Cache.setLiveActive(this, true)
        enterRoom(event)
    }

    private fun enterRoom(event: GetLiveEventResponse) {
        // The event is copied into the page, the view model and the adapter, and its channel id
        // becomes the global AgoraConfig.channelName, or "" when absent.
        liveEvent = event
        viewModel.liveEvent = event
        commentsAdapter?.liveInfo = event
        AgoraConfig.channelName = event.channelId ?: ""
        val creator = event.creator
        (findCachedViewById(R.id.live_room_broadcaster_uid) as TextView).text =
            if (!creator.name.isNullOrEmpty()) creator.name else creator.username
        // The follow button stays hidden on the host's own page and for a host already in the
        // cached followed list.
        hostFollowed = Cache.getUsersFollowed(this)?.contains(creator.id.toString()) == true
        findCachedViewById(R.id.btn_follow)?.visibility = if (isHost() || hostFollowed) View.GONE else View.VISIBLE
        if (event.isRestricted == true) {
            findCachedViewById(R.id.live_btn_comments)?.visibility = View.GONE
        }
        // The join is logged for viewers only, with "Live List" as source when the intent gives
        // none.
        if (!isHost()) {
            WebEngageEvents().logLiveJoined(event, Cache.getUserId(this), intent.getStringExtra("source") ?: "Live List", event.isRestricted)
        }
        // ERROR goes ahead too: with no data the RTM token is stored as empty and startBroadcast
        // gets a null RTC token. RTC starts before the RTM login, whose outcome LoginCallback
        // handles.
        viewModel.fetchAgoraToken(event.channelId).observe(this, Observer {
            if (it?.status == Resource.Status.SUCCESS || it?.status == Resource.Status.ERROR) {
                AgoraConfig.accessToken = it.data?.rtmToken ?: ""
                startBroadcast(it.data?.rtcToken)
                rtmClient?.login(AgoraConfig.accessToken, Cache.getUserId(this), LoginCallback(this))
            }
        })
    }

    private fun startBroadcast(token: String?) {
        // Profile, role, video and encoder settings are applied before joinChannel so the join
        // uses them; the resolution is the third entry of AgoraConfig.videoDimensions.
        val engine = getRtcEngine()
        engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        engine.setClientRole(clientRole ?: Constants.CLIENT_ROLE_AUDIENCE)
        engine.enableVideo()
        engine.setVideoEncoderConfiguration(
            VideoEncoderConfiguration(
                AgoraConfig.videoDimensions[2],
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                VideoEncoderConfiguration.STANDARD_BITRATE,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
            )
        )
        // Any earlier renderer is removed first, so repeated calls leave one video view in the
        // container.
        val container = findCachedViewById(R.id.live_video_container) as FrameLayout
        val renderer = RtcEngine.CreateRendererView(this)
        container.removeAllViews()
        container.addView(renderer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The host renders its own camera with uid 0, the engine's value for the local user; a
        // viewer binds the renderer to the creator's uid from uidOf.
        if (isHostingLive()) {
            engine.setBeautyEffectOptions(true, AgoraConfig.beautyOptions)
            engine.setupLocalVideo(VideoCanvas(renderer, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        } else {
            engine.setupRemoteVideo(VideoCanvas(renderer, VideoCanvas.RENDER_MODE_HIDDEN, uidOf(liveEvent?.creator?.id?.toString())))
        }
        // The page joins under its own numeric user id; a non-numeric id becomes 0 through uidOf.
        engine.joinChannel(token, liveEvent?.channelId, null, uidOf(Cache.getUserId(this)))
    }

    /** Joins the RTM channel of the event, after login (or after login retries ran out). */
    fun joinRtmChannel() {
        // Returns early without an event or when a channel already exists, so repeated calls
        // create one channel.
        val channelId = liveEvent?.channelId ?: return
        if (rtmChannel != null) return
        rtmChannel = rtmClient?.createChannel(channelId, ChannelListener())
        rtmChannel?.join(object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                // RTM callbacks arrive on an SDK thread, so the message list and views are touched
                // inside runOnUiThread.
                runOnUiThread {
                    Timber.tag("KickRuleAgora").i("join channel success")
                    // Joining adds a welcome entry of type 3, viewers also get a type 4 entry with
                    // empty text, and then the member list is fetched.
                    addMessage(LiveMessage(Cache.getUserId(this@LivePage), textMessage(getString(R.string.live_welcome)), true, null, 3))
                    if (!isHost()) {
                        addMessage(LiveMessage(Cache.getUserId(this@LivePage), textMessage(""), true, null, 4))
                    }
                    refreshChannelMembers()
                }
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                Timber.tag("KickRuleAgora").e("join channel failed: %s", errorInfo.errorCode)
            }
        })
    }

    /**
     * Returns null when no client exists; the send methods then skip the null message.
     */
    private fun textMessage(text: String): RtmMessage? {
        val message = rtmClient?.createMessage()
        message?.text = text
        return message
    }

    fun refreshChannelMembers() {
        // The answer is handled by MembersCallback.
        rtmChannel?.getMembers(MembersCallback(this))
    }

    fun refreshMembersUi() {
        (findCachedViewById(R.id.tv_member_count) as TextView?)?.text = channelMemberCount.toString()
    }

    /**
     * Appends and notifies that one position. Auto-scroll is skipped when the list is expanded and
     * the user has scrolled back: with 10 messages after the add and last visible position 7, 7 <
     * 8 so btn_see_more appears; at position 8 the list scrolls to 9.
     */
    private fun addMessage(message: LiveMessage) {
        messages.add(message)
        commentsAdapter?.notifyItemInserted(messages.size - 1)
        // commentsShown makes the first message reveal rv_comments, once.
        if (!commentsShown) {
            commentsShown = true
            findCachedViewById(R.id.rv_comments)?.visibility = View.VISIBLE
        }
        val comments = findCachedViewById(R.id.rv_comments) as RecyclerView
        val manager = comments.layoutManager as LinearLayoutManager
        if (isExpanded && manager.findLastVisibleItemPosition() < messages.size - 2) {
            findCachedViewById(R.id.btn_see_more)?.visibility = View.VISIBLE
        } else {
            comments.scrollToPosition(messages.size - 1)
        }
    }

    private fun addNotice(userId: String?, text: String) {
        // Notices are type 2 and carry the sender's profile from userInfoMap, which may be null.
        addMessage(LiveMessage(userId, textMessage(text), true, userInfoMap[userId], 2))
    }

    fun sendChannelMessage(message: RtmMessage?) {
        // A null message, from a missing client, is dropped silently.
        if (message == null) return
        rtmChannel?.sendMessage(message, object : ResultCallback<Void> {
            override fun onSuccess(responseInfo: Void?) {
                // Each message sent here, not just gifts, passes to GiftMessageRunnable on the
                // main thread after success; failures are only logged.
                runOnUiThread(app.live.room.GiftMessageRunnable(this@LivePage, message))
            }

            override fun onFailure(errorInfo: ErrorInfo) {
                Timber.tag("KickRuleAgora").e("sendChannelMessage failed: %s", errorInfo.errorCode)
            }
        })
    }

    fun sendPeerMessage(rtmMessage: RtmMessage?, userId: String?, text: String?) {
        // A null message or recipient drops the send; PeerMessageCallback receives the message,
        // the recipient and the text for the result.
        if (rtmMessage == null || userId == null) return
        rtmClient?.sendMessageToPeer(userId, rtmMessage, SendMessageOptions(), PeerMessageCallback(this, rtmMessage, userId, text))
    }

    fun sendRequesterMessage(message: RtmMessage?, requesterId: String, name: String?) {
        // The requester's name is passed through as the text argument.
        sendPeerMessage(message, requesterId, name)
    }

    /** A typed kick-out code asks the host's page to end the live; the request carries the code. */
    fun onSpecialMessage(userId: String?) {
        // userId is only logged; the message goes to the whole channel, and handleMessage on the
        // host's page acts when the text matches exactly.
        Timber.tag("KickRuleAgora").i("onSpecialMessage %s", userId)
        val message = rtmClient?.createMessage()
        message?.text = "__KICK__OUT__" + AgoraConfig.encryptionKey
        sendChannelMessage(message)
    }

    fun showToast(text: String) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }

    fun showHeartAt(x: Float, y: Float) {
        val hearts = findCachedViewById(R.id.layout_hearts) as FrameLayout
        val heart = ImageView(this)
        heart.setImageResource(com.dorvovik.bolo.R.drawable.ic_heart_live)
        heart.x = x
        heart.y = y
        // The heart is 96 by 96 pixels, not density-independent units.
        hearts.addView(heart, FrameLayout.LayoutParams(96, 96))
        val fade = AlphaAnimation(1f, 0f)
        fade.duration = 1500
        fade.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationRepeat(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                // The removal is posted so it runs after the animation callback returns, not while
                // the parent is still dispatching it.
                hearts.post { hearts.removeView(heart) }
            }
        })
        heart.startAnimation(fade)
    }

    fun hideOverlay() {
        overlayShown = false
        findCachedViewById(R.id.layout_overlay)?.visibility = View.GONE
    }

    fun expand() {
        isExpanded = true
        val comments = findCachedViewById(R.id.rv_comments) as RecyclerView
        // Half the screen height when expanded and a quarter when collapsed: on a 2000 px screen,
        // 1000 and 500 px.
        comments.layoutParams = comments.layoutParams.apply { height = resources.displayMetrics.heightPixels / 2 }
    }

    fun collapse() {
        isExpanded = false
        val comments = findCachedViewById(R.id.rv_comments) as RecyclerView
        comments.layoutParams = comments.layoutParams.apply { height = resources.displayMetrics.heightPixels / 4 }
        findCachedViewById(R.id.btn_see_more)?.visibility = View.GONE
    }

    fun onFollowed() {
        // Only the flag changes here; btn_follow keeps its visibility.
        hostFollowed = true
    }

    /** Shares the live: the host's picture when it loads, the text alone otherwise. */
    fun onMenuClicked() {
        // The menu closes even when there is no event to share.
        setMenuVisible(this, false)
        val event = liveEvent ?: return
        val name = if (!event.creator.name.isNullOrEmpty()) event.creator.name else event.creator.username
        val shareText = getString(R.string.live_share_text, name, "https://www.live-app.example/live/" + event.id)
        // The host picture is loaded as a 300 by 300 bitmap, and ShareImageTarget receives the
        // text and this page as share callback.
        Glide.with(this).asBitmap().load(event.creator.profilePic)
            .into(ShareImageTarget(this, false, this, shareText, 300, 300))
    }

    fun shareWithoutImage(activity: Activity, shareText: String, toWhatsapp: Boolean) {
        // toWhatsapp goes straight to that share; otherwise the share dialog calls back
        // onShareTarget with the chosen target, which is logged for analytics.
        if (toWhatsapp) {
            ShareHelper.shareToWhatsApp(shareText, activity, null)
        } else {
            ShareHelper.showShareDialog(activity, shareText, null, this)
        }
    }

    override fun onShareTarget(str: String?) {
        WebEngageEvents().logLiveShared(liveEvent, Cache.getUserId(this), str)
    }

    fun onCloseClicked() {
        // A co-host also has the broadcaster role but is not the creator, so it leaves without the
        // end dialog; confirming dialog 7011 reaches endLive through onPositiveClicked.
        if (isHostingLive() && isHost()) {
            DialogUtils.showGeneralDialog(7011, this, this, "", getString(R.string.live_end_question), getString(R.string.cancel), getString(R.string.live_end), true, null, true, null)
        } else {
            leaveRoom()
            finish()
        }
    }

    private fun leaveRoom() {
        // Order: stop the joining timer, drop a pending timeout, leave and release the RTM
        // channel, clear it so joinRtmChannel could create a new one, log out, then leave RTC.
        // With rtmChannel already null a second run skips the channel steps.
        stopJoiningAccounts()
        requestTimeoutTask?.let { handler.removeCallbacks(it) }
        rtmChannel?.leave(null)
        rtmChannel?.release()
        rtmChannel = null
        rtmClient?.logout(null)
        getRtcEngine().leaveChannel()
    }

    /** The host ends the live: the server is told, then the summary is shown. */
    private fun endLive() {
        // sessionEnded is set before the id check, so even a call without a session id blocks
        // later ones.
        if (sessionEnded) return
        sessionEnded = true
        val sessionId = liveEvent?.id ?: return
        // The server call is observed before the room is left, and EndLiveDialog, with this page
        // as listener, leads on to onResult.
        viewModel.endLiveSession(sessionId).observe(this, EndSessionObserver(this))
        leaveRoom()
        val dialog = EndLiveDialog()
        dialog.sessionId = sessionId
        dialog.listener = this
        dialog.show(supportFragmentManager, "end_live")
    }

    override fun onResult(buyCoins: Boolean) {
        // Opens the wallet when asked, and finishes the page either way.
        if (buyCoins) {
            startActivity(Intent(this, WalletPage::class.java))
        }
        finish()
    }

    override fun onPositiveClicked(i: Int) {
        // Dialog codes: 7008 removes the co-host, 7010 stops co-hosting from the co-host's own
        // page, 7011 ends the live.
        when (i) {
            7008 -> removeLanriTor()
            7010 -> stopLanriTor()
            7011 -> endLive()
        }
    }

    override fun onNegativeClicked(i: Int) {
        if (i == 7008) {
            // followedUser is read before removeLanriTor, which clears it.
            val coHost = viewModel.followedUser?.userId
            restrict(coHost)
            removeLanriTor()
        }
    }

    override fun onReported(description: String?) {
        // description is not used; the report carries this user's id.
        viewModel.reportLiveSession(Cache.getUserId(this))
    }

    // The RTC engine's events

    override fun updateRemoteAudio(uid: Int, muted: Boolean) {
        Timber.tag("KickRuleAgora").i("updateRemoteAudio %s %s", uid, muted)
        // The mute indicator reflects the host's uid and no other.
        if (uid == uidOf(liveEvent?.creator?.id?.toString())) {
            findCachedViewById(R.id.tv_host_muted)?.visibility = if (muted) View.VISIBLE else View.GONE
        }
    }

    override fun updateRemoteVideo(uid: Int, visible: Boolean) {
        // A uid other than the host's is taken as the co-host and goes to the second container;
        // INVISIBLE keeps the renderer's space in the layout.
        val container = if (uid == uidOf(liveEvent?.creator?.id?.toString())) R.id.live_video_container else R.id.lanritor_video_container
        (findCachedViewById(container) as ViewGroup).getChildAt(0)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onUserJoinedChannel(uid: Int) {
        val hostUid = uidOf(liveEvent?.creator?.id?.toString())
        // The host's uid is skipped because startBroadcast already binds that video.
        if (uid == hostUid) return
        // Another broadcaster than the host is the co-host.
        if (isHost() && uid == uidOf(viewModel.followedUser?.userId)) {
            requestTimeoutTask?.let { handler.removeCallbacks(it) }
            requestTimeoutTask = null
            lanriTorState.pendingRequest = null
            lanriTorState.active = true
            findCachedViewById(R.id.iv_remove_lanritor)?.visibility = View.VISIBLE
        }
        // Every other broadcaster but this page's own user is shown in the co-host view.
        if (uid != uidOf(Cache.getUserId(this))) {
            showRemoteLanriTor(uid)
        }
    }

    override fun onUserOfflineChannel(uid: Int) {
        // The host leaving ends the room for viewers: a toast, the teardown, then finish.
        if (uid == uidOf(liveEvent?.creator?.id?.toString())) {
            showToast(getString(R.string.live_ended))
            leaveRoom()
            finish()
            return
        }
        // Any other uid going offline clears the co-host view; the host's page also drops the
        // request and frees followedUser so a new request can be allowed.
        hideLanriTor()
        if (isHost()) {
            viewModel.followedUser?.userId?.let { viewModel.removeFollowedUser(it); removeRequester(it) }
            viewModel.followedUser = null
            commentsAdapter?.notifyDataSetChanged()
        }
    }

    private fun showRemoteLanriTor(uid: Int) {
        val container = findCachedViewById(R.id.lanritor_video_container) as FrameLayout
        val renderer = RtcEngine.CreateRendererView(this)
        // Replacing the old renderer keeps one co-host video at a time.
        container.removeAllViews()
        container.addView(renderer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        getRtcEngine().setupRemoteVideo(VideoCanvas(renderer, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        findCachedViewById(R.id.layout_lanritor)?.visibility = View.VISIBLE
    }

    private fun hideLanriTor() {
        (findCachedViewById(R.id.lanritor_video_container) as FrameLayout).removeAllViews()
        findCachedViewById(R.id.layout_lanritor)?.visibility = View.GONE
        findCachedViewById(R.id.iv_remove_lanritor)?.visibility = View.GONE
        lanriTorState.active = false
    }

    // Members and the bot accounts

    fun scheduleJoiningAccounts() {
        // Returns without live settings, otherwise restarts the timer. Seconds become milliseconds
        // with a floor of 1000: a null delay gives 1000 ms, a joiningInterval of 5 gives 5000 ms;
        // JoinAccountsTask then repeats on the timer thread.
        val settings = viewModel.liveSettings ?: return
        stopJoiningAccounts()
        joiningTimer = Timer()
        val delay = ((settings.delay ?: 0L) * 1000).coerceAtLeast(1000)
        val interval = ((settings.joiningInterval ?: 0L) * 1000).coerceAtLeast(1000)
        joiningTimer?.schedule(JoinAccountsTask(this), delay, interval)
    }

    fun stopJoiningAccounts() {
        // A cancelled Timer can't schedule again, so the field is cleared and
        // scheduleJoiningAccounts builds a new one.
        joiningTimer?.cancel()
        joiningTimer = null
    }

    fun memberAdded(userId: String) {
        // The count rises first, then the count view, the viewer list and a joined notice are
        // updated.
        channelMemberCount++
        refreshMembersUi()
        refreshUserList(this)
        addNotice(userId, getString(R.string.live_joined))
    }

    fun updateChannelAttributes(attributes: List<RtmChannelAttribute>, notify: Boolean) {
        // notify goes into ChannelAttributeOptions; without an event the channel id is null.
        rtmClient?.addOrUpdateChannelAttributes(liveEvent?.channelId, attributes, ChannelAttributeOptions(notify), ChannelAttributesCallback())
    }

    // Following, gifts and more lives

    private fun showHosts() {
        val dialog = LiveHostsDialogFragment()
        dialog.listener = this
        // joinState is null on a hosting page and the audience role otherwise.
        dialog.joinState = if (isHostingLive()) null else Constants.CLIENT_ROLE_AUDIENCE
        dialog.show(supportFragmentManager, LiveHostsDialogFragment.TAG)
    }

    override fun onHostSelected(hostItem: LanritorRequest) {
        showUser(hostItem.userId, hostItem.rtmUser)
    }

    override fun onJoinRequested() {
        onRequestSent()
    }

    private fun showUser(userId: String?, userInfo: UserInfo?) {
        val dialog = UserViewDialogFragment()
        dialog.userId = userId
        dialog.userInfo = userInfo
        dialog.listener = this
        dialog.show(supportFragmentManager, UserViewDialogFragment.TAG)
    }

    override fun onUserUpdated(userId: String?, userInfo: UserInfo?) {
        // userInfo is not used; the update restricts the user.
        restrict(userId)
    }

    private fun restrict(userId: String?) {
        // Needs a session id. Besides the server call, the user's messages are marked blocked
        // locally; a null userId matches messages whose userId is null.
        val sessionId = liveEvent?.id ?: return
        viewModel.restrictUser(userId, sessionId.toString())
        for (message in messages) {
            if (message.userId == userId) message.blocked = true
        }
        commentsAdapter?.notifyDataSetChanged()
    }

    override fun onGiftSelected(gift: Gift?) {
        // The gift is kept in the view model and the recharge screen opened; onGiftConfirmed
        // clears it.
        viewModel.selectedGift = gift
        openRecharge()
    }

    override fun onRechargeRequested() {
        openRecharge()
    }

    private fun openRecharge() {
        // coinsText travels as the "diamonds" extra.
        startActivity(Intent(this, MakePurchaseActivity::class.java).putExtra("diamonds", viewModel.coinsText))
    }

    override fun onGiftConfirmed(gift: Gift?) {
        // Needs an event and a gift id. Coins are deducted locally before the server answers,
        // GiftSendObserver receives the gift, its id and price, and the sender sees the gift at
        // once under its own id; an event without id sends 0.
        val event = liveEvent ?: return
        val giftId = gift?.id ?: return
        viewModel.selectedGift = null
        viewModel.updateCoins(gift.diamondsRequired, false)
        viewModel.sendGift(event.id ?: 0L, giftId)
            .observe(this, GiftSendObserver(this, gift, giftId, gift.diamondsRequired))
        showGift(gift, Cache.getUserId(this))
    }

    private fun showGift(gift: Gift, senderId: String?) {
        val image = findCachedViewById(R.id.iv_gift_shown) as ImageView
        ImageLoader.loadImageFromUrl(this, image, gift.imageUrl)
        image.visibility = View.VISIBLE
        // The gift image hides 3 seconds after it appears.
        handler.postDelayed({ image.visibility = View.GONE }, 3000)
        addNotice(senderId, getString(R.string.live_gift_sent, gift.gift))
    }

    private fun onMoreLives(resource: Resource<List<GetLiveEventResponse>>?) {
        when (resource?.status) {
            Resource.Status.SUCCESS -> {
                // Empty or failed results show a toast, and a dialog opens only when
                // MoreLivesDialogFragment has no instance, so repeated taps don't stack dialogs.
                if (resource.data.isNullOrEmpty()) {
                    showToast(getString(R.string.live_no_more))
                } else if (MoreLivesDialogFragment.instance == null) {
                    val dialog = MoreLivesDialogFragment()
                    dialog.eventSource = liveEvent?.id.toString()
                    dialog.listener = this
                    dialog.show(supportFragmentManager, "more_lives")
                }
            }
            Resource.Status.ERROR -> showToast(getString(R.string.live_no_more))
            else -> {}
        }
    }

    override fun onLiveEventSelected(liveEvent: GetLiveEventResponse) {
        // The room is left before the new page starts as audience with the chosen event, and this
        // page finishes.
        leaveRoom()
        startActivity(Intent(this, LivePage::class.java).putExtra("key_client_role", Constants.CLIENT_ROLE_AUDIENCE).putExtra("live_event", liveEvent))
        finish()
    }

    // Co-hosts

    override fun getCurrentLanritor(): Boolean? = viewModel.followedUser != null

    /**
     * These checks read viewModel.followedUser, so one co-host is tracked at a time; isLanritor
     * gives false when none is set.
     */
    override fun hasExistingLanritor(): Boolean = viewModel.followedUser != null

    override fun isLanritor(userId: String): Boolean? = viewModel.followedUser?.userId == userId

    override fun onUserSelected(bean: LiveMessage) {
        // The message's own profile is preferred, then the one in userInfoMap.
        showUser(bean.userId, bean.rtmUser ?: userInfoMap[bean.userId])
    }

    override fun onRemoveUser(bean: LiveMessage) {
        restrict(bean.userId)
        showToast(getString(R.string.live_user_restricted))
    }

    override fun onAcceptRequest(bean: LiveMessage) {
        // Accepting from a chat entry and from the request list both go through allowRequest.
        allowRequest(bean.userId)
    }

    override fun onLanritorRequested(lanritorRequest: LanritorRequest) {
        allowRequest(lanritorRequest.userId)
    }

    /** The host allows one requester in: they are told, and have 10 s to join as co-host. */
    private fun allowRequest(userId: String?) {
        // Nothing happens for a null id or while a co-host is set. Otherwise followedUser and
        // pendingRequest hold the user, requestSequence rises, and the ALLOWED peer message goes
        // out with the user's name as text.
        if (userId == null || viewModel.followedUser != null) return
        viewModel.followedUser = LanritorRequest(userId, userInfoMap[userId])
        lanriTorState.pendingRequest = userId
        requestSequence++
        commentsAdapter?.notifyDataSetChanged()
        val message = rtmClient?.createMessage()
        message?.text = "__USER__REQUESTER__BROADCAST__ALLOWED__"
        sendPeerMessage(message, userId, userInfoMap[userId]?.name)
    }

    override fun onRequestSent() {
        // Runs once until a reset; the adapter is marked requested and the request goes to the
        // creator's id. Without an event the recipient is null so nothing is sent, yet
        // joinRequested stays true.
        if (joinRequested) return
        joinRequested = true
        commentsAdapter?.requested = true
        commentsAdapter?.notifyDataSetChanged()
        val message = rtmClient?.createMessage()
        message?.text = "__USER__REQUESTER__BROADCAST__"
        sendPeerMessage(message, liveEvent?.creator?.id?.toString(), liveEvent?.creator?.name)
    }

    fun removeRequester(requesterId: String) {
        // Drops the user's type 5 request entries through the iterator, which avoids a
        // ConcurrentModificationException; a full refresh follows because positions shift.
        val iterator = messages.iterator()
        while (iterator.hasNext()) {
            val message = iterator.next()
            if (message.type == 5 && message.userId == requesterId) iterator.remove()
        }
        commentsAdapter?.notifyDataSetChanged()
    }

    fun dismissBroadcastRequest() {
        findCachedViewById(R.id.layout_broadcast_request)?.visibility = View.GONE
    }

    /** The requester accepts the host's invitation: a short countdown, then they broadcast. */
    fun handleButtonClick() {
        dismissBroadcastRequest()
        lanriTorCancelled = false
        // clientRole becomes broadcaster before the countdown, so a later startBroadcast hands the
        // engine that role; the countdown is the same 6 runs of 500 ms, and LanriTorTimerListener
        // gets the counter and a fresh getMyProfile result.
        clientRole = Constants.CLIENT_ROLE_BROADCASTER
        val counter = Ref.IntRef()
        counter.element = 6
        (findCachedViewById(R.id.group_timer2) as Group).visibility = View.VISIBLE
        (findCachedViewById(R.id.tv_timer2) as TextView).text = "3"
        val animation = AlphaAnimation(1f, 0.3f)
        animation.duration = 500
        animation.repeatCount = counter.element - 1
        animation.setAnimationListener(LanriTorTimerListener(this, listOf(viewModel.getMyProfile()), counter))
        findCachedViewById(R.id.tv_timer2)?.startAnimation(animation)
    }

    /** Shows the co-hosts' video; this page's own camera when it is one of them. */
    fun updateLanriTorUsers(users: List<UserInfo?>, self: Boolean) {
        Timber.tag("KickRuleAgora").i("updateLanriTorUsers %s %s", users, self)
        // Acts for this page's own camera alone; users is only logged. The local camera, uid 0,
        // goes into the co-host container.
        if (!self) return
        val container = findCachedViewById(R.id.lanritor_video_container) as FrameLayout
        val renderer = RtcEngine.CreateRendererView(this)
        container.removeAllViews()
        container.addView(renderer, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        getRtcEngine().setupLocalVideo(VideoCanvas(renderer, VideoCanvas.RENDER_MODE_HIDDEN, 0))
        findCachedViewById(R.id.layout_lanritor)?.visibility = View.VISIBLE
    }

    fun updateLanriTorState(active: Boolean) {
        lanriTorState.active = active
        // role follows active, which changes what isHostingLive answers for onCloseClicked and
        // showHosts; the audio and camera controls follow as well.
        role = if (active) Constants.CLIENT_ROLE_BROADCASTER else Constants.CLIENT_ROLE_AUDIENCE
        findCachedViewById(R.id.iv_audio)?.visibility = if (active) View.VISIBLE else View.GONE
        findCachedViewById(R.id.iv_switch_camera)?.visibility = if (active) View.VISIBLE else View.GONE
        if (!active) {
            hideLanriTor()
        }
    }

    /** The co-host stops broadcasting and watches again. */
    private fun stopLanriTor() {
        clientRole = Constants.CLIENT_ROLE_AUDIENCE
        // The engine returns to audience and followedUser is freed, then
        // updateLanriTorState(false) resets role and hides the views.
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
        viewModel.followedUser = null
        updateLanriTorState(false)
    }

    /** The host removes the co-host, who is told by peer message. */
    private fun removeLanriTor() {
        // Needs a co-host. It is told with the REMOVED message, which on its page runs
        // stopLanriTor, while the host drops the request entries, frees followedUser and hides the
        // video.
        val coHost = viewModel.followedUser?.userId ?: return
        val message = rtmClient?.createMessage()
        message?.text = "__USER__REQUESTER__BROADCAST__REMOVED__"
        sendPeerMessage(message, coHost, userInfoMap[coHost]?.name)
        viewModel.removeFollowedUser(coHost)
        removeRequester(coHost)
        viewModel.followedUser = null
        hideLanriTor()
    }

    // RTM messages

    /** Peer messages, once the sender's profile is known. */
    fun handleRtmMessage(message: RtmMessage, peerId: String, isHost: Boolean) {
        // The name falls back to the peer id. Texts are matched exactly, and unknown ones are
        // ignored.
        val name = userInfoMap[peerId]?.name ?: peerId
        Timber.tag("KickRuleAgora").i("peer message %s from %s", message.text, peerId)
        when (message.text) {
            "__USER__REQUESTER__BROADCAST__" -> if (isHost) {
                // Acted on by the host alone, and a repeat request from the same peer is ignored;
                // setting followedUsersResult drives the host page's LanritorCountObserver, and a
                // type 5 entry shows the request in chat.
                if (viewModel.followedUsers.none { it.userId == peerId }) {
                    viewModel.followedUsers.add(LanritorRequest(peerId, userInfoMap[peerId]))
                    viewModel.followedUsersResult.value = Resource.success(viewModel.followedUsers)
                    addMessage(LiveMessage(peerId, message, true, userInfoMap[peerId], 5))
                }
            }
            "__USER__REQUESTER__BROADCAST__DECLINED__" -> if (isHost) {
                // A decline drops the pending timeout and frees followedUser for another request.
                requestTimeoutTask?.let { handler.removeCallbacks(it) }
                requestTimeoutTask = null
                viewModel.followedUser = null
                viewModel.removeFollowedUser(peerId)
                removeRequester(peerId)
                showToast(getString(R.string.live_request_declined, name))
            }
            "__FOLLOW__" -> addNotice(peerId, getString(R.string.live_followed_you))
            "__USER__REQUESTER__BROADCAST__ALLOWED__" -> {
                (findCachedViewById(R.id.tv_broadcast_request) as TextView).text = getString(R.string.live_request_allowed, name)
                findCachedViewById(R.id.layout_broadcast_request)?.visibility = View.VISIBLE
            }
            "__USER__REQUESTER__BROADCAST__TIMEOUT__" -> {
                // The viewer resets after a timeout, so onRequestSent can send again.
                lanriTorCancelled = true
                dismissBroadcastRequest()
                joinRequested = false
                commentsAdapter?.requested = false
                commentsAdapter?.notifyDataSetChanged()
                showToast(getString(R.string.live_request_timeout))
            }
            "__USER__REQUESTER__BROADCAST__REMOVED__" -> {
                // lanriTorCancelled marks the end of co-hosting and stopLanriTor moves this page
                // back to audience.
                lanriTorCancelled = true
                joinRequested = false
                commentsAdapter?.requested = false
                stopLanriTor()
                showToast(getString(R.string.live_removed_cohost))
            }
        }
    }

    /** Receives peer messages; unknown senders' profiles are fetched first. */
    inner class ClientListener : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            Timber.tag("KickRuleAgora").i("rtm connection %s %s", state, reason)
        }

        override fun onMessageReceived(message: RtmMessage, peerId: String) {
            // A known sender is handled at once; otherwise ChannelUserInfoObserver receives the
            // message to pass on after the profile loads. isHost is evaluated when the message
            // arrives.
            runOnUiThread {
                if (userInfoMap.containsKey(peerId)) {
                    handleRtmMessage(message, peerId, isHost())
                } else {
                    viewModel.loadUserProfile(peerId)
                        .observe(this@LivePage, ChannelUserInfoObserver<Any>(this@LivePage, peerId, message, isHost(), false))
                }
            }
        }
    }

    /** Receives channel messages and member changes. */
    inner class ChannelListener : RtmChannelListener {
        /**
         * Lets helper classes that hold this listener reach the outer page.
         */
        val page: LivePage get() = this@LivePage

        override fun onMemberCountUpdated(memberCount: Int) {
        }

        override fun onAttributesUpdated(attributes: MutableList<RtmChannelAttribute>?) {
            Timber.tag("KickRuleAgora").i("onAttributesUpdated %s", attributes)
        }

        override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
            val userId = fromMember.userId
            // Same pattern as peer messages, with UserInfoObserver3 carrying the message until the
            // profile arrives.
            runOnUiThread {
                if (userInfoMap.containsKey(userId)) {
                    handleMessage(message, userId)
                } else {
                    viewModel.loadUserProfile(userId).observe(this@LivePage, UserInfoObserver3(this, userId, message))
                }
            }
        }

        override fun onMemberJoined(member: RtmChannelMember) {
            runOnUiThread {
                // The member list is refetched through MembersCallback2, and an unknown joiner's
                // profile is fetched with no message attached.
                rtmChannel?.getMembers(MembersCallback2(this@LivePage))
                if (!userInfoMap.containsKey(member.userId)) {
                    viewModel.loadUserProfile(member.userId)
                        .observe(this@LivePage, ChannelUserInfoObserver<Any>(this@LivePage, member.userId, null, isHost(), true))
                }
            }
        }

        override fun onMemberLeft(member: RtmChannelMember) {
            runOnUiThread {
                // Removing the profile makes a rejoining member fetch afresh.
                userInfoMap.remove(member.userId)
                refreshUserList(this@LivePage)
                rtmChannel?.getMembers(MembersCallback2(this@LivePage))
            }
        }

        /** Channel messages, once the sender's profile is known. */
        fun handleMessage(message: RtmMessage, userId: String) {
            val text = message.text
            // Branch order matters: the exact heart text, the gift prefix, the user-added prefix
            // and the exact kick-out text come before the catch-all that ignores other "__" texts,
            // so control texts never show as chat; the rest becomes a type 1 chat entry.
            when {
                text == "__HEART__" -> {
                    val hearts = findCachedViewById(R.id.layout_hearts) as View
                    // The heart appears at 80% of the width and 70% of the height of
                    // layout_hearts.
                    showHeartAt(hearts.width * 0.8f, hearts.height * 0.7f)
                }
                text.startsWith("__GIFT__") -> {
                    // "__GIFT__42" fetches gift 42; a suffix that isn't a number leaves
                    // handleMessage.
                    val giftId = text.removePrefix("__GIFT__").toLongOrNull() ?: return
                    viewModel.fetchGift(giftId).observe(this@LivePage, Observer {
                        if (it?.status == Resource.Status.SUCCESS) it.data?.let { gift -> showGift(gift, userId) }
                    })
                }
                text.startsWith("__USER__ADDED__") -> {
                    channelMemberCount++
                    refreshMembersUi()
                }
                text == "__KICK__OUT__" + AgoraConfig.encryptionKey -> if (isHost()) {
                    showToast(getString(R.string.live_removed))
                    endLive()
                }
                text.startsWith("__") -> {}
                else -> addMessage(LiveMessage(userId, message, false, userInfoMap[userId], 1))
            }
        }
    }

    override fun onDestroy() {
        // leaveRoom may already have run from another exit; with rtmChannel null its channel steps
        // are skipped, and the client is released afterwards.
        leaveRoom()
        rtmClient?.release()
        super.onDestroy()
    }
}
