/*
 * Placeholder row holder that only records its bound position and draws nothing, so rebinding
 * leaves its view untouched.
 */
package app.adapters;

import android.view.View;

public class EmptyViewHolder extends BaseVideoViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

    @Override // app.adapters.BaseVideoViewHolder
    public void bindPosition(int position) {
        this.position = position;
    }

    @Override // app.adapters.BaseVideoViewHolder
    public void updateView() {
    }
}
