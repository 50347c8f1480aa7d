/*
 * Click handler on the trending page that closes the add menu, then opens the picture select
 * dialog with the activity as both arguments and request code 1008.
 */
package app.feed;

import android.view.View;

import app.ui.dialog.DialogUtils;

import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;

public final class FollowingPageClickListener implements View.OnClickListener{
    public final TrendingFollowingPage page;
    public FollowingPageClickListener(TrendingFollowingPage page){
        this.page = page;
    }
    @Override
    public final void onClick(View view) {
        TrendingFollowingPage activity = this.page;
        activity.toggleAddMenu(false);
        DialogUtils.showPictureSelectDialog(activity, activity, 1008);
    }
}
