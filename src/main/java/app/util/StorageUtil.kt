/*
 * Opens the "cached_songs" preferences in private mode; every write through an instance shares one
 * editor.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences

class StorageUtil(context: Context) {

    private val prefs : SharedPreferences = context.getSharedPreferences("cached_songs", 0)
    val editor: SharedPreferences.Editor = prefs.edit()
}
