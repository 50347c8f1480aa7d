/*
 * Stops the version-check service when its request fails, without logging the error or changing
 * any stored version notice.
 */
package app.upload;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorvovik.dorvovik.servies.CheckVersionService;

public final  class CheckVersionErrorListener  implements Response.ErrorListener{
    public final CheckVersionService checkVersionService;

    public CheckVersionErrorListener(CheckVersionService checkVersionService) {
        this.checkVersionService = checkVersionService;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        checkVersionService.stopSelf();
    }


}
