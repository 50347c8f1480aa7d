/*
 * Loads a user's wallet data, meaning the bean and diamond balances and three paged histories
 * (beans, diamonds, gifts), and publishes each through LiveData as LOADING, then SUCCESS or ERROR.
 * Each history keeps a page counter and an accumulated list of date groups. Passing newTransaction
 * as true resets both, and otherwise the next page is fetched and merged onto the list. A page
 * counter advances only when a page returns groups, and the diamonds and gifts histories also set
 * an ended flag on an empty page. Requests run in viewModelScope and are cancelled when the
 * ViewModel is cleared.
 */
package app.history.adapter

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.beans.recharge.model.BeansDiamondsResponse
import app.beans.response.TxnDateResult
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import kotlinx.coroutines.launch
import timber.log.Timber

class WalletViewModel(application: Application) : AndroidViewModel(application) {
	companion object {
		val TAG: String = WalletViewModel::class.java.simpleName

		// A new page may continue the date group that ended the previous page; such groups are joined.
		private fun mergeBeansList(viewModel: WalletViewModel, list: MutableList<TxnDateResult>) {
			viewModel.run {
				if (list.isNotEmpty() && beansList.isNotEmpty()) {
					if (beansList.last().date == list.first().date) {
						val lastGroup = beansList.last()
						val firstGroup = list.first()
						beansList.removeLast()
						// The !! throws when the incoming first group has null results; the
						// caller's catch turns that into an ERROR resource.
						lastGroup.results?.addAll(firstGroup.results!!)
						// Example: the list ends with a group dated D holding 3 rows and the new
						// page starts with D holding 2. The old group is removed, gains the 2 rows
						// (5 in total) and replaces the page's first group, so addAll puts it back
						// once at the end.
						list[0] = lastGroup
					}
					beansList.addAll(list) } else { beansList.addAll(list) }
			}
		}

		/**
		 * Same boundary join as for beans, applied to diamondsList.
		 */
		private fun mergeDiamondsList(
			viewModel: WalletViewModel,
			list: MutableList<TxnDateResult>
		) {
			viewModel.run {
				if (list.isNotEmpty() && diamondsList.isNotEmpty()) {
					if (diamondsList.last().date == list.first().date) {
						val lastGroup = diamondsList.last()
						val firstGroup = list.first()
						diamondsList.removeLast()
						lastGroup.results?.addAll(firstGroup.results!!)
						list[0] = lastGroup
					}
					diamondsList.addAll(list)
				} else {
					diamondsList.addAll(list)
				}
			}
		}

		/**
		 * Same boundary join as for beans, applied to giftsList.
		 */
		private fun mergeGiftsList(
			viewModel: WalletViewModel,
			list: MutableList<TxnDateResult>
		) {
			viewModel.run {
				if (list.isNotEmpty() && giftsList.isNotEmpty()) {
					if (giftsList.last().date == list.first().date) {
						val lastGroup = giftsList.last()
						val firstGroup = list.first()
						giftsList.removeLast()
						lastGroup.results?.addAll(firstGroup.results!!)
						list[0] = lastGroup
					}
					giftsList.addAll(list)
				} else {
					giftsList.addAll(list)
				}
			}
		}

	}

	/**
	 * Next page number to request; it starts at 1 and is set back to 1 by a reset call.
	 */
	var beansPage = 1L
	var beansList = mutableListOf<TxnDateResult>()
	var diamondsPage = 1L
	/**
	 * Set when a diamonds page comes back empty; beans has no such flag, so its counter simply
	 * stays put.
	 */
	var diamondsEnded = false
	var giftsPage = 1L
	var giftsEnded = false
	var giftsList = mutableListOf<TxnDateResult>()
	var diamondsList = mutableListOf<TxnDateResult>()
	/**
	 * Holds the currentMonth value of the latest gifts response.
	 */
	var nextCursor: String? = null
	val beansLiveData = MutableLiveData<Resource<List<TxnDateResult>>>()
	val diamondsTransactionsLiveData = MutableLiveData<Resource<List<TxnDateResult>>>()
	val diamondsAndDiamondsLiveData = MutableLiveData<Resource<BeansDiamondsResponse>>()
	val giftsLiveData = MutableLiveData<Resource<List<TxnDateResult>>>()
	/**
	 * Holds currentMonthGifts, while giftsCount holds lifetimeGifts, both from the latest gifts
	 * response.
	 */
	var giftsTotal: Long? = 0L
	var giftsCount: Long? = 0L
	val diamondBalance = MutableLiveData<String>()
	val beanBalance = MutableLiveData<String>()

	var initialized = true

	/**
	 * Later pages change beansList in place, so the list inside an earlier SUCCESS resource grows
	 * with it. A reset assigns a new list and leaves any already posted list untouched.
	 */
	fun getBeansTransactions(newTransaction: Boolean) {
		if (newTransaction) {
			beansPage = 1L
			beansList = mutableListOf()
		}
		// Posted synchronously, before the request starts.
		beansLiveData.value = Resource(Resource.Status.LOADING)
		viewModelScope.launch {
			try {
				val response = ApiServiceLocator.rootService.getBeanRedemptionHistory(Cache.getAuthHeader(getApplication()), beansPage,
					Cache.getUserId(getApplication()))
				Timber.tag(TAG).d("getBeansTransactions Success: $response")
				// A missing results field throws here, which skips the merge and posts ERROR.
				val list = response.results!!
				mergeBeansList(this@WalletViewModel, list)
				beansLiveData.value = Resource(Resource.Status.SUCCESS, beansList)

				// Example: page 1 returns 4 groups, so the counter becomes 2. An empty page leaves
				// it at 2, and the next call asks for page 2 again.
				if (list.isNotEmpty()) {
					beansPage++
				}
			} catch (exception: java.lang.Exception) {
				Timber.tag(TAG).d("getBeansTransactions Exception: $exception")
				beansLiveData.value = Resource(Resource.Status.ERROR,
					exceptionHolder = ExceptionHolder(exception = exception))
			}
		}
	}

	fun getDiamondsAndDiamonds() {
		diamondsAndDiamondsLiveData.value = Resource(Resource.Status.LOADING)
		viewModelScope.launch {
			try {
				val response = ApiServiceLocator.rootService.getUserBeansAndDiamonds(Cache.getAuthHeader(getApplication()),
					Cache.getUserId(getApplication()))
				Timber.tag(TAG).d("getDiamondsAndDiamonds Success: $response")
				diamondsAndDiamondsLiveData.value = Resource(Resource.Status.SUCCESS, response)
				// If beansInString is null, the !! throws after SUCCESS was already posted. The
				// catch then replaces it with ERROR, and neither balance is updated.
				beanBalance.value = response.beansInString!!
				diamondBalance.value = response.diamondsInString!!
				Timber.tag(TAG).d("getDiamondsAndDiamonds diamondBalanceResponse %s", response.diamondsInString!!)
			} catch (exception: java.lang.Exception) {
				Timber.tag(TAG).d("getDiamondsAndDiamonds Exception: $exception")
				diamondsAndDiamondsLiveData.value = Resource(Resource.Status.ERROR,
					exceptionHolder = ExceptionHolder(exception = exception))
			}
		}
	}

	fun getDiamondsTransactions(newTransaction: Boolean) {
		if (newTransaction) {
			diamondsPage = 1L
			diamondsList = mutableListOf()
			diamondsEnded = false
		}
		diamondsTransactionsLiveData.value = Resource(Resource.Status.LOADING)
		viewModelScope.launch {
			try {
				val response = ApiServiceLocator.rootService.getDiamondHistory(Cache.getAuthHeader(getApplication()),
					diamondsPage, Cache.getUserId(getApplication()))
				Timber.tag(TAG).d("getDiamondsTransactions Success: $response")
				// The diamond balance is refreshed from the history response before the merge, so
				// it still updates when results turns out to be null.
				diamondBalance.value = response.diamondsBalance!!
				Timber.tag(TAG).d("getDiamondsTransactions diamondBalanceResponse %s", response.diamondsBalance)
				val list = response.results!!
				mergeDiamondsList(this@WalletViewModel, list)
				diamondsTransactionsLiveData.value = Resource(Resource.Status.SUCCESS, diamondsList)

				if (list.isNotEmpty()) {
					diamondsPage++
				} else {
					// The counter is not advanced, so callers can read this flag to stop
					// requesting further pages.
					diamondsEnded = true
				}
			} catch (exception: java.lang.Exception) {
				Timber.tag(TAG).d("getDiamondsTransactions Exception: $exception")
				diamondsTransactionsLiveData.value = Resource(Resource.Status.ERROR,
					exceptionHolder = ExceptionHolder(exception = exception))
			}
		}
	}

	fun getGiftsTransactions(newTransaction: Boolean) {
		if (newTransaction) {
			giftsPage = 1L
			giftsList = mutableListOf()
			giftsEnded = false
		}
		giftsLiveData.value = Resource(Resource.Status.LOADING)
		viewModelScope.launch {
			try {
				// Gifts come from tertiaryService, while the other requests use rootService.
				val response = ApiServiceLocator.tertiaryService.getGiftDetailedTransactions(
					Cache.getAuthHeader(getApplication()), giftsPage, Cache.getUserId(getApplication()))
				nextCursor = response.currentMonth
				giftsTotal = response.currentMonthGifts
				giftsCount = response.lifetimeGifts
				// Loading gifts also refreshes the shared beanBalance.
				beanBalance.value = response.beansBalance!!
				val list = response.results
				if (list != null) {
					for (t in list) {
						Timber.tag(TAG).d("getGiftsTransactions listNew: " + t.date)
					}
				}
				// Null results passes the logging check but throws here. This posts ERROR after
				// nextCursor, the totals and beanBalance were already updated.
				mergeGiftsList(this@WalletViewModel, list!!)
				for (t in giftsList) {
					Timber.tag(TAG).d("getGiftsTransactions giftsList: " + t.date)
				}
				giftsLiveData.value = Resource(Resource.Status.SUCCESS, giftsList)
				// Paging follows the same rule as diamonds: the counter advances on a non-empty
				// page, and an empty page marks the history ended.
				if (list.isNotEmpty()) {
					giftsPage++
				} else {
					giftsEnded = true
				}
			} catch (exception: Exception) {
				Timber.tag(TAG).d("getGiftsTransactions Exception: $exception")
				giftsLiveData.value = Resource(Resource.Status.ERROR,
					exceptionHolder = ExceptionHolder(exception = exception))
			}
		}
	}
}
