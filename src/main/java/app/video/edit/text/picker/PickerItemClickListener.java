/*
 * Click handler for a row in the filter picker list: it tells the row's adapter to select the item
 * at the row's current layout position.
 */
package app.video.edit.text.picker;

import android.view.View;

public final class PickerItemClickListener implements View.OnClickListener {
    public final FilterAdapter.ViewHolder holder;

    public PickerItemClickListener(FilterAdapter.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        FilterAdapter.ViewHolder viewHolder = this.holder;
        String tag = FilterAdapter.TAG;
        viewHolder.adapter.selectItem(viewHolder.getLayoutPosition());
    }
}
