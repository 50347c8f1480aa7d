/*
 * Shows transaction history grouped by date. Each row takes its title from TxnDateResult.date and
 * gets its own nested RecyclerView, filled by a new SummaryAdapter over that group's results, with
 * tabType passed on as the display mode. The caller assigns dates, and the list is empty until it
 * does.
 */
package app.history.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.beans.response.TxnDateResult;

import com.dorvovik.bolo.R;

import java.util.List;

public class DateGroupAdapter extends RecyclerView.Adapter {
    public static final String TAG = "d";

    public final Context context;
    public final int tabType;
    /**
     * Set from outside after construction, and null counts as zero rows.
     */
    public List<TxnDateResult> dates;


    public DateGroupAdapter(Context context, int tabType) {
        this.context = context;
        this.tabType = tabType;
    }

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.txn_date, parent, false);
        return new DateViewHolder(inflatedView);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is only ever reused
        // for the same position.
        return position;
    }

    public class DateViewHolder extends BaseVideoViewHolder {

        public final TextView titleView;
        public final RecyclerView childList;

        public DateViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.parent_item_title);
            childList = itemView.findViewById(R.id.child_recyclerview);
        }

        @Override
        public void updateView() {
            titleView.setText("");
        }

        @Override
        public void bindPosition(int position1) {
            TxnDateResult dateResult = dates.get(position1);
            timber.log.Timber.tag(TAG).i("onBind position1= " + position1 + " date= " + dateResult.date);
            titleView.setText(dateResult.date);

            // A fresh layout manager and child adapter are built on every bind, so the nested list
            // keeps nothing from a previous group. The prefetch count is set to the group's size
            // so the inner rows can be laid out ahead when the outer row is prefetched. It is
            // skipped when results is null, which SummaryAdapter shows as zero rows.
            LinearLayoutManager layoutManager = new LinearLayoutManager(childList.getContext());
            if (dateResult.results != null)
                layoutManager.setInitialPrefetchItemCount(dateResult.results.size());
            SummaryAdapter customChildAdapter = new SummaryAdapter(context, dateResult.results, tabType);
            childList.setLayoutManager(layoutManager);
            childList.setAdapter(customChildAdapter);
        }
    }
}
