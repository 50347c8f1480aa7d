/*
 * Shows a summary of the order held in the activity-scoped OrderViewModel, along with quantity
 * controls and a place-order button. onViewCreated builds the delivery address, title, prices and
 * image once from the view model's fields. A SummaryUpdater observing quantityLiveData redraws
 * every figure that depends on quantity. The host activity's buy-now button is hidden while this
 * view exists and shown again in onDestroyView. Place order, decrement and increment clicks all go
 * to QuantityClickListener, with codes 0, 1 and 2 and this fragment.
 */
package app.booking.adapter

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import app.base.ThemedFragment
import unnamed.QuantityClickListener
import app.ui.dialog.ImageLoader
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.orders.OrderActivity
import kotlinx.android.synthetic.main.activity_order_summary.view.*
import shop.order.model.City
import shop.order.model.State
import androidx.lifecycle.ViewModelProviders

class OrderSummaryFragment : ThemedFragment() {

    companion object {
        const val DEFAULT_CODE = 0
    }

    /**
     * Scoped to the activity, so this fragment shares one OrderViewModel, and its form state, with
     * the activity's other fragments. The first access throws if the fragment is not attached.
     */
    val viewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(OrderViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates through a cloned inflater wrapped in a dark theme style, so this layout is
        // styled apart from the activity's own theme.
        return inflater
            .cloneInContext(ContextThemeWrapper(activity, R.style.DarkTheme2020))
            .inflate(R.layout.activity_order_summary, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The nullable cast gives null when there is no activity. It still throws if the host is
        // another activity type.
        val orderActivity: OrderActivity? = activity as OrderActivity?
        if (orderActivity != null) {
            orderActivity.findViewById<Button>(R.id.btn_buy_now).visibility = View.VISIBLE
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        val orderActivity: OrderActivity? = activity as OrderActivity?
        if (orderActivity != null) {
            orderActivity.findViewById<Button>(R.id.btn_buy_now).visibility = View.GONE
        }

        view.tv_heading_edit_prof.setText("Order Summary")

        // prepare shipping address string
        val shippingAddressHeaderStr =
            (viewModel.formFields.get("city") as City)!!.cityName + ", " +
                    (viewModel.formFields.get("state") as State)!!.stateName + ", " + viewModel.pincode
        var shippingAddressStr = viewModel.addressLine1 + ", "
        if (viewModel.addressLine2.isNotEmpty()) {
            shippingAddressStr = shippingAddressStr + viewModel.addressLine2 + ", "
        }
        if (viewModel.addressLine3.isNotEmpty()) {
            shippingAddressStr = shippingAddressStr + viewModel.addressLine3 + ", "
        }
        shippingAddressStr = shippingAddressStr + shippingAddressHeaderStr

        // prepare address string
        view.tv_deliver.setText(
            viewModel.name + ",\n" + shippingAddressStr + ",\n" + viewModel.mobile
        )

        view.tv_title.setText(viewModel.product?.productTitle)
        // With a null product, both halves print as "null", giving "null null".
        view.tv_price.setText(
            viewModel.product?.currency.toString()
                .plus(" ") + viewModel.product?.mrp
        )
        // SummaryUpdater overwrites this with the total payable once quantityLiveData has a value.
        view.tv_total.setText(
            viewModel.product?.currency.toString()
                .plus(" ") + viewModel.product?.discountedPrice
        )
        // Only the first image is loaded, and only when the list is non-empty.
        if (!viewModel.product?.productImages.isNullOrEmpty()) {
            ImageLoader.loadImageFromUrl(
                context,
                view.iv_product,
                viewModel.product?.productImages?.get(0)
            )
        }
        view.btn_place_order.setOnClickListener(
            QuantityClickListener(
                0,
                this
            )
        )

        // Observing with viewLifecycleOwner stops updates when the view is destroyed. The updater
        // calls requireView, which would throw without a view.
        viewModel.quantityLiveData.observe(viewLifecycleOwner, SummaryUpdater<Any?>(this))
        view.tv_decrement.setOnClickListener(QuantityClickListener(1, this))
        view.tv_increment.setOnClickListener(QuantityClickListener(2, this))
    }

}
