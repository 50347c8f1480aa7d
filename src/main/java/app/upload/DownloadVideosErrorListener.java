/*
 * When the video-download request fails, starts the category-caching service, stops the download
 * service and then logs the Volley error. The application context is used for the start because
 * the download service stops right after.
 */
package app.upload;

import android.content.Context;
import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.servies.CachingCategoryService;
import com.dorvovik.dorvovik.servies.DownloadVideosService;

import app.util.AppUtils;

public final class DownloadVideosErrorListener implements Response.ErrorListener{
    public final DownloadVideosService downloadService;

    public DownloadVideosErrorListener(DownloadVideosService downloadService) {
        this.downloadService = downloadService;
    }
    @Override
    public void onErrorResponse(VolleyError error) {
        Context context = downloadService.getApplicationContext();
        Intent cachingServiceintent = new Intent(context, CachingCategoryService.class);
        try {
            // startService can throw IllegalStateException when the platform refuses a start from
            // the background; catching it lets the download service still stop.
            context.startService(cachingServiceintent);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        downloadService.stopSelf();
        AppUtils.logVolleyError(error);
    }

}
