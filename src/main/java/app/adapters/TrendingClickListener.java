/*
 * Opens the share dialog, in the adapter's context, with a link made of the trending base address
 * followed by this tag's text.
 */
package app.adapters;

import android.view.View;

import app.model.Tag;
import app.util.AppUtils;
import app.util.helpers.AppHelpers;

public final class TrendingClickListener implements View.OnClickListener {
    public final HashtagListAdapter host;
    public final Tag tag;

    @Override
    public final void onClick(View view) {
        HashtagListAdapter hashtagListAdapter = this.host;
        Tag tag = this.tag;
        // The tag text is appended as is, so a tag "dance" gives a link ending in /trending/dance.
        AppUtils.showShareDialog(hashtagListAdapter.context, AppHelpers.newBuilderWith("https://www.music-app.example/trending/").append(tag.text).toString());
    }

    public TrendingClickListener(HashtagListAdapter hashtagListAdapter, Tag tag) {
        this.host = hashtagListAdapter;
        this.tag = tag;
    }
}
