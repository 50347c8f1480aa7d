/*
 * Gives the available-slots activity its five views by id, looking each one up with findViewById
 * on every access instead of caching it.
 */
package kotlinx.android.synthetic.main.activity_available_slots

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.dorvovik.R

/*
 * The views of layout activity_available_slots that the code uses, found on an activity that shows it, as the
 * Kotlin Android Extensions plugin would give them.
 */
val Activity.parent_recyclerview: RecyclerView get() = findViewById(R.id.parent_recyclerview)

/**
 * The same name is declared in activity_bolo_action's package; the import decides which one a file
 * gets.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)

val Activity.tv_heading_edit_prof: TextView get() = findViewById(R.id.tv_heading_edit_prof)

val Activity.btn_proceed: Button get() = findViewById(R.id.btn_proceed)

val Activity.pb: ProgressBar get() = findViewById(R.id.pb)
