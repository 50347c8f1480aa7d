package app.billing.flow

import android.os.SystemClock
import com.dorvovik.dorvovik.bolo_new.billing.BillingDataSource
import timber.log.Timber

/**
 * Check if the SKU data is fresh. If not, refresh.
 */
class SkuRefreshCheck(private val source: BillingDataSource) {

    /**
     * Does nothing unless fresh is true. elapsedRealtime is monotonic, so wall-clock changes
     * cannot trigger or suppress a requery.
     */
    suspend operator fun invoke(fresh: Boolean) {
        if(fresh) {
            val now = SystemClock.elapsedRealtime()
            // requery once the last query is more than four hours old
            if (now - source.lastSkuQueryTime > 14400000L) {
                // The timestamp is reset before requerying, so a call arriving during or after a
                // failed requery waits another four hours.
                source.lastSkuQueryTime = SystemClock.elapsedRealtime()
                Timber.tag(BillingDataSource.TAG).e("Skus not fresh, requerying")
                source.querySkuDetailsAsync()
            }
        }
    }
}
