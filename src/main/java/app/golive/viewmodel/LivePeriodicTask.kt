package app.golive.viewmodel

import java.util.TimerTask

/**
 * Timer task run each minute off the main thread to reload live events.
 */
class LivePeriodicTask(private val fragment: LiveFragment) : TimerTask() {
    override fun run() {
        timber.log.Timber.tag("LiveFragmentTest").i("getAllCurrentLiveEvents schedulePeriodicCall listRefreshed=${fragment.listRefreshed}")
        // Skip one tick when the list has just been refreshed
        if (fragment.listRefreshed) {
            // A manual refresh sets listRefreshed, so the next tick is spent clearing it instead
            // of reloading.
            fragment.listRefreshed = false
        } else {
            fragment.viewModel.loadLiveEvents(true)
        }
    }
}
