/*
 * Click handler for a tool row: it looks up the row's item in the adapter by its layout position
 * and reports that item's ToolType to the adapter's listener.
 */
package app.video.edit.tools;

import android.view.View;

public final class ToolClickListener implements View.OnClickListener {
    public final ToolsAdapter.ToolViewHolder holder;

    public ToolClickListener(ToolsAdapter.ToolViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ToolsAdapter.ToolViewHolder adapterHolder = this.holder;
        adapterHolder.adapter.listener.onToolPicked(adapterHolder.adapter.items.get(adapterHolder.getLayoutPosition()).tool);
    }
}
