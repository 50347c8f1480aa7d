/*
 * Lists purchasable SKUs in a RecyclerView, one row per SKU string, with a single selection kept
 * in selectedSku and selectedPosition. Each bind builds a SkuItem for the row and observes its
 * title and price LiveData against the activity's lifecycle. It also installs RadioCheckListener
 * and RowClickListener, which write the selection back into the adapter. A change of selection
 * redraws the previous row, and bindPosition recomputes each row's checked state and style from
 * selectedSku.
 */
package app.recharge.model;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.recharge.purchase.RechargeViewModel;

import com.dorvovik.bolo.R;

import java.util.List;

public class TopUpAdapter extends RecyclerView.Adapter {
    public static final String TAG = "e";
    public final LifecycleOwner activity;
    public final Context context;
    public final RechargeViewModel catalog;
    /**
     * Null until the user picks a row; each bind compares it with equals against that row's SKU.
     */
    public String selectedSku;
    /**
     * Index of the row last checked, or -1 when none; RadioCheckListener reads it to redraw the
     * old row.
     */
    public int selectedPosition = -1;
    public final List<String> skus;

    public class TopUpViewHolder extends BaseVideoViewHolder {
        public final RadioButton radioButton;
        public final TextView priceView;
        public final TextView quantityView;
        // outer adapter, read by the row listeners
        final TopUpAdapter adapter = TopUpAdapter.this;
        private Runnable titleDetach;
        private Runnable priceDetach;

        /**
         * Starts observing with the adapter's lifecycle owner and returns a Runnable that removes
         * exactly this observer, so a later rebind can detach it.
         */
        private <T> Runnable attach(LiveData<T> data, Observer<? super T> observer) {
            data.observe(TopUpAdapter.this.activity, observer);
            return () -> data.removeObserver(observer);
        }

        public TopUpViewHolder(View view) {
            super(view);
            this.radioButton = (RadioButton) view.findViewById(R.id.r0);
            this.priceView = (TextView) view.findViewById(R.id.tv_price);
            this.quantityView = (TextView) view.findViewById(R.id.tv_quantity);
        }

        @Override
        public void updateView() {
            this.radioButton.setSelected(false);
            this.quantityView.setText("");
            this.priceView.setText("");
        }

        @Override
        public void bindPosition(int i) {
            this.position = i;
            // A recycled holder still observes the previous row's LiveData. Detaching first keeps
            // that row's late updates from overwriting this row's texts.
            if (this.titleDetach != null) { this.titleDetach.run(); this.titleDetach = null; }
            if (this.priceDetach != null) { this.priceDetach.run(); this.priceDetach = null; }
            updateView();
            String sku = TopUpAdapter.this.skus.get(i);
            RechargeViewModel catalog = TopUpAdapter.this.catalog;
            RechargeViewModel.SkuItem rechargeSku = new RechargeViewModel.SkuItem(sku, catalog.repository);
            // updateView has just set this to an empty string, so the title observer is attached
            // on each bind.
            if (this.quantityView.getText().toString().equals("")) {
                this.titleDetach = attach(rechargeSku.getTitle(), new DiamondTextObserver(this));
            }
            if (this.priceView.getText().toString().equals("")) {
                this.priceDetach = attach(rechargeSku.getPrice(), this.priceView::setText);
            }
            // True only when a selection exists and equals this row's SKU.
            boolean z = TopUpAdapter.this.selectedSku != null ? TopUpAdapter.this.selectedSku.equals(rechargeSku.getSku()) : false;
            // The old listener is removed before setChecked, so this programmatic change does not
            // run RadioCheckListener. That listener would otherwise alter the selection and
            // request another redraw.
            this.radioButton.setOnCheckedChangeListener(null);
            this.radioButton.setChecked(z);
            TopUpAdapter.applySelectedStyle(TopUpAdapter.this, z, this.priceView);
            this.radioButton.setOnCheckedChangeListener(new RadioCheckListener(this, rechargeSku, i));
            this.itemView.setOnClickListener(new RowClickListener(this, rechargeSku));
        }
    }

    public TopUpAdapter(Activity activity, Context context, List<String> list, RechargeViewModel rechargeViewModel) {
        this.skus = list;
        this.context = context;
        // The activity must also be a LifecycleOwner, or this cast throws ClassCastException.
        this.activity = (LifecycleOwner) activity;
        this.catalog = rechargeViewModel;
    }

    @Override
    public int getItemCount() {
        return this.skus.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new TopUpViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_topup, viewGroup, false));
    }

    /**
     * True gives accent-coloured text and the accent border; false gives white text and the plain
     * border. Both are resolved through the context's theme.
     */
    public static void applySelectedStyle(TopUpAdapter topUpAdapter, Boolean bool, TextView textView) {
        if (bool.booleanValue()) {
            textView.setTextColor(ResourcesCompat.getColor(topUpAdapter.context.getResources(), R.color.accent_color, topUpAdapter.context.getTheme()));
            textView.setBackground(ResourcesCompat.getDrawable(topUpAdapter.context.getResources(), R.drawable.border_curved_report_dialog_accent, topUpAdapter.context.getTheme()));
            return;
        }
        textView.setTextColor(ResourcesCompat.getColor(topUpAdapter.context.getResources(), com.dorvovik.dorvovik.R.color.white, topUpAdapter.context.getTheme()));
        textView.setBackground(ResourcesCompat.getDrawable(topUpAdapter.context.getResources(), R.drawable.border_curved_report_dialog, topUpAdapter.context.getTheme()));
    }
}
