/*
 * Logs the status code of a failed place lookup when the failure is a Play services ApiException;
 * any other exception is ignored.
 */
package app.picker;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

public final class PlaceNotFoundListener implements OnFailureListener {

    /**
     * Stateless; one shared instance.
     */
    public static final PlaceNotFoundListener INSTANCE = new PlaceNotFoundListener();

    @Override
    public final void onFailure(@NonNull Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            timber.log.Timber.tag("AddLocationAct").e("Place not found: %s", apiException.getStatusCode());
        }
    }
}
