/*
 * Wraps Timber so any string can log itself, with the tag "App" used when the given tag is null.
 */
package app.base

import android.util.Log
import timber.log.Timber

/** Log priorities for [logMsg]. */
const val DEBUG = Log.DEBUG
const val ERROR = Log.ERROR

/** Logs this text under the tag at the given priority (debug unless told). */
fun String.logMsg(tag: String?, priority: Int = DEBUG) {
    Timber.tag(tag ?: "App").log(priority, this)
}
