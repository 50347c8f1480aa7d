package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's view-binding interface (served only from Google's repository, not here),
 * which the tooltip library's generated bindings implement.
 */
public interface ViewBinding {
    View getRoot();
}
