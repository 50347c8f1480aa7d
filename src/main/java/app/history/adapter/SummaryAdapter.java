/*
 * Renders one date group's transactions as rows with an icon, title, time and signed amount.
 * displayMode is fixed for each adapter and decides both which amount field amountFor reads and
 * whether an icon is loaded, so every row of one adapter takes the same branch. Each bind first
 * clears the row through updateView and then fills it inside a try block, so a failure while
 * binding leaves a blank or partly filled row and a log entry rather than a crash.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.beans.response.Txn;
import app.ui.dialog.ImageLoader;

import com.dorvovik.bolo.R;

import java.util.List;

public class SummaryAdapter extends RecyclerView.Adapter {

    public static final String TAG = "e";
    /**
     * 1 reads beansGranted, 2 reads diamonds, and any other value reads amountTransferredInString.
     * Mode 3 also hides the icon and marks each row as credit.
     */
    public final int displayMode;
    public final List<Txn> transactions;
    public final Context context;

    public SummaryAdapter(Context context, List<Txn> transactions, int displayMode) {
        this.transactions = transactions;
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public int getItemCount() {
        return transactions == null ? 0 : transactions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context, not the parent's.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.summary_account, parent, false);
        return new SummaryViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class SummaryViewHolder extends BaseVideoViewHolder {

        public final TextView amountView;
        public final TextView titleView;
        public final ImageView iconView;
        public final TextView dateView;

        public SummaryViewHolder(@NonNull View itemView) {
            super(itemView);

            amountView = itemView.findViewById(R.id.tv_amt);
            dateView = itemView.findViewById(R.id.tv_date);
            titleView = itemView.findViewById(R.id.tv_title);
            iconView = itemView.findViewById(R.id.iv_box);
        }

        @Override
        public void updateView() {

            // Clearing the image along with the texts keeps a reused row from showing the previous
            // transaction's values if binding fails partway.
            iconView.setImageDrawable(null);
            amountView.setText("");
            dateView.setText("");
            titleView.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;

            updateView();

            try {
                final Txn txn = transactions.get(position);
                timber.log.Timber.tag(TAG).i("onBind position2= %s", position);

                // Mode 3 writes "credit" into the Txn object itself, so the type check below
                // always picks the plus sign and green colour for it.
                if (displayMode == 3) {
                    iconView.setVisibility(View.GONE);
                    txn.transactionType = "credit";
                } else {
                    // A null or empty thumbnail URL falls back to the bundled diamond drawable.
                    if (txn.thumbnail != null && !txn.thumbnail.isEmpty()) {
                        ImageLoader.loadImageFromUrl(context, iconView, txn.thumbnail);
                    } else {
                        ImageLoader.loadImageResource(context, iconView, com.dorvovik.dorvovik.R.drawable.diamond);
                    }
                }
                titleView.setText(txn.text);
                dateView.setText(txn.time);


                // The match is case-sensitive. For example, mode 1 with type "debit" and
                // beansGranted "50" shows "-50" in red, while a null, unknown or differently cased
                // type such as "Credit" shows the raw value in white.
                if (txn.transactionType != null && txn.transactionType.equals("credit")) {
                    amountView.setText("+" + amountFor(txn));
                    amountView.setTextColor(context.getResources().getColor(R.color.credit_green));
                } else if (txn.transactionType != null && txn.transactionType.equals("debit")) {
                    amountView.setText("-" + amountFor(txn));
                    amountView.setTextColor(context.getResources().getColor(R.color.debit_red));
                } else {
                    amountView.setText(amountFor(txn));
                    amountView.setTextColor(context.getResources().getColor(com.dorvovik.dorvovik.R.color.white));
                }
            } catch (Exception e) {
                timber.log.Timber.tag(TAG).e("onBind %s", e.toString());
            }
        }

        /**
         * Returns the chosen field unformatted; a null field shows as "+null" or "-null" in the
         * signed branches because of string concatenation.
         */
        public final String amountFor(Txn txn) {

            if (displayMode == 1)
                return txn.beansGranted;
            else if (displayMode == 2)
                return txn.diamonds;
            else
                return txn.amountTransferredInString;
        }
    }
}
