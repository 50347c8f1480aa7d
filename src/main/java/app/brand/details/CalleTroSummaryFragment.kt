/*
 * Shows an order summary for the brand held in the activity-scoped BrandViewModel and lets the
 * user place the order. The view is inflated under a dark theme. onViewCreated then logs a view
 * event, fills the title, price and payable labels and the optional banner from brandDetails, and
 * builds one row per tax entry. This screen never fetches brandDetails, so
 * getBrandDetailsCoroutine must already have filled it. Placing the order runs
 * createCalleTroCoroutine, which writes into a LiveData watched by PaymentPageObserver.
 */
package app.brand.details

import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.lifecycleScope
import app.base.ThemedFragment
import app.ui.dialog.ImageLoader
import app.analytics.WebEngageEvents
import app.brand.CreateCalleTroResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import kotlinx.coroutines.launch
import androidx.lifecycle.MutableLiveData

class CalleTroSummaryFragment : ThemedFragment() {

    /**
     * Scoped to the activity rather than this fragment, so it shares brandId, source and
     * brandDetails with whichever screen filled them; lazy because requireActivity() only works
     * once the fragment is attached.
     */
    val viewModel: BrandViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(BrandViewModel::class.java)
    }

    companion object {
        val TAG = CalleTroSummaryFragment::class.java.simpleName
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cloning the inflater with a ContextThemeWrapper makes the layout's theme attributes
        // resolve against DarkTheme2020 instead of the activity's theme.
        val inflaterThemed = inflater.cloneInContext(
            ContextThemeWrapper(activity, R.style.DarkTheme2020)
        )
        return inflaterThemed.inflate(R.layout.brand_order_summary, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Logs the view event with the brand id and source held in the shared view model.
        WebEngageEvents().logBrandPartnerEvent("brand_order_summary_viewed", viewModel.brandId, viewModel.source)
        requireView().findViewById<TextView>(R.id.tv_heading_edit_prof).text = getString(R.string.order_summary)
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            requireActivity().onBackPressed()
        }
        requireView().findViewById<TextView>(R.id.tv_offer_title).text = viewModel.brandDetails?.offerTitle
        requireView().findViewById<TextView>(R.id.tv_price).text = "Price: " + viewModel.brandDetails?.price
        requireView().findViewById<TextView>(R.id.tv_product_price).text = viewModel.brandDetails?.price
        requireView().findViewById<TextView>(R.id.tv_total_payable).text = viewModel.brandDetails?.netPayableAmount
        requireView().findViewById<TextView>(R.id.tv_total).text = viewModel.brandDetails?.netPayableAmount
        // The == true check skips loading when brandDetails or its banner is null, or when the
        // banner is empty.
        if (viewModel.brandDetails?.landingBanner?.isNotEmpty() == true) {
            ImageLoader.loadImageFromUrl(context, requireView().findViewById<ImageView>(R.id.iv_brand), viewModel.brandDetails?.landingBanner)
        }
        requireView().findViewById<Button>(R.id.btn_place_order).setOnClickListener {
            // Tied to the view lifecycle, so the order call is cancelled if the view is destroyed.
            // Its result opens the payment page.
            val orderResult = MutableLiveData<Resource<CreateCalleTroResponse>>()
            // A fresh LiveData and observer are created on each click, so each tap starts and
            // watches its own order request.
            orderResult.observe(viewLifecycleOwner, PaymentPageObserver(this))
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.createCalleTroCoroutine(orderResult)
            }
        }
        // Clears whatever the layout already holds in this container so it ends up with exactly
        // one row per tax entry.
        requireView().findViewById<LinearLayout>(R.id.view_tax_block).removeAllViews()
        // Each tax entry becomes a RelativeLayout row with the amount at the end and the label at
        // the start; for example, name GST, percentage 18 and value 36 give GST (18%) on the left
        // and Rs. 36 on the right. A null tax list adds no rows.
        viewModel.brandDetails?.tax?.forEach {
            val taxBlock = RelativeLayout(context)
            taxBlock.layoutParams = RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            taxBlock.addView(
                TextView(context).apply {
                    text = "Rs. ".plus(it.value.toString())
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                    }
                    // The one-argument setTextAppearance exists only from API 23 (M); older
                    // devices get just the white text colour instead of the full style.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        setTextAppearance(R.style.TextHeadline3DarkTheme)
                    else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        setTextAppearance(R.style.TextHeadline3DarkTheme)
                    else setTextColor(
                        androidx.core.content.res.ResourcesCompat.getColor(
                            this@CalleTroSummaryFragment.context?.resources!!,
                            R.color.White,
                            this@CalleTroSummaryFragment.context?.theme
                        )
                    )
                }
            )
            taxBlock.addView(
                TextView(context).apply {
                    text = it.name + " (" + it.percentage + "%)"
                    layoutParams = RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        addRule(RelativeLayout.ALIGN_PARENT_START)
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        setTextAppearance(R.style.TextHeadline3DarkTheme)
                    else
                        setTextColor(
                            androidx.core.content.res.ResourcesCompat.getColor(
                                this@CalleTroSummaryFragment.context?.resources!!,
                                R.color.White,
                                this@CalleTroSummaryFragment.context?.theme
                            )
                        )
                }
            )
            requireView().findViewById<LinearLayout>(R.id.view_tax_block).addView(taxBlock)
        }
    }
}
