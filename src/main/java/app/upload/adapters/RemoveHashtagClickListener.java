/*
 * Close-button listener that passes the position captured when the row was bound, together with
 * the clicked view, to its hashtag holder, which removes that entry.
 */
package app.upload.adapters;

import android.view.View;

public final class RemoveHashtagClickListener implements View.OnClickListener {
    public final HashtagAdapter.HashtagViewHolder holder;
    public final int position;

    public RemoveHashtagClickListener(HashtagAdapter.HashtagViewHolder hashtagViewHolder, int position) {
        this.holder = hashtagViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onRemoveClicked(this.position, view);
    }
}
