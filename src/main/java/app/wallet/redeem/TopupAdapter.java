/*
 * Lists redeem options as rows showing an amount and a bean price, with single-choice selection.
 * TopupCheckedListener writes selectedItem and selectedPosition, and TopupClickListener turns a
 * row tap into a radio check. Each bind decides the checked state by comparing option ids with
 * selectedItem, styles the price through applyStyle, and shows or hides a disabling overlay based
 * on isExpired. The same isExpired test decides whether a row can be selected at all.
 */
package app.wallet.redeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.beans.response.BeansRedeemOption;

import com.dorvovik.dorvovik.R;

import androidx.core.content.res.ResourcesCompat;

import java.util.ArrayList;
import java.util.List;

public class TopupAdapter extends RecyclerView.Adapter {
    /**
     * Matched by id rather than by reference, so a reloaded list with new objects still shows the
     * same choice.
     */
    public BeansRedeemOption selectedItem;
    /**
     * -1 until the first choice; after that, it holds the row to refresh when another row is
     * picked.
     */
    public int selectedPosition = -1;
    /**
     * The threshold for isExpired; while it is 0, only options whose beans value is 0 or less pass
     * the test.
     */
    public long currentTime = 0;
    public List<BeansRedeemOption> items = new ArrayList<>();
    public final Context context;

    public TopupAdapter(Context context) {
        this.context = context;
    }

    /**
     * Static with the adapter passed in, so the listener classes can style a row with this
     * adapter's context and theme. A checked row gets black text on the green border, and any
     * other row gets white text on the other border.
     */
    public static void applyStyle(TopupAdapter ta, Boolean checked, TextView priceView) {
        if (checked) {
            priceView.setTextColor(ResourcesCompat.getColor(ta.context.getResources(), R.color.black, ta.context.getTheme()));
            priceView.setBackground(ResourcesCompat.getDrawable(ta.context.getResources(), com.dorvovik.bolo.R.drawable.border_curved_green2, ta.context.getTheme()));
        } else {
            priceView.setTextColor(ResourcesCompat.getColor(ta.context.getResources(), R.color.white, ta.context.getTheme()));
            priceView.setBackground(ResourcesCompat.getDrawable(ta.context.getResources(), com.dorvovik.bolo.R.drawable.border_curved_report_dialog, ta.context.getTheme()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context)
                .inflate(com.dorvovik.bolo.R.layout.item_topup, parent, false);
        return new TopupViewHolder(v);
    }


    public class TopupViewHolder extends BaseVideoViewHolder {

        // Gives the item listeners access to the adapter
        final TopupAdapter outer = TopupAdapter.this;

        public final TextView quantityView;
        public final TextView priceView;
        public final RadioButton radio;
        public final View disabledOverlay;

        public TopupViewHolder(@NonNull View itemView) {
            super(itemView);

            radio = itemView.findViewById(com.dorvovik.bolo.R.id.r0);
            quantityView = itemView.findViewById(com.dorvovik.bolo.R.id.tv_quantity);
            priceView = itemView.findViewById(com.dorvovik.bolo.R.id.tv_price);
            disabledOverlay = itemView.findViewById(com.dorvovik.bolo.R.id.viewDisableItemLayout);
        }

        @Override
        public void updateView() {
            radio.setSelected(false);
            quantityView.setText("");
            priceView.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;

            updateView();

            final BeansRedeemOption beansRedeemOption = items.get(position);
            // Plain concatenation with no separator; for example, currency "$" and amount 5 give
            // "$5".
            final String quantityText = beansRedeemOption.currency + beansRedeemOption.amount;
            quantityView.setText(quantityText);

            final String priceText = beansRedeemOption.beansInString + " Beans";
            priceView.setText(priceText);

            // An option with a null id never counts as checked, even when selectedItem is that
            // same object.
            final Boolean checked = selectedItem != null && selectedItem.id != null && selectedItem.id.equals(beansRedeemOption.id);
            // Detaching the listener first keeps setChecked from firing the previous bind's
            // listener and its selection logic.
            radio.setOnCheckedChangeListener(null);
            radio.setChecked(checked);

            applyStyle(TopupAdapter.this, checked, priceView);

            radio.setOnCheckedChangeListener(new TopupCheckedListener(this, beansRedeemOption, position));

            itemView.setOnClickListener(new TopupClickListener(this, beansRedeemOption));
            // The overlay is hidden when isExpired is true and shown otherwise, matching the test
            // the checked listener uses to accept a selection.
            if (isExpired(beansRedeemOption)) {
                disabledOverlay.setVisibility(View.GONE);
            } else {
                disabledOverlay.setVisibility(View.VISIBLE);
            }
        }

        /**
         * True only when beans is set and no greater than currentTime; with currentTime 100, beans
         * 80 gives true, while beans 120 or null gives false.
         */
        public final boolean isExpired(@NonNull BeansRedeemOption beansRedeemOption) {
            return beansRedeemOption.beans != null && beansRedeemOption.beans <= currentTime;
        }
    }
}
