/*
 * Maps an integer action from the filter controls onto a FilterType by ordinal and passes the
 * result to the CameraUiListener given at construction.
 */
package app.video.capture.effects.filters;

/** Turns a filter control's action, the index of a filter, into a filter change on the screen. */
public class CameraUiHandler {
    public static final String TAG = "CameraUiHandler";

    public final CameraUiListener listener;

    public CameraUiHandler(CameraUiListener listener) {
        this.listener = listener;
    }

    /** Action n picks the n-th filter; 0 is the plain camera. */
    public void onAction(int action) {
        FilterType[] types = FilterType.values();
        // Out-of-range actions are ignored. Example: action 2 picks SEPIA.
        if (action >= 0 && action < types.length) {
            listener.setFilter(types[action]);
        }
    }
}
