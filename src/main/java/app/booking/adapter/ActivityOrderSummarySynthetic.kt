/*
 * Extension properties on View that find activity_order_summary's views by id each time they are
 * read, with nothing cached. Each read is a new findViewById search under the receiver, so the
 * receiver must be the layout's root or an ancestor of it. Repeated reads in frequently run code
 * repeat the search.
 */
package kotlinx.android.synthetic.main.activity_order_summary.view

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvovik.dorvovik.R

// The view accessors that the Kotlin Android Extensions plugin generated for
// activity_order_summary (on its root view), for the views the order summary uses.

val View.tv_heading_edit_prof: TextView get() = findViewById(R.id.tv_heading_edit_prof)

val View.tv_deliver: TextView get() = findViewById(R.id.tv_deliver)

val View.tv_title: TextView get() = findViewById(R.id.tv_title)

val View.tv_price: TextView get() = findViewById(R.id.tv_price)

val View.tv_total: TextView get() = findViewById(R.id.tv_total)

val View.iv_product: ImageView get() = findViewById(R.id.iv_product)

val View.btn_place_order: Button get() = findViewById(R.id.btn_place_order)

val View.tv_decrement: TextView get() = findViewById(R.id.tv_decrement)

val View.tv_increment: TextView get() = findViewById(R.id.tv_increment)

val View.tv_quantity: TextView get() = findViewById(R.id.tv_quantity)

val View.tv_items_count: TextView get() = findViewById(R.id.tv_items_count)

val View.tv_product_price: TextView get() = findViewById(R.id.tv_product_price)

val View.label_discount: TextView get() = findViewById(R.id.label_discount)

val View.tv_discount: TextView get() = findViewById(R.id.tv_discount)

/**
 * Typed as LinearLayout, so changing that view to another container type in the layout makes every
 * read throw ClassCastException.
 */
val View.view_tax_block: LinearLayout get() = findViewById(R.id.view_tax_block)

val View.tv_total_payable: TextView get() = findViewById(R.id.tv_total_payable)
