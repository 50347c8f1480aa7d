/*
 * Opens LandingPage from a profile video grid tile, passing the profile flag, the current page,
 * the user id, a list of videos and the clicked video's index within that list. Grids of more than
 * 30 videos pass only a window of up to 20 items instead of the whole list: the previous block of
 * ten plus the block that holds the click.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.landing.LandingPage;

import timber.log.Timber;

import java.util.ArrayList;

public final class ProfileGridClickListener implements View.OnClickListener {
    public final int $position;
    public final VideoGridAdapter.VideoViewHolder profile;

    public ProfileGridClickListener(VideoGridAdapter.VideoViewHolder videoViewHolderOwner, int i) {
        this.profile = videoViewHolderOwner;
        this.$position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VideoGridAdapter.VideoViewHolder profile = this.profile;
        int position = this.$position;
        Timber.Tree tree = Timber.tag("VBGridListingOnProfAd");
        Object[] args = new Object[1];
        Boolean isMyProfile = profile.adapter.isMyProfile;
        int start = 0;
        args[0] = isMyProfile;
        tree.i("isMyProfile = %s", args);
        // This runs before the size is read, so the count and any subList come from the list as it
        // stands after removeLoadingItem.
        profile.adapter.removeLoadingItem();
        if (profile.adapter.items.size() > 30) {
            // open a window of at most 20 videos around the clicked one
            int offset = position % 10;
            int pageStart = position - offset;
            int previousPageStart = pageStart - 10;
            if (previousPageStart >= 0) {
                start = previousPageStart;
            }
            // Example: position 47 gives offset 7, pageStart 40, start 30 and end 50, so items 30
            // to 49 are sent and index 17 points at item 47. Position 5 gives start 0 and end 10,
            // which takes the end == 10 branch, so the index stays 5.
            int end = Math.min(pageStart + 10, profile.adapter.items.size());
            if (end == 10) {
                profile.adapter.context.startActivity(new Intent(profile.adapter.context, LandingPage.class)
                        .putExtra("my_profile", profile.adapter.isMyProfile).putExtra("page_no", profile.adapter.currentPage)
                        .putExtra("user_id", profile.adapter.userId)
                        .putExtra("video_bytes", new ArrayList(profile.adapter.items.subList(start, end))).putExtra("position", offset));
            } else {
                profile.adapter.context.startActivity(new Intent(profile.adapter.context, LandingPage.class)
                        .putExtra("my_profile", profile.adapter.isMyProfile).putExtra("page_no", profile.adapter.currentPage)
                        .putExtra("user_id", profile.adapter.userId)
                        .putExtra("video_bytes", new ArrayList(profile.adapter.items.subList(start, end)))
                        .putExtra("position", offset + 10));
            }
        } else {
            // With 30 items or fewer, the whole list is sent along with the unchanged position.
            profile.adapter.context.startActivity(new Intent(profile.adapter.context, LandingPage.class)
                    .putExtra("my_profile", profile.adapter.isMyProfile).putExtra("page_no", profile.adapter.currentPage)
                    .putExtra("user_id", profile.adapter.userId).putExtra("video_bytes", profile.adapter.items).putExtra("position", position));
        }
    }
}
