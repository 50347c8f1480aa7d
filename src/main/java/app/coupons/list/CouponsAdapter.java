/*
 * Paged RecyclerView adapter that shows redeemed coupons, one row each, with brand, code, discount
 * and expiry date. The differ uses DIFF_CALLBACK to match rows by coupon id. Each bound row is
 * labelled and tinted red or green by whether the coupon has expired.
 */
package app.coupons.list;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.bolo_action.model.Coupons;

import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;

public class CouponsAdapter extends PagedListAdapter<Coupons, RecyclerView.ViewHolder> {
    /**
     * Items match when their coupon ids are equal by ==. Contents always count as equal, so a
     * coupon that keeps its id is not rebound when a new list arrives.
     */
    public static final DiffUtil.ItemCallback<Coupons> DIFF_CALLBACK = new DiffUtil.ItemCallback<Coupons>() {
        @Override
        public boolean areItemsTheSame(Coupons oldItem, Coupons newItem) {
            // Logs the match result on every comparison, which can mean many lines for a large
            // diff.
            timber.log.Timber.tag(CouponsAdapter.TAG).i("DiffUtil areItemsTheSame %s", oldItem.getCoupon_id() == newItem.getCoupon_id());
            return oldItem.getCoupon_id() == newItem.getCoupon_id();
        }

        @Override
        public boolean areContentsTheSame(Coupons oldItem, Coupons newItem) {
            return true;
        }
    };
    public static final String TAG = "a";
    /**
     * Supplies the resources and theme used to load the background drawables in onBindViewHolder.
     */
    public final Context context;

    /**
     * Holds the row's views, looked up once at creation so that binding does not search the layout
     * again.
     */
    public static class CouponViewHolder extends RecyclerView.ViewHolder {
        public final TextView brandName;
        public final TextView discountCode;
        public final TextView discountValue;
        public final TextView expiryLabel;
        public final TextView expiryDate;
        public final LinearLayout container;

        public CouponViewHolder(View itemView) {
            super(itemView);
            this.brandName = (TextView) itemView.findViewById(R.id.tv_brand_name);
            this.discountCode = (TextView) itemView.findViewById(R.id.tv_discount_code);
            this.discountValue = (TextView) itemView.findViewById(R.id.tv_discount);
            this.expiryLabel = (TextView) itemView.findViewById(R.id.tv_expiry);
            this.expiryDate = (TextView) itemView.findViewById(R.id.tv_expiry_date);
            this.container = (LinearLayout) itemView.findViewById(R.id.ll_expiry);
        }
    }

    public CouponsAdapter(Context context2) {
        super(DIFF_CALLBACK);
        this.context = context2;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every row uses the same redeemed_coupons layout and holder.
        return new CouponViewHolder(app.util.helpers.AppHelpers.inflateView(parent, R.layout.redeemed_coupons, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates CouponViewHolder instances.
        CouponViewHolder holder = (CouponViewHolder) viewHolder;
        // Reading the item also marks the position as accessed, so more items get loaded around it.
        Coupons coupons = getItem(position);
        // A null item, such as a paged list placeholder, leaves the views as they are, so a
        // recycled holder keeps its earlier coupon's text.
        if (coupons != null) {
            holder.brandName.setText(coupons.getBrand_name());
            holder.discountCode.setText(coupons.getCoupon_code());
            holder.discountValue.setText(coupons.getDiscount_given());
            holder.expiryDate.setText(coupons.getActive_till());
            if (coupons.isIs_expired()) {
                holder.expiryLabel.setText("Expired: ");
                holder.container.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.red_rectangle_coupon, this.context.getTheme()));
                // Returning here stops the green style below from overwriting the expired style.
                return;
            }
            holder.expiryLabel.setText("Expires: ");
            holder.container.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(this.context.getResources(), R.drawable.green_rectange_coupon, this.context.getTheme()));
        }
    }
}
