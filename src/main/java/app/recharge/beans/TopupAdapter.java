/*
 * Shows bean recharge packs as rows with a radio button, where at most one pack is marked selected
 * and packs costing more than the diamond balance are covered by a disabled overlay. bindPosition
 * styles each row from selectedPackId, while TopupCheckedListener and TopupClickListener update
 * selectedPackId and selectedPosition when a pack is picked. Selection is tracked by pack id, so
 * when notifyItemChanged rebinds the previously chosen row, it is drawn as unselected. diamond and
 * packs must be set before binding for rows and affordability to be right.
 */
package app.recharge.beans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.beans.recharge.model.BeanRechargeOption;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.res.ResourcesCompat;

public class TopupAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Balance that each pack's bean cost is compared with; at the default 0, any pack with a
     * positive cost is disabled.
     */
    public long diamond = 0;
    /**
     * Must stay non-null, because getItemCount reads its size without a check.
     */
    public List<BeanRechargeOption> packs = new ArrayList<>();
    /**
     * Id of the chosen pack, or null when none is chosen; every bind compares the row's pack id
     * against it.
     */
    public Long selectedPackId;
    /**
     * Row of the last chosen pack, -1 before any choice; that row is refreshed when another pack
     * is picked.
     */
    public int selectedPosition = -1;

    public TopupAdapter(Context context) {
        this.context = context;
    }

    // Styles the price label as selected or unselected.
    public static void toggle(TopupAdapter adapter, Boolean selected, TextView view) {
        // selected is unboxed here, so passing null throws.
        if (selected) {
            view.setTextColor(ResourcesCompat.getColor(adapter.context.getResources(), R.color.black, adapter.context.getTheme()));
            view.setBackground(ResourcesCompat.getDrawable(adapter.context.getResources(), com.dorvovik.bolo.R.drawable.border_curved_green2,
                    adapter.context.getTheme()));
        } else {
            view.setTextColor(ResourcesCompat.getColor(adapter.context.getResources(), R.color.white, adapter.context.getTheme()));
            view.setBackground(ResourcesCompat.getDrawable(adapter.context.getResources(), com.dorvovik.bolo.R.drawable.border_curved_report_dialog,
                    adapter.context.getTheme()));
        }
    }

    @Override
    public int getItemCount() {
        return this.packs.size();
    }

    public class TopupViewHolder extends BaseVideoViewHolder {
        public final View disabledOverlay;
        public final TextView priceView;
        public final RadioButton radio;
        public final TextView view;

        public TopupViewHolder(View view) {
            super(view);
            this.radio = (RadioButton) view.findViewById(com.dorvovik.bolo.R.id.r0);
            this.priceView = (TextView) view.findViewById(com.dorvovik.bolo.R.id.tv_price);
            this.view = (TextView) view.findViewById(com.dorvovik.bolo.R.id.tv_quantity);
            this.disabledOverlay = view.findViewById(com.dorvovik.bolo.R.id.viewDisableItemLayout);
        }

        /**
         * Clears the radio state and both labels before each bind, so values from a previous pack
         * do not linger in a reused row.
         */
        @Override
        public void updateView() {
            this.radio.setSelected(false);
            this.view.setText("");
            this.priceView.setText("");
        }

        // Adapter this holder belongs to, used by the item listeners.
        TopupAdapter getParentAdapter() {
            return TopupAdapter.this;
        }

        @Override
        public void bindPosition(int i) {
            this.position = i;
            updateView();
            BeanRechargeOption beanRechargeOption = TopupAdapter.this.packs.get(i);
            TextView textView = this.view;
            // The quantity label is the pack's diamond count after a fixed inline image tag.
            StringBuilder newBuilderWith = AppHelpers.newBuilderWith("[img src=diamond/] ");
            newBuilderWith.append(beanRechargeOption.diamondsInString);
            textView.setText(newBuilderWith.toString());
            StringBuilder sb = new StringBuilder();
            sb.append(beanRechargeOption.getBeans_in_string());
            sb.append(" Beans");
            this.priceView.setText(sb.toString());
            boolean affordable = true;
            // Example: selectedPackId 7 and this pack's id 7 give selected true; a null
            // selectedPackId leaves every row unselected.
            boolean selected = TopupAdapter.this.selectedPackId != null && TopupAdapter.this.selectedPackId.equals(beanRechargeOption.id);
            // The previous row's listener is removed first, so setting the checked state fires none.
            this.radio.setOnCheckedChangeListener(null);
            this.radio.setChecked(selected);
            TopupAdapter.toggle(TopupAdapter.this, Boolean.valueOf(selected), this.priceView);
            // The new listeners hold this pack and position, so a tap always refers to the pack
            // now shown in the row.
            this.radio.setOnCheckedChangeListener(new TopupCheckedListener(this, beanRechargeOption, i));
            this.itemView.setOnClickListener(new TopupClickListener(this, beanRechargeOption));
            // The overlay is only visual; both listeners check isAffordable again before accepting
            // a pick.
            if (!isAffordable(beanRechargeOption)) {
                affordable = false;
            }
            if (affordable) {
                this.disabledOverlay.setVisibility(View.GONE);
            } else {
                this.disabledOverlay.setVisibility(View.VISIBLE);
            }
        }

        // A pack can be chosen only when its bean cost fits within the current balance.
        public final boolean isAffordable(BeanRechargeOption beanRechargeOption) {
            // Example: beans 50 with diamond 100 is affordable, beans 150 is not, and a pack with
            // null beans never is.
            return beanRechargeOption.beans != null && beanRechargeOption.beans.longValue() <= TopupAdapter.this.diamond;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TopupViewHolder(LayoutInflater.from(this.context).inflate(com.dorvovik.bolo.R.layout.item_topup, viewGroup, false));
    }
}
