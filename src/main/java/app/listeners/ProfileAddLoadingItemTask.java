/*
 * Runnable that appends a null entry to the profile grid adapter's item list and reports the
 * insertion at the new last index. For example, with 9 items the null lands at index 9. Any
 * exception is printed and not rethrown.
 */
package app.listeners;

import app.adapters.VideoGridAdapter;

import com.dorvovik.dorvovik.ProfilePage;

public final class ProfileAddLoadingItemTask implements Runnable {

    public final ProfilePage activity;

    public ProfileAddLoadingItemTask(ProfilePage activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        VideoGridAdapter adapter = this.activity.videoGridAdapter;
        try {
            adapter.items.add(null);
            adapter.notifyItemInserted(adapter.items.size() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
