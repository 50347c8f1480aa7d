/*
 * Scrolls to the label's top offset within its parent and sets fix_this_field as the label's
 * error. TextView shows an error as an icon with a popup.
 */
package app.booking.adapter

import android.app.Activity
import android.widget.ScrollView
import android.widget.TextView
import com.dorvovik.dorvovik.R

/**
 * Scrolls the address form so that the label of the field to put right is in view, and marks that
 * label with an error.
 */
fun Activity?.scrollToError(scrollView: ScrollView, label: TextView) {
    scrollView.smoothScrollTo(0, label.top)
    label.error = label.context.getString(R.string.fix_this_field)
}
