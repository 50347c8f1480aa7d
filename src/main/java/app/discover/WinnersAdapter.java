/*
 * RecyclerView adapter listing campaign winners, one row per Message. Each row shows the message's
 * type as its serial number, the sender's name with username as fallback, and a "click here" link.
 * The link's clicks go to a ProfileClickListener built with this adapter and the message. Rows
 * inflate a dark or light layout chosen once at construction.
 */
package app.discover;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import app.campaign.model.Message;
import app.util.helpers.AppHelpers;

import io.paperdb.Paper;

import java.util.ArrayList;

public class WinnersAdapter extends RecyclerView.Adapter {

    public static final String TAG = "d2";

    public final Context context;
    public ArrayList<Message> winners;
    public final WinnersListener listener;

    /**
     * Fixed for the adapter's lifetime; a theme change needs a new adapter.
     */
    public final boolean isDark;

    public WinnersAdapter(Context context, WinnersListener listener, ArrayList<Message> winners,
                          boolean darkMode) {
        timber.log.Timber.tag(TAG).i("WinnersAdapter:");
        this.context = context;
        this.listener = listener;
        this.winners = winners;
        this.isDark = darkMode;

        // A null list is replaced by an empty one, so a null argument yields 0 items rather than a
        // crash in getItemCount.
        if (winners == null)
            this.winners = new ArrayList<>();

        Paper.init(context);
    }

    @Override
    public int getItemCount() {
        timber.log.Timber.tag(TAG).i("getItemCount:");
        return winners.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WinnerViewHolder viewHolder = (WinnerViewHolder) holder;
        timber.log.Timber.tag(TAG).i("onBindViewHolder:");
        Message item = winners.get(position);

        // The serial column is the message's type field as text; for example, type 2 displays "2".
        int i = item.type;
        String userName = item.sender.name;
        // A null or empty name falls back to the username, which is shown even if it is empty too.
        if (userName == null || userName.equals(""))
            userName = item.sender.username;

        viewHolder.snoView.setText("" + i);
        viewHolder.nameView.setText(userName);

        viewHolder.linkView.setText(context.getString(R.string.click_here));
        // The link colour is fixed and does not follow isDark.
        viewHolder.linkView.setTextColor(Color.parseColor("#15ABFF"));
        viewHolder.linkView.setOnClickListener(new ProfileClickListener(this, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (isDark)
            view = AppHelpers.inflateView(parent, R.layout.item_winner_dark, parent, false);
        else
            view = AppHelpers.inflateView(parent, R.layout.item_winner_light, parent, false);
        timber.log.Timber.tag(TAG).i("onCreateViewHolder:");
        return new WinnerViewHolder(view);
    }

    /**
     * Looks up the three row views once per inflated row, so both row layouts must contain these
     * ids.
     */
    public static class WinnerViewHolder extends RecyclerView.ViewHolder {
        public TextView snoView;
        public TextView nameView;
        public TextView linkView;

        public WinnerViewHolder(View itemView) {
            super(itemView);
            snoView = itemView.findViewById(R.id.tv_sno);
            nameView = itemView.findViewById(R.id.tv_name);
            linkView = itemView.findViewById(R.id.tv_video_link);
        }
    }

    /**
     * Empty marker interface; the adapter stores the listener but calls nothing on it.
     */
    public interface WinnersListener {

    }
}
