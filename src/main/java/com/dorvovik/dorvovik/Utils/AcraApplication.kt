/*
 * The app-wide state is kept on the Application instance. getProxy reaches it from any context
 * through applicationContext, and appComponent hands out the container that Kotlin's lazy builds
 * on its first call. ACRA is set up in attachBaseContext, which runs before onCreate, so crashes
 * from that point on are caught.
 */
package com.dorvovik.dorvovik.Utils

import android.app.Application
import android.content.Context
import app.util.CrashReportSenderFactory
import com.danikula.videocache.HttpProxyCacheServer
import org.acra.ACRA
import org.acra.config.CoreConfigurationBuilder

/**
 * The app's Application class. It holds what lives as long as the app: the container of shared
 * objects (the recharge repository) and the video cache that players ask for the URL to play, and
 * it starts ACRA so that crashes are reported to the server.
 */
class AcraApplication : Application() {
    private val appContainer by lazy { AppContainer(this) }
    /**
     * Null until the first getProxy call; after that, the same server is returned every time.
     */
    private var proxy: HttpProxyCacheServer? = null

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Crash reports go to the server's error log through the app's own sender.
        ACRA.init(this, CoreConfigurationBuilder(this).setReportSenderFactoryClasses(CrashReportSenderFactory::class.java))
    }

    /** The app-wide objects, made on first use. */
    internal fun appComponent(): AppContainer = appContainer

    companion object {
        /** The video cache of the app that the context belongs to, made on first use. */
        @JvmStatic
        fun getProxy(context: Context): HttpProxyCacheServer {
            val app = context.applicationContext as AcraApplication
            return app.proxy ?: HttpProxyCacheServer(app).also { app.proxy = it }
        }
    }
}
