/*
 * Handles a failed category-caching request by stopping the caching service first and then logging
 * the Volley error, so a failed fetch ends the service rather than leaving it idle.
 */
package app.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.servies.CachingCategoryService;

import app.util.AppUtils;

public final  class CachingCategoryErrorListener  implements Response.ErrorListener{
    public final CachingCategoryService cachingService;

    public CachingCategoryErrorListener(CachingCategoryService cachingService) {
        this.cachingService = cachingService;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        cachingService.stopSelf();
        AppUtils.logVolleyError(error);
    }
}
