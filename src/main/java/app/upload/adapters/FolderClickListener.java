/*
 * Row click listener that passes the position captured at bind time, together with the clicked
 * view, to its folder holder, which reports that position to its listener.
 */
package app.upload.adapters;

import android.view.View;

public final class FolderClickListener implements View.OnClickListener {
    public final FolderAdapter.FolderViewHolder holder;
    public final int position;

    public FolderClickListener(FolderAdapter.FolderViewHolder folderViewHolder, int position) {
        this.holder = folderViewHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.holder.onFolderClicked(this.position, view);
    }
}
