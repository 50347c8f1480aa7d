/*
 * Loads the user's redemptions one page at a time and publishes them through redemptionsLiveData
 * as a Resource. Each call to loadRedemptions posts LOADING and fetches page redemptionPage with
 * the cached auth header. On success it appends the results to loadedRedemptions and posts SUCCESS
 * with the whole accumulated list; on failure it posts ERROR with the caught exception.
 * redemptionPage and endReached carry the paging state between calls.
 */
package app.brand.details

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.brand.GetUserRedemption
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import kotlinx.coroutines.launch

class AllRedemptionsViewModel(application : Application) : AndroidViewModel(application) {

    val redemptionsLiveData = MutableLiveData<Resource<List<GetUserRedemption>>>()
    /**
     * Page to fetch next, starting at 1. It advances only after a non-empty page that reports a
     * next page.
     */
    var redemptionPage = 1L
    var endReached =false
    private val loadedRedemptions = arrayListOf<GetUserRedemption>()

    fun loadRedemptions() {
        redemptionsLiveData.value = Resource(Resource.Status.LOADING, null, null, null, null)
        viewModelScope.launch {
            try {
                timber.log.Timber.tag(TAG).i("getRedemptionsList redemptionPage: $redemptionPage")
                val response = ApiServiceLocator.rootService.getUserRedemptions(Cache.getAuthHeader(getApplication<Application>()), redemptionPage)
                timber.log.Timber.tag(TAG).i("getRedemptionsList Success: $response")
                // A null results list throws here and ends in the ERROR branch, leaving
                // redemptionPage unchanged so a later call asks for the same page.
                loadedRedemptions.addAll(response.results!!)
                redemptionsLiveData.value = Resource(Resource.Status.SUCCESS, loadedRedemptions, null, null, null)
                // Example: page 1 returns 10 items with next set, so redemptionPage becomes 2; the
                // next call appends page 2 and SUCCESS then carries all 20 items.
                if (response.next!=null && response.results.isNotEmpty()){
                    if (response.results.isNotEmpty()){
                        redemptionPage += 1
                    }else{
                        endReached =true
                    }
                }else{
                    endReached =true
                }

            } catch (e: Exception) {
                timber.log.Timber.tag(TAG).v("getRedemptionsList Exception: $e")
                val exception = ExceptionHolder()
                exception.exception = e
                redemptionsLiveData.value = Resource(Resource.Status.ERROR, null, exception, null, null)
            }
        }
    }

    companion object{
        private val TAG = AllRedemptionsViewModel::class.java.simpleName
    }
}
