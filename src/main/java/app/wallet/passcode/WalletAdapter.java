/*
 * Lists wallet entries as strings, with a single-choice radio selection and a remove action. The
 * adapter holds the choice in selectedKey and selectedPosition, and the listener classes in this
 * package reach them through each holder's outer reference. WalletCheckedListener records a new
 * choice and refreshes the previous row, CardSelectListener turns a row tap into a check, and
 * RemoveClickListener hands removals to WalletActionListener. Each bind derives the radio state
 * from selectedKey, so only the matching row shows as checked.
 */
package app.wallet.passcode;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;

import com.dorvovik.bolo.R;

import java.util.ArrayList;
import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter {
    /**
     * Compared with equals, so duplicate strings in items would all show as checked.
     */
    public String selectedKey;
    /**
     * -1 means nothing has been chosen yet; in that case the first choice calls onSelectionReset
     * instead of refreshing a row.
     */
    public int selectedPosition = -1;
    /**
     * getItemCount reads this list directly, so it must not be null.
     */
    public List<String> items = new ArrayList<>();

    public WalletActionListener listener;
    public final Context context;

    public WalletAdapter(Context context, WalletActionListener listener) {
        this.listener = listener;
        this.context = context;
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
                .inflate(R.layout.wallet_api_adapter, parent, false);
        return new WalletViewHolder(v);
    }

    public interface WalletActionListener {

        void onRemove(@NonNull String cardDetail);

        /**
         * Called when an entry is checked while selectedPosition is still -1.
         */
        void onSelectionReset();
    }

    public class WalletViewHolder extends BaseVideoViewHolder {

        // Gives the item listeners access to the adapter
        final WalletAdapter outer = WalletAdapter.this;

        public final TextView numberView;
        public final RadioButton radio;
        public final ImageView tickView;
        public final ImageView removeView;

        public WalletViewHolder(@NonNull View itemView) {
            super(itemView);

            radio = itemView.findViewById(R.id.iv_radio);
            numberView = itemView.findViewById(R.id.tv_number);
            tickView = itemView.findViewById(R.id.iv_tick);
            removeView = itemView.findViewById(R.id.iv_remove);
        }

        @Override
        public void updateView() {
            // Clears the text and hides the tick; the radio's checked state is set separately in
            // bindPosition.
            radio.setSelected(false);
            numberView.setText("");
            applyStyle(false, tickView);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;

            updateView();

            final String key = items.get(position);
            numberView.setText(key);


            // The checked state comes from selectedKey rather than being kept per row, so a
            // recycled holder shows the right state for its new key.
            final Boolean checked = selectedKey != null && selectedKey.equals(key);
            // The old listener from the last bind is detached first, so setting checked here
            // cannot fire a stale listener; the new listener is attached below.
            radio.setOnCheckedChangeListener(null);
            radio.setChecked(checked);

            applyStyle(checked, tickView);

            radio.setOnCheckedChangeListener(new WalletCheckedListener(this, key, position));

            removeView.setOnClickListener(new RemoveClickListener(this, key));

            itemView.setOnClickListener(new CardSelectListener(this, key));

        }
    }


    void applyStyle(@NonNull Boolean checked, @NonNull ImageView tickView) {
        if (checked) {
            tickView.setVisibility(View.VISIBLE);
        } else {
            tickView.setVisibility(View.GONE);
        }
    }

}
