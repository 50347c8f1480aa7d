package app.util;

import android.view.View;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import pl.droidsonroids.gif.GifImageView;

/**
 * Volley error handler that hides the GIF view and logs the error.
 */
public final class GifErrorListener
implements Response.ErrorListener {

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        // Hidden with GONE, so the hidden view takes up no layout space.
        this.gifView.setVisibility(View.GONE);
        AppUtils.logVolleyError(volleyError);
    }

    public GifErrorListener(GifImageView gifImageView) {
        this.gifView = gifImageView;
    }

    public final GifImageView gifView;
}
