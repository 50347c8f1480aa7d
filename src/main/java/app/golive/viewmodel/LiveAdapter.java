/*
 * Feeds a RecyclerView grid with live events from the public items list. onCreateViewHolder
 * inflates item_live into a LiveViewHolder, and onBindViewHolder passes the position to
 * bindPosition, which resets the cell, sizes it, loads the thumbnail, writes the creator label and
 * wires both click listeners. Whole-cell taps go through ItemClickListener to the
 * OnItemClickListener given at construction. The report icon, shown only to superusers, opens the
 * ban dialog through InfoClickListener. getBadgeTag is shared by the cell and the dialog, so both
 * append the same badge markup.
 */
package app.golive.viewmodel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.live.gifts.response.CreatorResponse;
import app.live.gifts.response.GetLiveEventResponse;
import app.model.AppConfig;
import app.ui.dialog.ImageLoader;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.bolo_new.ui.helper_views.TextViewWithImages;

import logging.core.LogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid adapter for live events; cell height is derived from AppConfig.screenWidth and the column
 * count.
 */
public class LiveAdapter extends RecyclerView.Adapter {
    public static final String TAG = "g";
    public final Context context;
    /**
     * A null listener would throw on the first cell tap, since ItemClickListener calls it without
     * a check.
     */
    public final OnItemClickListener listener;
    /**
     * Divides AppConfig.screenWidth to get the cell width, so it must be nonzero whenever a cell
     * is bound.
     */
    public int columnCount;
    /**
     * Read by getItemCount and bindPosition; after replacing or changing it, the grid refreshes
     * only once a RecyclerView notify method is called.
     */
    public List<GetLiveEventResponse> items = new ArrayList();

    public class LiveViewHolder extends BaseVideoViewHolder {
        public final ImageView bannerImage;
        public final ImageView reportIcon;
        public final TextViewWithImages usernameView;
        // Outer adapter, reached by the click listeners.
        final LiveAdapter adapter = LiveAdapter.this;

        public LiveViewHolder(View view) {
            super(view);
            this.reportIcon = (ImageView) view.findViewById(R.id.iv_su_report);
            this.bannerImage = (ImageView) view.findViewById(R.id.banner_image);
            this.usernameView = (TextViewWithImages) view.findViewById(R.id.tv_username);
        }

        /**
         * Clears what the previous event left on this recycled holder, so an event without a
         * creator shows no stale name, image or report icon.
         */
        @Override
        public void updateView() {
            this.reportIcon.setVisibility(View.GONE);
            this.bannerImage.setImageDrawable(null);
            this.usernameView.setText("");
        }

        @Override
        public void bindPosition(int i) {
            this.position = i;
            // updateView runs before any field is set, so every step below starts from a blank
            // cell.
            updateView();
            GetLiveEventResponse getLiveEventResponse = LiveAdapter.this.items.get(i);
            // Cell height is 1.2 times the column width: with screenWidth 1080 and columnCount 3
            // the width is 360 and the height is 432. A non-positive width, such as when
            // screenWidth is 0, falls back to 100, giving a height of 120.
            int i2 = AppConfig.screenWidth / LiveAdapter.this.columnCount;
            LogFactory.getLogger(LiveAdapter.TAG).debug("onBind %s", i2);
            if (i2 <= 0) {
                i2 = 100;
            }
            // Only the height is changed; the width is left to the layout.
            ViewGroup.LayoutParams layoutParams = this.itemView.getLayoutParams();
            double d = (double) i2;
            Double.isNaN(d);
            Double.isNaN(d);
            layoutParams.height = (int) (d * 1.2d);
            // Listeners are recreated on each bind so that they carry the event at this position,
            // not one from an earlier use of the holder.
            this.itemView.setOnClickListener(new ItemClickListener(this, getLiveEventResponse));
            ImageLoader.loadImageFromUrl(LiveAdapter.this.context, this.bannerImage, getLiveEventResponse.thumbnail);
            CreatorResponse creatorResponse = getLiveEventResponse.creator;
            if (creatorResponse != null) {
                String str = creatorResponse.name;
                // Here an empty name also falls back to username, unlike in InfoClickListener.
                if (str == null || str.isEmpty()) {
                    str = getLiveEventResponse.creator.username;
                }
                String badgeTag = LiveAdapter.getBadgeTag(LiveAdapter.this, getLiveEventResponse);
                if (badgeTag != null) {
                    str = AppHelpers.concatTwo(str, badgeTag);
                }
                this.usernameView.setText(str);
            }
            // Icon visibility follows AppConfig.superuser at bind time; a change to the flag
            // reaches a cell only when it is rebound.
            if (AppConfig.superuser) {
                this.reportIcon.setVisibility(View.VISIBLE);
            } else {
                this.reportIcon.setVisibility(View.GONE);
            }
            this.reportIcon.setOnClickListener(new InfoClickListener(this, getLiveEventResponse));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(GetLiveEventResponse getLiveEventResponse);
    }

    public LiveAdapter(Context context2, OnItemClickListener onItemClickListener, int i) {
        this.context = context2;
        this.listener = onItemClickListener;
        this.columnCount = i;
    }

    /**
     * Returns null when there is no creator. Otherwise it picks one badge by priority: business
     * gives bluetick, else superstar gives super_star, else popular gives redtick, else null. A
     * null Boolean counts as false, so isBusiness null with isSuperstar true and isPopular true
     * yields the super_star tag.
     */
    public static String getBadgeTag(LiveAdapter liveAdapter, GetLiveEventResponse getLiveEventResponse) {
        CreatorResponse creatorResponse = getLiveEventResponse.creator;
        if (creatorResponse == null) {
            return null;
        }
        if (creatorResponse.isBusiness == null || !getLiveEventResponse.creator.isBusiness.booleanValue()) {
            return (getLiveEventResponse.creator.isSuperstar == null || !getLiveEventResponse.creator.isSuperstar.booleanValue()) ? (getLiveEventResponse.creator.isPopular == null || !getLiveEventResponse.creator.isPopular.booleanValue()) ? null : "[img src=redtick/]" : "[img src=super_star/]";
        }
        return "[img src=bluetick/]";
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Any BaseVideoViewHolder is accepted; the holder's bindPosition does the binding.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ((BaseVideoViewHolder) holder).bindPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, so the RecyclerView attaches the cell itself.
        return new LiveViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_live, viewGroup, false));
    }
}
