/*
 * Handles a failed ban request from BanUserDialog: when Volley reports a non-null error, it writes
 * the error to the log under the dialog's tag and shows the error message in a short toast.
 */
package app.report;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class BanErrorListener implements Response.ErrorListener {

    public final BanUserDialog dialog;

    public BanErrorListener(BanUserDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (error != null) {
            timber.log.Timber.tag(this.dialog.logTag).e("report onErrorResponse %s", error.toString());
            Toast.makeText(this.dialog.context, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
