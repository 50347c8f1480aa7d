/*
 * Redraws the quantity-dependent parts of the order summary each time the observed quantity
 * changes. These are the quantity labels, total MRP, discount, one row per tax, total payable and
 * the colors of the stepper controls. Every figure is a product field multiplied by the quantity.
 * The total payable is mrp × q − discount + the sum of each tax value × q. Product data is read
 * from the fragment's view model and written straight into the fragment's current view.
 */
package app.booking.adapter

import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvovik.dorvovik.R
import kotlinx.android.synthetic.main.activity_order_summary.view.*
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import java.text.DecimalFormat

class SummaryUpdater<T>(private val fragment: OrderSummaryFragment) :
    Observer<Any?> {

    override fun onChanged(o: Any?) {

        // The value must be a Number. Null or any other type throws, and a fractional value is
        // truncated by toInt.
        val quantity: Int = (o as Number).toInt()

        fragment.requireView().tv_quantity.setText(quantity.toString())
        fragment.requireView().tv_items_count.setText(quantity.toString())
        // A null product or mrp makes totalMrp null. It then shows as "null", and the total
        // payable below throws on !!.
        val totalMrp: Double? =
            fragment.viewModel.product?.mrp?.times((quantity))
        val totalMrpStr = fragment.viewModel.product?.currency
            .toString() + " " + totalMrp.toString()
        fragment.requireView().tv_product_price.setText(totalMrpStr)

        // Discount stays 0 when the product is not discounted. These views are only made visible
        // here, never hidden again.
        var discountValue = 0.0
        if (fragment.viewModel.product?.isDiscounted == true) {
            fragment.requireView().label_discount.visibility = View.VISIBLE
            fragment.requireView().tv_discount.visibility = View.VISIBLE
            // For example, mrp 500, discountedPrice 400 and quantity 2 give (500 − 400) × 2 = 200,
            // shown as "- X 200.0" for currency X. discountedPrice!! throws if it is null.
            discountValue = (fragment.viewModel.product?.mrp
                ?.minus((fragment.viewModel.product?.discountedPrice!!)))
                ?.times((quantity)) as Double
            val discountValueStr = "- "
                .plus((fragment.viewModel.product?.currency))
                .plus(" ").plus(discountValue)
            fragment.requireView().tv_discount.setText(discountValueStr)
        }


        // tax calculation
        var totalTaxValue = 0.0
        // Rows are cleared on every change so they don't pile up across quantity updates.
        fragment.requireView().view_tax_block.removeAllViews()
        if (fragment.viewModel.product?.tax != null) {
            for (tax in fragment.viewModel.product?.tax!!) {

                // Each tax becomes one full-width row, with its name aligned to the start and its
                // amount to the end.
                val linearLayout = RelativeLayout(fragment.context)
                val relativeLayoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                linearLayout.setLayoutParams(relativeLayoutParams)

                val taxValueTextView = TextView(fragment.context)
                // The "##.##" format keeps every integer digit and at most two fraction digits,
                // dropping trailing zeros. For example, 9.0 × 3 shows "27" and 4.125 × 2 shows
                // "8.25".
                val taxValueStr = fragment.viewModel.product?.currency.toString().plus(" ")
                    .plus(DecimalFormat("##.##").format(
                            tax.value?.times((quantity))
                        )
                    )
                taxValueTextView.setText(taxValueStr)
                val taxValueTextViewRelativeLayoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                taxValueTextViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END)
                taxValueTextView.setLayoutParams(taxValueTextViewRelativeLayoutParams)
                // setTextAppearance(int) exists only from API 23, so older devices get just the
                // text color.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    taxValueTextView.setTextAppearance(R.style.TextHeadline3DarkTheme)
                } else {
                    taxValueTextView.setTextColor(colorOf(R.color.White))
                }
                linearLayout.addView(taxValueTextView)

                val taxNameTextView = TextView(fragment.context)
                // For example, name "VAT" with percentage 18 gives "VAT (18%)".
                val taxNameStr = tax.name
                    .plus(" ")
                    .plus("(")
                    .plus(tax.percentage)
                    .plus("%)")
                taxNameTextView.setText(taxNameStr)
                val taxNameTextViewRelativeLayoutParams =
                    RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                taxNameTextViewRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START)
                taxNameTextView.setLayoutParams(taxNameTextViewRelativeLayoutParams)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    taxNameTextView.setTextAppearance(R.style.TextHeadline3DarkTheme)
                } else {
                    taxNameTextView.setTextColor(colorOf(R.color.White))
                }
                linearLayout.addView(taxNameTextView)
                fragment.requireView().view_tax_block.addView(linearLayout)

                // The tax added here is the same amount shown in the row. A null tax.value makes
                // this cast throw.
                totalTaxValue += (tax.value?.times((quantity))) as Double

            }
        }

        // calculating total payable
        val total = totalMrp?.minus(discountValue)?.plus(totalTaxValue)!!
        val totalStr =
            fragment.viewModel.product?.currency.toString().plus(" ") + DecimalFormat("##.##").format(total)
        fragment.requireView().tv_total_payable.setText(totalStr)

        // Replaces the discounted price that onViewCreated put in tv_total.
        fragment.requireView().tv_total.setText(totalStr)
        // Quantity 1 greys the decrement control and 5 greys the increment control, marking those
        // values as the ends. Only colors change here; clicks stay active.
        when (quantity) {
            1 -> {
                fragment.requireView().tv_increment.setTextColor(
                    colorOf(
                        R.color.link_blue_color
                    )
                )
                fragment.requireView().tv_decrement.setTextColor(
                    colorOf(
                        R.color.colorTextGray
                    )
                )
            }
            5 -> {
                fragment.requireView().tv_increment.setTextColor(
                    colorOf(
                        R.color.colorTextGray
                    )
                )
                fragment.requireView().tv_decrement.setTextColor(
                    colorOf(
                        R.color.link_blue_color
                    )
                )
            }
            else -> {
                fragment.requireView().tv_increment.setTextColor(
                    colorOf(
                        R.color.link_blue_color
                    )
                )
                fragment.requireView().tv_decrement.setTextColor(
                    colorOf(
                        R.color.link_blue_color
                    )
                )
            }
        }
    }

    /**
     * Throws through !! if the fragment has no context, that is, when it is not attached.
     */
    private fun colorOf(colorId: Int): Int {
        return ResourcesCompat.getColor(
            fragment.context?.resources!!,
            colorId,
            fragment.context?.theme
        )
    }
}
