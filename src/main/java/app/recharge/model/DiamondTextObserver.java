/*
 * Shows each new title value from a LiveData in a top-up row's quantity view, with an inline image
 * tag in front.
 */
package app.recharge.model;

import androidx.lifecycle.Observer;

public final class DiamondTextObserver implements Observer {
    public final TopUpAdapter.TopUpViewHolder viewHolder;

    @Override
    public final void onChanged(Object obj) {
        TopUpAdapter.TopUpViewHolder topUpViewHolder = this.viewHolder;
        String str = (String) obj;
        StringBuilder stringBuilder = new StringBuilder();
        // The tag and a space come before the value, so the title "100" shows as "[img
        // src=diamond/] 100".
        stringBuilder.append("[img src=diamond/] ");
        stringBuilder.append(str);
        topUpViewHolder.quantityView.setText(stringBuilder.toString());
    }

    public DiamondTextObserver(TopUpAdapter.TopUpViewHolder topUpViewHolder) {
        this.viewHolder = topUpViewHolder;
    }
}
