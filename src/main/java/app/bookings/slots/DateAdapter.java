/*
 * Shows a list of booking dates, each row holding a two-column grid of that date's time slots, and
 * each grid is driven by its own SlotTimeAdapter. This adapter is the selection holder for every
 * nested grid. A slot click stores the slot id in selectedId, then notifyDataSetChanged rebinds
 * every date row. Rebinding builds fresh child adapters that highlight the matching slot. All
 * nested grids share one view pool, and a null dates list counts as empty.
 */
package app.bookings.slots;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bookings.SpacingItemDecoration;
import app.event.SlotData;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlotTimeAdapter.SelectedItemHolder {
    public final static String TAG = "f";
    public final Context context;
    public List<SlotData> dates;
    /**
     * Shared by every nested slot grid, so slot item views recycled in one date row can be reused
     * in another.
     */
    public final RecyclerView.RecycledViewPool viewPool
            = new RecyclerView.RecycledViewPool();
    public boolean loaded = false;

    public DateAdapter(Context context, SlotTimeAdapter.SlotSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Id of the highlighted slot across all dates, and -1 before any click. SlotClickListener
     * writes it and SlotTimeAdapter reads it while binding.
     */
    public long selectedId = -1;

    @Override
    public int getItemCount() {
        return dates == null ? 0 : dates.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DateViewHolder parentViewHolder = (DateViewHolder) holder;
        SlotData date = dates.get(position);
        String dateText = date.getDate();
        // Parsing uses a fixed English locale so the stored yyyy-MM-dd text parses the same on
        // every device. The output format uses the device locale, so weekday and month names
        // appear in the user's language.
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        DateFormat outputFormat = new SimpleDateFormat("E, MMM dd yyyy", Locale.getDefault());
        try {
            Date parsed = inputFormat.parse(dateText);
            if (parsed != null) {
                dateText = outputFormat.format(parsed);
            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e("getDateInFormat e=%s", e.toString());
        }
        // If parsing throws or returns null, the raw stored text is shown unchanged.
        parentViewHolder.dateTitle.setText(dateText);
        LinearLayoutManager layoutManager = new GridLayoutManager(parentViewHolder.slotList.getContext(), 2);

        if (date.getTime() != null) {
            // Lets the outer list prefetch all of this date's slots when it prefetches the row. A
            // date with no slot list keeps the default count.
            layoutManager.setInitialPrefetchItemCount(date.getTime().size());
        }

        // The spacing decoration is added only once.
        if (!loaded) {
            loaded = true;
            parentViewHolder.slotList.addItemDecoration(new SpacingItemDecoration(2, 20, true));
        }

        // A new child adapter is made on every bind, so rebinding after a selection change picks
        // up the current selectedId.
        final SlotTimeAdapter slotTimeAdapter = new SlotTimeAdapter(context, date.getTime(), listener, this);
        parentViewHolder.slotList.setLayoutManager(layoutManager);
        parentViewHolder.slotList.setAdapter(slotTimeAdapter);
        parentViewHolder.slotList.setRecycledViewPool(viewPool);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.slot_date, parent, false);
        return new DateViewHolder(view);
    }

    public static class DateViewHolder extends RecyclerView.ViewHolder {
        public final TextView dateTitle;
        public final RecyclerView slotList;

        public DateViewHolder(final View itemView) {
            super(itemView);

            dateTitle = itemView.findViewById(R.id.parent_item_title);
            slotList = itemView.findViewById(R.id.child_recyclerview);
        }
    }

    /**
     * Passed to every child adapter and called by SlotClickListener after the selection has been
     * updated.
     */
    public final SlotTimeAdapter.SlotSelectListener listener;
}
