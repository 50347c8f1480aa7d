/*
 * Each property calls findViewById on every access, so nothing is cached and the view must be in
 * the activity's current layout.
 */
package kotlinx.android.synthetic.main.activity_bolo_action

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dorvovik.dorvovik.R

/*
 * The views of layout activity_bolo_action that the code uses, found on an activity that shows it, as the
 * Kotlin Android Extensions plugin would give them.
 */
val Activity.coupons_progress: ProgressBar get() = findViewById(R.id.coupons_progress)

val Activity.no_internet: TextView get() = findViewById(R.id.no_internet)

val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
