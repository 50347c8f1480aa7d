/*
 * Shows a themed dialog with a horizontal two-row grid of gifts, the user's coin balance and a
 * recharge button, and reports choices through GiftSelectionListener. onViewCreated sets up the
 * adapter and the paging scroll listener. On first run it also adds TutorialLayoutListener. It
 * then shows cached gifts and observes LiveRoomViewModel.giftsResult, which GiftsStateObserver
 * feeds back into setGifts. Gift taps do nothing until a SUCCESS result sets giftsLoaded. The
 * tutorial chains tooltips so that each dismiss listener shows the next one, ending on the
 * recharge button.
 */
package app.gifts.dialog

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.DarkModeActivity
import app.cache.Cache
import app.live.gifts.response.Gift
import app.live.room.LiveRoomViewModel
import app.model.AppConfig
import com.dorvovik.bolo.R
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.OnBalloonDismissListener
import com.skydoves.balloon.balloon
import io.paperdb.Paper
import timber.log.Timber

class GiftsDialogFragment : DarkModeActivity(), GiftsAdapter.GiftActionListener {
    companion object {
        val TAG: String = GiftsDialogFragment::class.java.simpleName
    }

    private var adapter: GiftsAdapter? = null
    var listener: GiftSelectionListener? = null
    /**
     * The view model is scoped to the host activity, so the balance, selected gift and paging
     * flags are shared with it. Reading this before the fragment is attached makes requireActivity
     * throw.
     */
    val viewModel: LiveRoomViewModel by lazy {
        ViewModelProviders.of(requireActivity()).get(LiveRoomViewModel::class.java)
    }
    /**
     * GiftsScrollListener sets this on a drag and clears it once it starts a page load, so only a
     * user drag can trigger paging.
     */
    var userScrolling = false
    /**
     * Cleared in onViewCreated and set only on a SUCCESS result. While it is false, onBuyClick and
     * onSendGift do nothing and setGifts does not auto-send the selected gift.
     */
    var giftsLoaded = false

    /**
     * runTutorial fills these pairs. Indices are adapter positions among the items scanned. Views
     * are the cl_item_gift children of their holders, or null when that position is not laid out.
     */
    private var firstUnaffordableIndex: Int? = null
    private var firstUnaffordableView: View? = null

    /**
     * The balloon delegate creates each tooltip lazily from its factory on first access. The near
     * tooltips are shown aligned right of their anchor and the far ones aligned left.
     */
    private val rechargeTooltip: Balloon by balloon<GiftTooltipFactory>()
    private val nearAffordableTooltip: Balloon by balloon<GiftTooltip>()
    private val nearChosenTooltip: Balloon by balloon<BuyGiftTooltipFactory>()
    private val farAffordableTooltip: Balloon by balloon<GiftLeftTooltip>()
    private val farChosenTooltip: Balloon by balloon<BuyLeftTooltip>()

    private var firstAffordableIndex: Int? = null
    private var firstAffordableView: View? = null

    /**
     * Nothing resets these flags, so a repeated runTutorial call keeps the first indices it found.
     */
    private var hasAffordableGift = false
    private var hasUnaffordableGift = false

    private var instance: GiftsDialogFragment? = null

    /**
     * Set when the recharge tooltip appears; after that, TutorialLayoutListener stops rerunning
     * the tutorial on later layouts.
     */
    var tutorialShown : Boolean = false

    /**
     * Holds the last list passed to setGifts, including null. runTutorial reads items from it by
     * position.
     */
    @JvmField var gifts: List<Gift>? = null

    override fun getTheme() = R.style.BottomSheetDialog

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (instance == null) {
            instance = this
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The inflater is cloned with DarkTheme2020 so the layout inflates under that theme
        // whatever the host's theme is.
        val themedInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                R.style.DarkTheme2020
            )
        )
        val view = themedInflater.inflate(R.layout.fragment_gifts, container, false)

        if (dialog?.window != null) {
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
            dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        // Paper must be initialised before onViewCreated reads the tutorial flag from it.
        Paper.init(requireActivity())

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        instance = null
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // GridLayoutManager has span 2 and HORIZONTAL orientation, so spans are rows. Positions
        // fill column by column: 0 and 1 go in the first column, 2 and 3 in the second.
        val layoutManager =
            GridLayoutManager(activity, 2).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
        // The adapter is only created when an activity is attached, and the !! call below relies
        // on that.
        adapter = activity?.let {
            GiftsAdapter(it, this)
        }
        requireView().findViewById<RecyclerView>(R.id.rv_gifts)
            .adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.rv_gifts)
            .layoutManager = layoutManager

        adapter!!.notifyDataSetChanged()

        requireView().findViewById<RecyclerView>(R.id.rv_gifts)
            .addOnScrollListener(GiftsScrollListener(this, layoutManager))

        // A null read means the flag was never written, so the tutorial listener is added.
        // TutorialLayoutListener writes true on its first layout pass.
        val isTutorialWatched = Paper.book().read<Boolean>("is_tutorial_watched")

        if (isTutorialWatched == null) {
            try {
                requireView().findViewById<RecyclerView>(R.id.rv_gifts)
                    .viewTreeObserver.addOnGlobalLayoutListener(TutorialLayoutListener(this))
            } catch (e: Exception) {
                Timber.tag(TAG).e("setAdapter $e")
            }
        }

        // Cleared before the cached list is shown, so cached gifts cannot be bought or auto-sent
        // until a network result arrives.
        giftsLoaded = false

        val cachedGifts = Cache.getGiftsData(context)

        setGifts(cachedGifts)

        // Every SUCCESS emission calls setGifts again and replaces the cached list.
        viewModel.giftsResult.observe(this, GiftsStateObserver<Any?>(this))

        viewModel.loadGifts(false)

        requireView().findViewById<AppCompatButton>(R.id.btn_recharge).setOnClickListener {
            listener?.onRechargeRequested()
        }
    }


    /**
     * Stores the list, then updates the balance label and, if the adapter exists, passes it the
     * gifts, the item width and the coins. A null list is stored but leaves the screen unchanged.
     */
    fun setGifts(gifts: List<Gift>?) {

        this.gifts = gifts
        gifts?.let {
            val coins = viewModel.coinsText
            requireView().findViewById<TextView>(R.id.tv_bolocoins).text = coins
            adapter?.let { giftsAdapter ->
                val userCoins = viewModel.coins
                val gridNumber = viewModel.giftsTotal
                Timber.tag(GiftsAdapter.TAG).i("setGifts %s", it)

                giftsAdapter.gifts = it
                gridNumber?.let {
                    // Width depends on giftsTotal: below 3, and from 7 upward, it is a quarter of
                    // the screen, since W - (W - W/4) reduces to W/4 (1080 gives 270). A total of
                    // 3 or 4 gives half the screen and 5 or 6 gives a third. A null total keeps
                    // the previous width.
                    val itemSize = when {
                        gridNumber < 3 -> {
                            AppConfig.screenWidth - (AppConfig.screenWidth - AppConfig.screenWidth / 4)
                        }
                        gridNumber < 5 -> {
                            AppConfig.screenWidth / 2
                        }
                        gridNumber < 7 -> {
                            AppConfig.screenWidth / 3
                        }
                        else -> {
                            AppConfig.screenWidth - (AppConfig.screenWidth - AppConfig.screenWidth / 4)
                        }
                    }

                    giftsAdapter.itemWidth = itemSize
                }

                giftsAdapter.userCoins = userCoins
                giftsAdapter.notifyDataSetChanged()
            }
            // Sends the previously chosen gift once enough coins are available
            if (viewModel.selectedGift != null && giftsLoaded) {
                Timber.tag(TAG).i("onStart viewModel.availableBoloCoinsRaw= ${viewModel.coinsText} || chosenGift?.diamondsRequired= ${viewModel.selectedGift?.diamondsRequired}")
                Timber.tag(TAG).i(
                    "chosenGift?.diamondsRequired onStart viewModel.availableBoloCoinsRaw= %s %s",
                    viewModel.coins,
                    viewModel.selectedGift?.diamondsRequired
                )
                // Both values are force-unwrapped, so a null balance or a gift without
                // diamondsRequired throws here. A balance equal to the price counts as enough.
                if (viewModel.coins!! >= viewModel.selectedGift?.diamondsRequired!!) {
                    listener?.onGiftConfirmed(viewModel.selectedGift)
                }
            }
        }
    }

    /**
     * Finds the first affordable and the first unaffordable gift among the first [gridNumber]
     * items and shows tooltips anchored to them.
     */
    fun runTutorial(gridNumber: Int) {
        // Only exceptions thrown during this call are caught and printed, including a !! on an
        // anchor that is not laid out. Exceptions raised later inside the dismiss callbacks are
        // not caught here.
        try {
            // Example: with 100 coins and prices 50, 200, 80, index 0 becomes the first affordable
            // gift and index 1 the first unaffordable one, while index 2 changes nothing. A gift
            // with no price counts as unaffordable. A null balance throws only when a price is
            // present.
            for (i in 0 until gridNumber) {
                val userCoins = viewModel.coins
                val required = gifts?.get(i)?.diamondsRequired

                if (required != null && required <= userCoins!!) {
                    if (!hasAffordableGift) {
                        hasAffordableGift = true
                        firstAffordableIndex = i
                    }
                } else if (!hasUnaffordableGift) {
                    hasUnaffordableGift = true
                    firstUnaffordableIndex = i
                }
            }

            // findViewHolderForAdapterPosition returns null for positions that are not laid out,
            // so these views can be null.
            firstAffordableView =
                firstAffordableIndex?.let {
                    requireView().findViewById<RecyclerView>(R.id.rv_gifts)
                        .findViewHolderForAdapterPosition(
                            it
                        )?.itemView?.findViewById(R.id.cl_item_gift)
                }

            firstUnaffordableView =
                firstUnaffordableIndex?.let {
                    requireView().findViewById<RecyclerView>(R.id.rv_gifts).findViewHolderForAdapterPosition(
                        it
                    )?.itemView?.findViewById(R.id.cl_item_gift)
                }

            // Below index 4 (the first two columns) the right-aligned near pair is used, otherwise
            // the left-aligned far pair. The affordable tooltip comes first; closing it shows the
            // unaffordable one, and closing that re-reads its view and shows the recharge tooltip.
            if (hasAffordableGift && hasUnaffordableGift) {
                if (firstAffordableIndex!! < 4) {
                    nearAffordableTooltip.run {
                        showAlignRight(firstAffordableView!!, 0, 0)
                        setOnBalloonDismissListener(object : OnBalloonDismissListener {
                            override fun onBalloonDismiss() {
                                nearChosenTooltip.run {
                                    showAlignRight(firstUnaffordableView!!, 0, 0)
                                    setOnBalloonDismissListener(object : OnBalloonDismissListener {
                                        override fun onBalloonDismiss() {
                                            firstUnaffordableView =
                                                firstUnaffordableIndex?.let {
                                                    requireView().findViewById<RecyclerView>(R.id.rv_gifts).findViewHolderForAdapterPosition(
                                                        it
                                                    )?.itemView?.findViewById(R.id.cl_item_gift)
                                                }

                                            showRechargeTooltip()
                                        }
                                    })
                                }
                            }
                        })
                    }
                } else {
                    farAffordableTooltip.run {
                        showAlignLeft(firstAffordableView!!, 0, 0)
                        setOnBalloonDismissListener(object : OnBalloonDismissListener {
                            override fun onBalloonDismiss() {
                                farChosenTooltip.run {
                                    showAlignLeft(firstUnaffordableView!!, 0, 0)
                                    setOnBalloonDismissListener(object : OnBalloonDismissListener {
                                        override fun onBalloonDismiss() {
                                            firstUnaffordableView =
                                                firstUnaffordableIndex?.let {
                                                    requireView().findViewById<RecyclerView>(R.id.rv_gifts).findViewHolderForAdapterPosition(
                                                        it
                                                    )?.itemView?.findViewById(R.id.cl_item_gift)
                                                }

                                            showRechargeTooltip()
                                        }
                                    })
                                }
                            }
                        })
                    }
                }
            } else if (hasAffordableGift && !hasUnaffordableGift) {
                showFirstAffordableTooltip()
            } else if (!hasAffordableGift && hasUnaffordableGift)
                showFirstUnaffordableTooltip()
        } catch (e : Exception)
        {
            e.printStackTrace()
        }

    }

    /**
     * Marks the tutorial as shown before display, then anchors the tooltip to btn_recharge with a
     * vertical offset of 360.
     */
    private fun showRechargeTooltip() {
        tutorialShown = true
        rechargeTooltip.showAlignRight(requireView().findViewById<AppCompatButton>(R.id.btn_recharge), 0, 360)
    }

    /**
     * Used when every scanned gift is affordable. It applies the same near/far split at index 4.
     */
    private fun showFirstAffordableTooltip() {
        if (firstAffordableIndex!! < 4) {
            nearAffordableTooltip.run {
                showAlignRight(firstAffordableView!!, 0, 0)
                setOnBalloonDismissListener(object : OnBalloonDismissListener {
                    override fun onBalloonDismiss() {
                        showRechargeTooltip()
                    }
                })
            }
        } else {
            farAffordableTooltip.run {
                showAlignLeft(firstAffordableView!!, 0, 0)
                setOnBalloonDismissListener(object : OnBalloonDismissListener {
                    override fun onBalloonDismiss() {
                        showRechargeTooltip()
                    }
                })
            }
        }
    }

    /**
     * Used when no scanned gift is affordable. It mirrors the affordable case with the
     * chosen-style tooltips.
     */
    private fun showFirstUnaffordableTooltip() {
        if (firstUnaffordableIndex!! < 4) {

            nearChosenTooltip.run {
                showAlignRight(firstUnaffordableView!!, 0, 0)
                setOnBalloonDismissListener(object : OnBalloonDismissListener {
                    override fun onBalloonDismiss() {
                        showRechargeTooltip()
                    }
                })
            }
        } else {

            farChosenTooltip.run {
                showAlignLeft(firstUnaffordableView!!, 0, 0)
                setOnBalloonDismissListener(object : OnBalloonDismissListener {
                    override fun onBalloonDismiss() {
                        showRechargeTooltip()
                    }
                })
            }
        }
    }

    /**
     * onGiftSelected comes from a buy tap. onGiftConfirmed comes from a send tap or from the
     * auto-send in setGifts. onRechargeRequested comes from the recharge button.
     */
    interface GiftSelectionListener {
        fun onGiftSelected(gift: Gift?)
        fun onRechargeRequested()
        fun onGiftConfirmed(gift: Gift?)
    }

    override fun onBuyClick(gift: Gift?) {
        if (!giftsLoaded) return
        listener?.onGiftSelected(gift)
    }

    override fun onSendGift(gift: Gift?) {
        if (!giftsLoaded) return
        listener?.onGiftConfirmed(gift)
    }

    /** Reloads the gift list and the balance from the server. */
    fun refresh() {
        viewModel.loadGifts(true)
    }
}
