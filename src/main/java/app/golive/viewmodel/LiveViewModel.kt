/*
 * Keeps the accumulated live events and the next page number between calls. Each loadLiveEvents
 * call fetches one page in viewModelScope, appends it and publishes the whole list through
 * liveEventsData. endReached and loading are set here but never checked here, so callers must test
 * them before asking for another page.
 */
package app.golive.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.Cache
import app.live.gifts.response.GetLiveEventResponse
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The home screen's list of current live events, loaded page by page; a reset starts again from
 * the first page.
 */
class LiveViewModel(application: Application) : AndroidViewModel(application) {
    var page = 1L
    var endReached = false
    var loading = false
    var liveEvents = mutableListOf<GetLiveEventResponse>()
    val liveEventsData = MutableLiveData<Resource<List<GetLiveEventResponse>>>()

    fun loadLiveEvents(reset: Boolean) {
        if (reset) {
            page = 1L
            // A new list object rather than clear(), so the list published earlier is left
            // unchanged.
            liveEvents = mutableListOf()
            endReached = false
        }
        loading = true
        viewModelScope.launch {
            try {
                val response = ApiServiceLocator.rootService.getGoLiveSessions(
                    Cache.getAuthHeader(getApplication()), page, "", Cache.getUserId(getApplication())
                )
                Timber.tag("LiveFragmentTest").i("getAllCurrentLiveEvents Success: $response")
                liveEvents.addAll(response.results)
                // The page number only advances when the page had results and a next link. For
                // example, after page 2 returns 10 items with next set, page becomes 3. An empty
                // page or a null next sets endReached instead.
                if (response.results.isNotEmpty() && response.next != null) {
                    page++
                } else {
                    endReached = true
                }
                // The same mutable list is published each time, so observers see the whole growing
                // list, not only the new page.
                liveEventsData.value = Resource.success<List<GetLiveEventResponse>>(liveEvents)
            } catch (ex: Exception) {
                Timber.tag("LiveFragmentTest").e("getAllCurrentLiveEvents Exception: $ex")
                liveEventsData.value = Resource.error(ExceptionHolder().apply { exception = ex })
            }
            // Reset after both success and failure. It was set true before the launch, so it is
            // already true when loadLiveEvents returns.
            loading = false
        }
    }
}
