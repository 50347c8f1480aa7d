package com.dorvovik.dorvovik.Utils

import android.app.Application
import android.content.Context
import com.danikula.videocache.HttpProxyCacheServer

/**
 * The app's Application class. It holds what lives as long as the app: the container of shared
 * objects (the recharge repository) and the video cache that players ask for the URL to play.
 */
class AcraApplication : Application() {
    private val appContainer by lazy { AppContainer(this) }
    private var proxy: HttpProxyCacheServer? = null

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
