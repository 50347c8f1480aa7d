/*
 * Volley error callback for a video delete request. It closes the progress dialog opened for that
 * request, logs the server's error body when one is present, shows a generic "something went
 * wrong" toast, and ends by passing the error to AppUtils.logVolleyResponse. Failures while
 * decoding or toasting are caught and printed, so they do not stop that final logging call.
 */
package app.adapters;

import android.app.Dialog;
import android.content.Context;
import android.widget.Toast;

import app.util.AppUtils;

import com.dorvovik.bolo.R;

import timber.log.Timber;

import java.nio.charset.StandardCharsets;

public final class DeleteErrorListener implements com.android.volley.Response.ErrorListener {
    public final VideoGridAdapter.VideoViewHolder profile;
    public final Dialog dialog;

    public DeleteErrorListener(VideoGridAdapter.VideoViewHolder videoViewHolderOwner, Dialog dialog2) {
        this.profile = videoViewHolderOwner;
        this.dialog = dialog2;
    }

    @Override
    public final void onErrorResponse(com.android.volley.VolleyError volleyError) {
        VideoGridAdapter.VideoViewHolder profile = this.profile;
        Dialog dialog = this.dialog;
        // The dialog is dismissed first, so the blocking "Deleting..." dialog closes whichever
        // path the handling below takes.
        dialog.dismiss();
        try {
            if (volleyError == null || volleyError.networkResponse == null) {
                try {
                    Context context = profile.adapter.context;
                    Toast.makeText(context, context.getResources().getString(R.string.oops_looks_like_something_went_wrong),
                            0).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The raw response bytes are decoded as UTF-8 and logged at error level under the
            // grid's tag.
            String body = new String(volleyError.networkResponse.data, StandardCharsets.UTF_8);
            Timber.tag("VBGridListingOnProfAd").e(body);
            try {
                Context context = profile.adapter.context;
                Toast.makeText(context, context.getResources().getString(R.string.oops_looks_like_something_went_wrong), 0)
                        .show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppUtils.logVolleyResponse(volleyError, "VBGridListingOnProfAd");
    }
}
