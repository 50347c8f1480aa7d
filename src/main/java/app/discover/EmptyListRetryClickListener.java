/*
 * Retries loading a category from its empty-state view.
 */
package app.discover;

import android.view.View;

import java.util.ArrayList;

import app.model.Video;

public final class EmptyListRetryClickListener
implements View.OnClickListener {
    public final CategoryFragment state;

    @Override
    public final void onClick(View view) {
        ArrayList<Video> videos = this.state.videoList;
        // The reload runs only while the list exists and is empty. Once videos are present a tap
        // does nothing, which avoids appending a second copy of them.
        if (videos != null && videos.size() == 0) {
            this.state.loadCategory();
        }
    }

    public EmptyListRetryClickListener(CategoryFragment categoryFragment) {
        this.state = categoryFragment;
    }
}
