/*
 * Makes one choice in a PollChoiceAdapter the selected one by moving the visible flag from the
 * previously selected index to this position.
 */
package app.adapters;

import android.view.View;

public final class SelectAnswerListener implements View.OnClickListener {
    public final PollChoiceAdapter adapter;
    public final int position;

    public SelectAnswerListener(PollChoiceAdapter pollChoiceAdapter, int i) {
        this.adapter = pollChoiceAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        // Deselect the previous choice, if any, and select the clicked one
        int previous = this.adapter.selectedIndex;
        // A negative selectedIndex means no earlier choice. The check avoids calling get(-1),
        // which would throw.
        if (previous > -1) {
            this.adapter.choices.get(previous).visible = false;
        }
        this.adapter.selectedIndex = this.position;
        this.adapter.choices.get(this.position).visible = true;
        this.adapter.notifyDataSetChanged();
    }
}
