/*
 * Base RecyclerView holder that records the adapter position it was bound to and then asks the
 * subclass to redraw itself from that position.
 */
package app.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseVideoViewHolder extends RecyclerView.ViewHolder {
    public int position;

    public BaseVideoViewHolder(View itemView) {
        super(itemView);
    }

    public void bindPosition(int position) {
        this.position = position;
        updateView();
    }

    public abstract void updateView();
}
