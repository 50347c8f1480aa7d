/*
 * Single-choice selection for a poll. A click clears the visible flag of the previously selected
 * choice, unless selectedIndex is -1, then marks the clicked choice and redraws the whole list.
 * Clicking the selected row again keeps it selected.
 */
package app.adapters;

import android.view.View;

public final class SelectItemClickListener implements View.OnClickListener {
    public final PollChoiceAdapter adapter;
    public final int $position;

    public SelectItemClickListener(PollChoiceAdapter pollChoiceAdapter, int i) {
        this.adapter = pollChoiceAdapter;
        this.$position = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PollChoiceAdapter adapter = this.adapter;
        int position = this.$position;
        int selected = adapter.selectedIndex;
        if (selected > -1) {
            adapter.choices.get(selected).visible = false;
        }
        adapter.selectedIndex = position;
        adapter.choices.get(position).visible = true;
        adapter.notifyDataSetChanged();
    }
}
