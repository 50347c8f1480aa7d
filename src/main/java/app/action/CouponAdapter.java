/*
 * Binds a list of coupons to rows that show a coin price, a banner and a lock or unlock icon,
 * comparing each coupon's cost with the user's balance in coins. The owner fills coupons and
 * coins. Each row binds through CouponViewHolder.bindPosition, which picks the locked or unlocked
 * state and loads the matching banner through loadBanner, with CouponImageLoadListener reporting
 * failures. Unlocked rows are wired to CouponClickListener, which passes the tapped index to
 * imageLoaderCallback.
 */
package app.action;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.util.helpers.AppHelpers;
import app.widget.IndexClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import java.util.ArrayList;
import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter {

    public static final String TAG = "n";
    public Context context;
    /**
     * The user's coin balance, compared with each coupon's cost. It starts at 0, so every
     * inactive, unused coupon costing more than 0 shows as locked until the owner sets it.
     */
    public long coins;
    public List<Coupons> coupons;
    /**
     * Receives the index of a tapped unlocked row. It must be set before such a tap, since
     * CouponClickListener calls it directly.
     */
    public IndexClickListener imageLoaderCallback;

    public class CouponViewHolder extends BaseVideoViewHolder {

        public TextView usedLabel;
        public TextView coinCountText;
        public ImageView bannerCoupon;
        public ImageView bannerLock;

        // Enclosing adapter, read by the item click listener
        final CouponAdapter adapter = CouponAdapter.this;

        public CouponViewHolder(View itemView) {
            super(itemView);
            usedLabel = itemView.findViewById(R.id.tv_is_used);
            coinCountText = itemView.findViewById(R.id.tv_coin_count);
            bannerCoupon = itemView.findViewById(R.id.banner_coupon);
            bannerLock = itemView.findViewById(R.id.banner_lock);
        }

        /**
         * Left empty because bindPosition sets every view of the row on each bind.
         */
        @Override
        public void updateView() {

        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            Coupons bindCoupon = coupons.get(position);
            timber.log.Timber.tag(TAG).i(AppHelpers.newBuilderWith("CouponAdapter onBind: ")
                .append(bindCoupon.isIs_active())
                .append(" ")
                .append(bindCoupon.getCoins() <= coins)
                .append(" ")
                .append(bindCoupon.getCoins())
                .append(" ")
                .append(coins)
                .append(" ")
                .append(bindCoupon.getCoupon_id()).toString());
            // Locked only when the coupon is inactive, unused and costs more than the balance. For
            // example, cost 500 with coins 300 shows "Unlocks at 500 coins" and the row gets no
            // click. With coins 600, or once the coupon is used, the else branch shows "Unlocked
            // with 500 coins".
            if (!bindCoupon.isIs_active() && !bindCoupon.isIs_used() && bindCoupon.getCoins() > coins) {
                coinCountText.setText(AppHelpers.newBuilderWith("Unlocks at ").append(bindCoupon.getCoins()).append(" coins").toString());
                loadBanner(CouponAdapter.this, bannerCoupon, bindCoupon.getInactive_banner());
                bannerLock.setImageResource(R.drawable.lock);
                itemView.setOnClickListener(null);
            } else {
                coinCountText.setText(AppHelpers.newBuilderWith("Unlocked with ").append(bindCoupon.getCoins()).append(" coins").toString());
                loadBanner(CouponAdapter.this, bannerCoupon, bindCoupon.getActive_banner());
                bannerLock.setImageResource(R.drawable.unlock);
                // Locked rows clear the listener, since a recycled row could otherwise keep the
                // listener from an earlier unlocked bind, because getItemViewType returns the position.
                itemView.setOnClickListener(new CouponClickListener(this, position));
            }
            // Used coupons still take the unlocked branch above and also show the used label; GONE
            // removes the label from the layout for all other rows.
            if (bindCoupon.isIs_used()) {
                usedLabel.setVisibility(View.VISIBLE);
            } else {
                usedLabel.setVisibility(View.GONE);
            }
        }
    }

    public CouponAdapter(Context context) {
        this.context = context;
        this.coins = 0;
        this.coupons = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return coupons != null ? coupons.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so RecyclerView reuses a holder only for that same
        // position and creates one holder per distinct position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppHelpers.inflateView(parent, R.layout.item_coupons, parent, false);
        return new CouponViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder)holder).bindPosition(position);
    }

    /**
     * Loads url into banner with a 60-second timeout; CouponImageLoadListener reports failures
     * with a toast. Any exception thrown while starting the request is only printed, so binding
     * continues.
     */
    public static void loadBanner(CouponAdapter adapter, ImageView banner, String url) {
        try {
            ((RequestBuilder) Glide.with(adapter.context)
                .asDrawable()
                .load(url)
                .timeout(60000))
                .listener(new CouponImageLoadListener(adapter))
                .into(banner);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
