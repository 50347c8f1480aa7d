/*
 * Gives live pages one RTC engine, made lazily and bound to a shared event handler that turns each
 * engine callback into a task posted to the UI thread. It also hooks a layout listener onto the
 * content root whenever a layout is set. Subclasses supply the abstract remote audio, video and
 * layout updates, and may override the join and offline hooks. The engine lasts until onDestroy,
 * which leaves the channel, drops the reference and destroys the SDK engine; a later getRtcEngine
 * call builds a new one.
 */
package com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.live.room.ConnectionStateTask
import app.live.room.FirstVideoDecodedTask
import app.live.room.JoinSuccessTask
import app.live.room.LastmileProbeTask
import app.live.room.LastmileQualityTask
import app.live.room.LayoutReadyListener
import app.live.room.LeaveChannelTask
import app.live.room.LocalVideoStatsTask
import app.live.room.NetworkQualityTask
import app.live.room.RemoteAudioStateTask
import app.live.room.RemoteAudioStatsTask
import app.live.room.RemoteVideoStateTask
import app.live.room.RemoteVideoStatsTask
import app.live.room.RtcStatsTask
import app.live.room.UserJoinedTask
import app.live.room.UserOfflineTask
import com.dorvovik.dorvovik.R
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * Base of the live pages: owns the RTC engine, hands each engine event to the UI thread as its
 * task, and tells the page once its layout is ready.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Null until the first getRtcEngine call, and null again after onDestroy.
     */
    private var engine: RtcEngine? = null

    /**
     * Engine callbacks arrive on an SDK thread, so each one only builds a task and posts it with
     * runOnUiThread; nothing here touches views or fields directly.
     */
    private val eventHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
            runOnUiThread(JoinSuccessTask(this@BaseActivity, channel, uid))
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            runOnUiThread(LeaveChannelTask(this@BaseActivity))
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            runOnUiThread(UserJoinedTask(this@BaseActivity))
            // Two posts in this order: the task first, then the page's onUserJoinedChannel hook,
            // both running on the UI thread after the callback returns.
            runOnUiThread { onUserJoinedChannel(uid) }
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            runOnUiThread(UserOfflineTask(this@BaseActivity))
            // Same order for a user going offline: the task first, then onUserOfflineChannel.
            runOnUiThread { onUserOfflineChannel(uid) }
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            runOnUiThread(ConnectionStateTask(this@BaseActivity, state, reason))
        }

        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
            runOnUiThread(FirstVideoDecodedTask(this@BaseActivity, uid))
        }

        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            runOnUiThread(RemoteVideoStateTask(this@BaseActivity, uid, state, reason))
        }

        override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
            runOnUiThread(RemoteAudioStateTask(this@BaseActivity, uid, state, reason))
        }

        override fun onLastmileQuality(quality: Int) {
            runOnUiThread(LastmileQualityTask(this@BaseActivity))
        }

        override fun onLastmileProbeResult(result: LastmileProbeResult?) {
            runOnUiThread(LastmileProbeTask(this@BaseActivity))
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            runOnUiThread(NetworkQualityTask(this@BaseActivity))
        }

        override fun onRtcStats(stats: RtcStats?) {
            runOnUiThread(RtcStatsTask(this@BaseActivity))
        }

        override fun onLocalVideoStats(stats: LocalVideoStats?) {
            runOnUiThread(LocalVideoStatsTask(this@BaseActivity))
        }

        override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
            runOnUiThread(RemoteVideoStatsTask(this@BaseActivity))
        }

        override fun onRemoteAudioStats(stats: RemoteAudioStats?) {
            runOnUiThread(RemoteAudioStatsTask(this@BaseActivity))
        }
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // android.R.id.content is the frame that holds the inflated layout; the listener is added
        // after super.setContentView so that frame already holds the content.
        val root = findViewById<View>(android.R.id.content)
        root.viewTreeObserver.addOnGlobalLayoutListener(LayoutReadyListener(this, root))
    }

    /** The engine is made on first use, with this page's event handler. */
    fun getRtcEngine(): RtcEngine {
        if (engine == null) {
            // Made with the application context and this page's handler, so every engine event
            // reaches eventHandler above.
            engine = RtcEngine.create(applicationContext, getString(R.string.agora_app_id), eventHandler)
        }
        return engine!!
    }

    /** Reason 3 is the server banning this user from the channel: the page closes. */
    open fun handleConnectionState(state: Int, reason: Int) {
        Toast.makeText(this, getString(R.string.live_removed), Toast.LENGTH_SHORT).show()
        finish()
    }

    abstract fun updateRemoteAudio(uid: Int, muted: Boolean)

    abstract fun updateRemoteVideo(uid: Int, visible: Boolean)

    abstract fun onLayoutReady()

    /**
     * Empty hooks that run on the UI thread after the engine reports a remote user joining or
     * going offline; subclasses override them.
     */
    open fun onUserJoinedChannel(uid: Int) {
    }

    open fun onUserOfflineChannel(uid: Int) {
    }

    override fun onDestroy() {
        // Leaves first, then drops the reference so a later getRtcEngine builds a new engine, then
        // destroys the SDK engine before the activity's own teardown.
        engine?.leaveChannel()
        engine = null
        RtcEngine.destroy()
        super.onDestroy()
    }
}
