/*
 * Gives any Activity typed getters for the payout screen's views. Each read calls findViewById
 * again with no caching, so the getters only work once setContentView has inflated a layout that
 * holds these ids.
 */
package kotlinx.android.synthetic.main.activity_payout

import android.app.Activity
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.dorvovik.dorvovik.R

/*
 * The views of layout activity_payout that the code uses, found on an activity that shows it, as the
 * Kotlin Android Extensions plugin would give them.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)

val Activity.tv_heading_edit_prof: TextView get() = findViewById(R.id.tv_heading_edit_prof)

val Activity.tv_payout: TextView get() = findViewById(R.id.tv_payout)

val Activity.pb: ProgressBar get() = findViewById(R.id.pb)

val Activity.tv_empty: TextView get() = findViewById(R.id.tv_empty)
