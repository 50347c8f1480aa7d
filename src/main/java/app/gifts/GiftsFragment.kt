/*
 * Shows a paged list of gift transactions grouped by date, with totals and a card that can be
 * dismissed. A WalletViewModel owned by the fragment supplies the data. onViewCreated registers
 * observers for the balance and for giftsLiveData, and onResume builds the RecyclerView and
 * requests the first page. GiftsObserver sends each result to onResourcesTxnsLoaded or
 * onResourcesTxnsError, while TxnScrollListener reads isDragging and the view model to request
 * later pages. The card and its clickable "Know More" text appear only while the view model's
 * initialized flag is set, and CloseCardListener clears that flag.
 */
package app.gifts

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.ThemedFragment
import app.beans.response.TxnDateResult
import app.history.adapter.DateGroupAdapter
import app.history.adapter.WalletViewModel
import com.dorvovik.dorvovik.R

@SuppressLint("SetTextI18n")
class GiftsFragment : ThemedFragment() {
    private var adapter: DateGroupAdapter? = null


    /**
     * Created lazily on first access and scoped to this fragment, so the close-card and scroll
     * listeners reach the same instance through the fragment.
     */
    val viewModel: WalletViewModel by lazy {
        ViewModelProviders.of(this).get(WalletViewModel::class.java)
    }

    /**
     * Set by TxnScrollListener when a drag starts and cleared once it requests a page, so only a
     * fresh drag can trigger another load.
     */
    var isDragging = false


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        timber.log.Timber.tag(TAG).i("onCreateView")
        // Clones the inflater with a context wrapped in a dark theme style, so the layout is
        // themed independently of the activity's own theme.
        val localInflater: LayoutInflater =
            inflater.cloneInContext(
                ContextThemeWrapper(
                    activity,
                    com.dorvovik.bolo.R.style.DarkTheme2020
                )
            )
        return localInflater.inflate(com.dorvovik.bolo.R.layout.gifts_fragment, container, false)
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
        val llManager = LinearLayoutManager(activity)
        // An orientation of 1 is LinearLayoutManager.VERTICAL.
        llManager.setOrientation(1)
        // A new adapter, layout manager and scroll listener are created on each resume, and the
        // adapter field is replaced, so later loads fill the adapter attached here.
        adapter = DateGroupAdapter(activity, 1)
        requireView().findViewById<RecyclerView>(R.id.rv_txns).also {
            it.adapter = adapter
            it.layoutManager = llManager
            it.addOnScrollListener(TxnScrollListener(this, llManager))
        }
        // Passes true here, while TxnScrollListener passes false when it asks for more during
        // scrolling.
        viewModel.getGiftsTransactions(true)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and the observer
        // is not duplicated when the view is recreated.
        viewModel.beanBalance.observe(
            viewLifecycleOwner,
            Observer<String?> {
                val tvAvailableBeans: TextView = requireView().findViewById(R.id.tv_available_beans)
                tvAvailableBeans.text = it
            }
        )

        // Once CloseCardListener clears initialized, recreated views take the else branch and keep
        // the card hidden.
        if (viewModel.initialized) {
            requireView().findViewById<CardView>(R.id.cardView).also {
                it.visibility = View.VISIBLE
            }
            requireView().findViewById<ImageButton>(R.id.btn_cross).also {
                it.setOnClickListener(CloseCardListener(this))
            }

            val span =
                SpannableString("All your Bolo Coins have been converted into Beans.\n\n1 Bean is equivalent to 3000 Bolo Coins. You will be able to redeem Beans for cash to your Bank Account/Paytm wallet. Know More")

            val knowMore: ClickableSpan =
                KnowMoreSpan(this)

            // indexOf finds the first occurrence of the phrase, which sits at the end of the text,
            // and all three spans cover exactly that start-to-end range.
            val start = span.indexOf("Know More")
            val end = start + "Know More".length

            span.setSpan(
                knowMore, start, end,
                0
            )
            // Colours the link with link_blue_color resolved against the context's theme; if
            // context is null, the theme argument is null.
            span.setSpan(
                ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        resources,
                        com.dorvovik.bolo.R.color.link_blue_color, context?.theme
                    )
                ), start, end,
                0


            )

            span.setSpan(
                UnderlineSpan(), start, end,
                0
            )

            requireView().findViewById<TextView>(R.id.textView3).also {
                // LinkMovementMethod is what lets the ClickableSpan receive taps; without it
                // KnowMoreSpan.onClick would not fire.
                it.movementMethod = LinkMovementMethod.getInstance()
                it.setText(span, TextView.BufferType.SPANNABLE)
                it.isSelected = true
            }
        } else {
            requireView().findViewById<CardView>(R.id.cardView).also {
                it.visibility = View.GONE
            }
        }

        viewModel.giftsLiveData.observe(
            viewLifecycleOwner, GiftsObserver(
                fragment = this
            )
        )
    }


    /**
     * Called by GiftsObserver on success. The header labels are filled from the view model
     * whenever the list is non-null. The list replaces the adapter's dates only when it is
     * non-empty; otherwise the no-records view is shown and the adapter keeps its previous
     * contents.
     */
    fun onResourcesTxnsLoaded(transactions: MutableList<TxnDateResult?>?) {
        if (transactions != null) {

            with(requireView().findViewById<TextView>(R.id.label_month)) {
                this.text = viewModel.nextCursor
            }

            with(requireView().findViewById<TextView>(R.id.tv_month)) {
                this.text = viewModel.giftsTotal.toString()
            }

            with(requireView().findViewById<TextView>(R.id.tv_lifetime)) {
                this.text = viewModel.giftsCount.toString()
            }
            if (transactions.isNotEmpty()) {
                if (requireView().findViewById<View>(R.id.no_records).visibility == View.VISIBLE) {
                    requireView().findViewById<View>(R.id.no_records).visibility = View.GONE
                }
                adapter?.let {
                    // Replaces the adapter's whole list and redraws it, so whatever this list
                    // holds is all the adapter shows.
                    it.dates = transactions
                    it.notifyDataSetChanged()
                }
            } else {
                requireView().findViewById<View>(R.id.no_records).visibility = View.VISIBLE
            }
        } else {
            requireView().findViewById<View>(R.id.no_records).visibility = View.VISIBLE
        }
    }

    /**
     * Called by GiftsObserver on an ERROR status; it only shows a short toast and leaves the list
     * and labels unchanged.
     */
    fun onResourcesTxnsError() {
        Toast.makeText(requireActivity(), "Something is wrong!", Toast.LENGTH_SHORT)
            .show()
    }


    companion object {
        private val TAG = GiftsFragment::class.java.simpleName
    }
}
