/*
 * Volley error callback for a HashFragment's campaigns request. If the fragment is still attached,
 * it logs how long the request took and the error details. If the fragment is detached, it does
 * nothing.
 */
package app.discover;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class CampaignErrorListener implements Response.ErrorListener {
    public final HashFragment fragment;
    /**
     * Wall-clock milliseconds captured when the request was sent; subtracting it from the current
     * time gives the total request time.
     */
    public final long startTime;

    public CampaignErrorListener(HashFragment hashFragment, long j) {
        this.fragment = hashFragment;
        this.startTime = j;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        HashFragment hashFragment = this.fragment;
        long j = this.startTime;
        if (hashFragment.isAdded()) {
            long currentTimeMillis = System.currentTimeMillis() - j;
            timber.log.Timber.tag("HashFrag").i("getCampaigns: onErrorResponse: totalRequestTime = %s", currentTimeMillis);
            AppUtils.logVolleyResponse(volleyError, "HashFrag");
            timber.log.Timber.tag("HashFrag").i("getCampaigns: error= %s", volleyError.toString());
        }
    }
}
