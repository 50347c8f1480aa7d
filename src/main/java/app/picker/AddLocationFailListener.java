/*
 * Handles a failed Play services task by printing the exception's stack trace and doing nothing
 * else.
 */
package app.picker;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

public final class AddLocationFailListener implements OnFailureListener {

    /**
     * Stateless, so this one shared instance serves every registration.
     */
    public static final AddLocationFailListener INSTANCE = new AddLocationFailListener();

    @Override
    public final void onFailure(@NonNull Exception e) {
        e.printStackTrace();
    }
}
