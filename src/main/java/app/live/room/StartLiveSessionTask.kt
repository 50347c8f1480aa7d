/*
 * Suspend function object that passes three of its values and liveData to
 * LiveRoomViewModel.createLiveSessionCoroutine and ignores the scope it is given.
 */
package app.live.room

import androidx.lifecycle.MutableLiveData
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import kotlinx.coroutines.CoroutineScope
import java.io.File

/**
 * Coroutine body that creates the live session on the server, with the thumbnail when one was
 * picked, and publishes the result to liveData.
 */
class StartLiveSessionTask(
    private val viewModel: LiveRoomViewModel,
    private val thumbnail: File?,
    private val thumbnailName: String,
    private val liveData: MutableLiveData<Resource<GetLiveEventResponse>>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The thumbnail is passed as it is, null included, together with thumbnailName.
        viewModel.createLiveSessionCoroutine(thumbnail, thumbnailName, liveData)
    }
}
