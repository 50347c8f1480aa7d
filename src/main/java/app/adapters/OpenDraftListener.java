/*
 * Click handler on the draft cell of the video grid that starts DraftPage from the grid adapter's
 * context.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.DraftPage;

public final class OpenDraftListener implements View.OnClickListener {
    public final VideoGridAdapter.DraftViewHolder holder;

    @Override
    public final void onClick(View view) {
        VideoGridAdapter.DraftViewHolder holder = this.holder;
        holder.adapter.context.startActivity(new Intent(holder.adapter.context, DraftPage.class));
    }

    public OpenDraftListener(VideoGridAdapter.DraftViewHolder holder) {
        this.holder = holder;
    }
}
