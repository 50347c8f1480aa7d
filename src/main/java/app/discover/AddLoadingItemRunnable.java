/*
 * Appends a null placeholder to the category grid adapter's list and reports the insert at the new
 * last index. CategoryVideosErrorListener takes it out again through removeLoadingItem.
 */
package app.discover;

import app.category.VideoByteAdapter;

public final class AddLoadingItemRunnable implements Runnable {
    public final CategoryFragment fragment;

    @Override
    public final void run() {
        VideoByteAdapter adapter = this.fragment.categoryVideosAdapter;
        // A null entry is shown as the loading item
        adapter.videos.add(null);
        adapter.notifyItemInserted(adapter.videos.size() - 1);
    }

    public AddLoadingItemRunnable(CategoryFragment fragment) {
        this.fragment = fragment;
    }
}
