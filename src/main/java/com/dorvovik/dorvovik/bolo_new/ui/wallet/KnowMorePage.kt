/*
 * Plays one video in an ExoPlayer view, with play/pause, mute and orientation controls and a
 * progress bar showing elapsed and total time. setupPlayer builds the player once, either from
 * onCreate when AppConfig.remoteConfigLoaded is already true or later from setupLayout. It picks
 * the intro URL or the looping know-more URL and resolves it through the proxy from
 * AcraApplication. The activity listens to its own player: onIsPlayingChanged swaps the control
 * icons, and onPlayerStateChanged starts a Handler loop that refreshes the timers and closes the
 * page when an intro ends. onPause stops playback and the loop, and onDestroy releases the player.
 */
package com.dorvovik.dorvovik.bolo_new.ui.wallet

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import app.model.AppConfig
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.LoopingMediaSource
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.SimpleExoPlayer
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.Utils.AcraApplication
import com.dorvovik.dorvovik.base.BaseActivity
import com.google.android.exoplayer2.ui.PlayerView
import java.util.HashMap

/**
 * Registered as the listener of its own player in setupPlayer, so the player callbacks below drive
 * the icons, the timers and the auto-close.
 */
class KnowMorePage : BaseActivity(), Player.EventListener {
    private val logTag = KnowMorePage::class.simpleName

    private var player: SimpleExoPlayer? = null
    /**
     * Created on the first ready state and reused; it reposts itself every second while the page
     * is not paused.
     */
    private var progressRunnable: Runnable? = null
    private var handler: Handler? = null
    /**
     * Set in onPause and cleared in onResume; the progress runnable reads it to decide whether to
     * stop ticking.
     */
    private var paused = false
    /**
     * Toggled by control 3 and resynced from the real orientation in onConfigurationChanged, so
     * the next toggle goes the right way.
     */
    private var fullScreen = false
    /**
     * Decides whether the media loops and whether reaching the end closes the page.
     */
    private var isIntro = false

    /**
     * Snapshot of the remote-config flag taken at creation; when it was false, setupLayout builds
     * the player instead of onCreate.
     */
    private var urlFetched = false
    /**
     * Lazily created map from view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View>? = null

    override fun setupLayout() {
        // The player == null guard inside setupPlayer stops a second player from being built if
        // both paths run.
        if (!urlFetched) {
            setupPlayer()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.DarkTheme2020)
        setContentView(R.layout.layout_know_more)

        urlFetched = AppConfig.remoteConfigLoaded
        timber.log.Timber.tag(logTag).i("onCreate urlFetched= %s", urlFetched)
        if (urlFetched) {
            setupPlayer()
        }
        (getCachedView(R.id.iv_back) as ImageView).setOnClickListener(BackClickListener(0, this))

        (getCachedView(R.id.iv_cross) as ImageView).setOnClickListener(BackClickListener(1, this))

    }

    /**
     * Builds and starts the player only while none exists; the click listeners at the end are
     * attached on every call, even when building threw.
     */
    private fun setupPlayer() {
        try {
            if (player == null) {
                val prefs = AcraApplication.getProxy(this@KnowMorePage)
                val videoUrl = prefs.getProxyUrl(AppConfig.knowMoreUrl)
                // True only when the intent carries a "type" extra equal to "intro"; any other
                // value or no extra plays the know-more video.
                isIntro = intent != null && intent.hasExtra("type") && intent.getStringExtra("type") == "intro"

                val playerVideoUrl = if (isIntro) prefs.getProxyUrl(AppConfig.introVideoUrl) else videoUrl
                val mediaSourceFactory = ProgressiveMediaSource.Factory(DefaultDataSourceFactory(this@KnowMorePage, "exampleapp"))
                val video1 = mediaSourceFactory
                        .createMediaSource(Uri.parse(playerVideoUrl))

                // Load control with custom buffer durations
                val minBufferMs = 2000
                val maxBufferMs = 5000
                val bufferForPlaybackMs = 1500
                val bufferForPlaybackAfterRebufferMs = 2000
                // The load-control builder checks that each buffer threshold is at least the one
                // before it; with these values 2000 >= 1500, 2000 >= 2000 and 5000 >= 2000 all hold.
                val allocator = DefaultAllocator(true, 65536)
                // A target of -1 bytes leaves the byte target unset, so the load control computes
                // it. No back buffer is kept, so played media is discarded.
                val loadControl = com.google.android.exoplayer2.DefaultLoadControl.Builder().setAllocator(allocator).setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs).setTargetBufferBytes(-1).setPrioritizeTimeOverSizeThresholds(false).setBackBuffer(0, false).build()

                val build = SimpleExoPlayer.Builder(applicationContext)
                build.setLoadControl(loadControl)
                player = build.build()
                player?.addListener(this@KnowMorePage)

                // The intro is played once so that it can reach the ended state. Other videos are
                // wrapped in LoopingMediaSource, which repeats them and never reaches the end, so
                // the auto-close never fires for them.
                if (isIntro) {
                    player?.prepare(video1, true, true)
                } else {
                    val proxyMediaSource = LoopingMediaSource(video1)
                    player?.prepare(proxyMediaSource, true, true)
                }

                // Starts at full volume while the mute button shows its mute action; control 2
                // swaps both together.
                player?.setVolume(1f)
                (getCachedView(R.id.iv_mute) as ImageView).setImageResource(R.drawable.ic_bi_volume_mute_fill)
                (getCachedView(R.id.play_and_pause_icon) as ImageView).visibility = View.GONE
                // The invisible pause_view catches taps during playback and reveals the play/pause
                // icon through control 1.
                getCachedView(R.id.pause_view)!!.visibility = View.VISIBLE
                (getCachedView(R.id.play_and_pause_icon) as ImageView).setImageResource(R.drawable.ic_pause_video)
                player?.setPlayWhenReady(true)
                val playerView = getCachedView(R.id.simpleExoPlayer) as PlayerView
                playerView.player = player
            }
        } catch (e: Exception) {
            // Any failure is only logged; player stays null, and every later use goes through null
            // checks.
            timber.log.Timber.tag(logTag).e("proxy urls $e")
        }

        (getCachedView(R.id.play_and_pause_icon) as ImageView).setOnClickListener(PlayerControlListener(0, this))

        getCachedView(R.id.pause_view)!!.setOnClickListener(PlayerControlListener(1, this))

        (getCachedView(R.id.iv_mute) as ImageView).setOnClickListener(PlayerControlListener(2, this))

        (getCachedView(R.id.iv_full_screen) as ImageView).setOnClickListener(PlayerControlListener(3, this))


    }

    /**
     * Pauses the player and shows the play icon; the paused flag also makes the progress runnable
     * stop at its next tick.
     */
    override fun onPause() {
        super.onPause()
        paused = true
        if (player != null) {
            player?.setPlayWhenReady(false)
            (getCachedView(R.id.play_and_pause_icon) as ImageView).visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    /**
     * The listener is removed before release, and player is nulled so the listeners and the
     * runnable see no player.
     */
    override fun onDestroy() {
        player?.removeListener(this)
        player?.release()
        player = null
        super.onDestroy()
    }

    /**
     * Memoises findViewById per id; a null result is stored too, but it reads back as null, so the
     * lookup is retried on the next call.
     */
    private fun getCachedView(i: Int): View? {
        if (viewCache == null)
            viewCache = hashMapOf()
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }

        return view
    }

    /**
     * Index 0 (back arrow) and index 1 (cross) both just call onBackPressed.
     */
    private class BackClickListener(private val index: Int, private val page: KnowMorePage) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    page.onBackPressed()
                }
                1 -> {
                    page.onBackPressed()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * The index selects the action: 0 toggles play, 1 reveals the icon, 2 toggles mute, 3 toggles
     * orientation.
     */
    private class PlayerControlListener(private val index: Int, private val page: KnowMorePage) : View.OnClickListener {
        override fun onClick(v: View) {
            when (index) {
                0 -> {
                    if (page.player != null) {
                        // Only in the ready state (3) is playWhenReady flipped, so a playing video
                        // pauses and a paused one resumes; in any other state playback is forced
                        // on.
                        page.player!!.setPlayWhenReady(if (page.player!!.playbackState == 3) !page.player!!.playWhenReady else true)
                    }
                }
                1 -> {
                    (page.getCachedView(R.id.play_and_pause_icon) as ImageView).visibility = View.VISIBLE
                }
                2 -> {
                    // Unmutes only when the volume is exactly 0; any other volume is muted, and
                    // with no player only the icon changes.
                    if (page.player != null && page.player!!.volume == 0f) {
                        (page.getCachedView(R.id.iv_mute) as ImageView).setImageResource(R.drawable.ic_bi_volume_mute_fill)
                        page.player?.setVolume(1f)
                    } else {
                        page.player?.setVolume(0f)
                        (page.getCachedView(R.id.iv_mute) as ImageView).setImageResource(R.drawable.ic_mute)
                    }
                }
                3 -> {
                    timber.log.Timber.tag(page.logTag).i("full screen clicked %s", page.fullScreen)
                    if (page.fullScreen) {
                        // Requesting portrait or landscape triggers the configuration change that
                        // resyncs fullScreen.
                        page.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        page.fullScreen = false
                    }  else {
                        page.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        page.fullScreen = true
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        timber.log.Timber.tag(logTag).d("config changed")
        super.onConfigurationChanged(newConfig)
      // Orientations other than landscape and portrait leave fullScreen unchanged.
      when (val orientation = newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                fullScreen = true
                timber.log.Timber.tag(logTag).d("Landscape")
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                fullScreen = false
                timber.log.Timber.tag(logTag).d("Portrait")
            }
            else -> timber.log.Timber.tag(logTag).w("other: $orientation")
        }
    }


    /**
     * The try/catch keeps a missing or differently typed view from crashing the player callback.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        try {
            if (isPlaying) {
                (getCachedView(R.id.play_and_pause_icon) as ImageView).visibility = View.GONE
                getCachedView(R.id.pause_view)!!.visibility = View.VISIBLE
                (getCachedView(R.id.play_and_pause_icon) as ImageView).setImageResource(R.drawable.ic_pause_video)
            } else {
               // When playback stops, the tap catcher is hidden and the icon switches to play; the
               // icon's visibility is set elsewhere, by onPause or control 1.
               getCachedView(R.id.pause_view)!!.visibility = View.GONE

                (getCachedView(R.id.play_and_pause_icon) as ImageView).setImageResource(R.drawable.ic_play_video)
            }
        } catch (e: Exception) {
            timber.log.Timber.tag(logTag).e("onIsPlayingChanged $e")
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            // State 4 is the player's ended state; only an intro closes the page then.
            4 -> when {
                    isIntro -> {
                        onBackPressed()
                    }
                }
            // State 3 is ready; every transition into it posts the runnable again, which restarts
            // the loop after it stopped.
            3 -> {
                if (handler == null) {
                    // Handler() binds to the looper of the thread delivering this callback.
                    handler = Handler()
                }
                if (progressRunnable == null) {
                    progressRunnable = object : Runnable {
                        override fun run() {
                            // While paused, the loop stops rescheduling itself and keeps the
                            // player paused until the next ready state posts it again.
                            if (paused && player != null) {
                                handler?.removeCallbacks(progressRunnable!!)
                                player?.setPlayWhenReady(false)
                            } else {
                                // Clears any pending post so that only one tick is ever queued.
                                handler?.removeCallbacks(progressRunnable!!)
                                // Without a player or a progress bar, the loop ends without
                                // rescheduling.
                                if (player != null && getCachedView(R.id.timer_progress) as ProgressBar? != null) {
                                    val totalDuration = player!!.duration
                                    val currentDuration = player!!.currentPosition

                                    val progress = getCachedView(R.id.timer_progress) as ProgressBar
                                    progress.progress = currentDuration.toInt()

                                    val progress2 = getCachedView(R.id.timer_progress) as ProgressBar
                                    progress2.max = totalDuration.toInt()

                                    // Whole seconds for the labels. Example: duration 125000 ms
                                    // gives t = 125, shown as "02:05", and position 61500 ms gives
                                    // b = 61, shown as "01:01".
                                    val t = totalDuration / 1000
                                    val b = (currentDuration / 1000).toInt()

                                    val view = getCachedView(R.id.ending_timer) as TextView
                                    view.text = String.format("%02d:%02d", (t / 60).toInt(), (t % 60).toInt())

                                    val view1 = getCachedView(R.id.starting_timer) as TextView
                                    view1.text = String.format("%02d:%02d", b / 60, b % 60)
                                    // The next refresh comes one second later.
                                    handler?.postDelayed(progressRunnable!!, 1000)
                                }
                            }
                        }
                    }
                }
                // A zero delay runs the first refresh straight away on the handler's looper.
                handler!!.postDelayed(progressRunnable!!, 0)
            }
        }
    }

    /**
     * Playback errors are ignored; the controls stay as they are.
     */
    override fun onPlayerError(error: ExoPlaybackException) {

    }
}
