/*
 * Runs the start countdown from a repeating animation and a caller-owned counter that only the
 * repeat callback changes. When the animation ends it hides the timer and collects the thumbnail
 * file and name from the intent extras. It then starts the live session in the view model's
 * coroutine scope. The result comes back through a fresh LiveData created for this call, which
 * starts in LOADING and is observed for the page's lifecycle.
 */
package app.live.room

import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.live.gifts.response.GetLiveEventResponse
import app.recharge.state.Resource
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage
import kotlinx.coroutines.launch
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Animation listener for the start countdown. When it ends, hides the timer and starts the live
 * session in the view model's scope with the thumbnail passed in the intent, observing the result.
 */
class StartTimerListener(
    private val page: LivePage,
    private val counter: Ref.IntRef,
) : Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        val group = page.findCachedViewById(R.id.group_timer) as Group
        group.visibility = View.GONE

        // With no intent or no extra, the file is null and the session starts without a thumbnail.
        val file: File? = if (page.getIntent() != null && page.getIntent().hasExtra("thumbnail_file")) {
            page.getIntent().getSerializableExtra("thumbnail_file") as File
        } else null
        val fileName: String = if (page.getIntent() != null && page.getIntent().hasExtra("thumbnail_file_name")) {
            // If the extra is present but null, the non-null assertion throws; if it is absent,
            // the name defaults to "thumbnail".
            page.getIntent().getStringExtra("thumbnail_file_name")!!
        } else "thumbnail"

        val viewModel = page.viewModel
        val startLiveApiState = MutableLiveData<Resource<GetLiveEventResponse>>()
        // Starting in LOADING lets the observer see the loading state first.
        startLiveApiState.setValue(Resource(Resource.Status.LOADING, null, null, null, null))
        // The coroutine is tied to the view model and is cancelled only when the view model is
        // cleared.
        viewModel.viewModelScope.launch(block = StartLiveSessionTask(viewModel, file, fileName, startLiveApiState))
        // Observing after the launch loses nothing, because LiveData gives a new active observer
        // the latest value.
        startLiveApiState.observe(page, SessionStateObserver(page))
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // The animation repeats twice per displayed second.
        counter.element -= 1
        // Example: counter 3 becomes 2, showing 2/2+1 = 2; at 0 it shows 1.
        if (counter.element % 2 == 0) {
            val timerView = page.findCachedViewById(R.id.tv_timer) as TextView
            timerView.setText(((counter.element / 2) + 1).toString() + "")
        }
    }

}
