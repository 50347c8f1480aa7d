/*
 * Keeps the paging state and the LiveData for the coupon screen, and loads coupons one page at a
 * time over Volley. fetchCoupons sends an authorized GET for the current page.
 * CouponsResponseListener then appends the results, publishes the coin and video values and
 * advances page, while CouponsErrorListener clears loading and reports to pageCallback. The
 * loading flag allows only one page request in flight, and reset starts the sequence over.
 */
package app.coupon.network;

import android.content.Context;

import app.action.SingleLiveEvent;
import app.util.helpers.AppHelpers;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.lifecycle.MutableLiveData;

public class CouponRepository {

    public static String TAG = "f";
    /**
     * Set when a page comes back empty. That path leaves loading true, so fetchCoupons does
     * nothing until reset.
     */
    public boolean endReached = false;
    /**
     * Set just before a request is queued and cleared by the listeners; while it is true,
     * fetchCoupons returns at once.
     */
    public boolean loading = false;
    public int page;
    public RequestQueue requestQueue;
    public PageCallback pageCallback;
    public SingleLiveEvent<String> couponCode = new SingleLiveEvent<>();
    public SingleLiveEvent<Long> userCoins = new SingleLiveEvent<>();
    public SingleLiveEvent<String> userCoinsFormatted = new SingleLiveEvent<>();
    public SingleLiveEvent<String> videoUrl = new SingleLiveEvent<>();
    /**
     * Collects every fetched page. couponsLiveData gets this same list instance, so observers see,
     * for example, 18 items after pages of 10 and 8.
     */
    public List<Coupons> coupons = new ArrayList<>();
    public MutableLiveData<List<Coupons>> couponsLiveData = new MutableLiveData<List<Coupons>>();

    public interface PageCallback {
        /**
         * Called by CouponsErrorListener with 1 when a request fails with no server response at
         * all.
         */
        void onFetchFailed(int status);
    }

    public CouponRepository(PageCallback pageCallback) {
        this.pageCallback = pageCallback;
    }

    public void fetchCoupons(Context applicationContext) {
        timber.log.Timber.tag(TAG).d("fetchCoupons:");
        if (loading) {
            return;
        }
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(applicationContext);
        }
        // 0 means not started, including after reset. The first request asks for page 1, and each
        // non-empty response then increments page.
        if (page == 0) {
            page = 1;
        }
        timber.log.Timber.tag(TAG).i("fetchCoupon: topic_page= %s", page);
        String url = "https://www.video-app.example/api/v1/get_coupons/?page=" + page;
        timber.log.Timber.tag(TAG).i("url = " + "https://www.video-app.example/api/v1/");
        Request<String> stringRequest
            = new StringRequest(Request.Method.GET, url,
                new CouponsResponseListener(this),
                new CouponsErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Read each time Volley asks for headers, so the current stored token is used; a
                // missing or empty token sends no Authorization header.
                String accessToken = (String) Paper.book().read("access_token");
                timber.log.Timber.tag(TAG).i("getHeaders: has token = %s", accessToken != null);
                HashMap<String, String> headers = new HashMap<>();
                if (accessToken != null && !accessToken.isEmpty()) {
                    AppHelpers.putConcatenated("Bearer ", accessToken, headers, "Authorization");
                }
                return headers;
            }
        };

        loading = true;
        // 30-second timeout and zero retries; with no retries, the backoff multiplier 2 has no
        // effect.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2));
        requestQueue.add(stringRequest);

    }

    /**
     * Starts paging over from the first page with an empty list.
     */
    public void reset() {
        page = 0;
        loading = false;
        endReached = false;
        coupons = new ArrayList<>();
    }
}
