/*
 * Shows a scrolling list of orders, one row per CreateOrderResponse in list, built from the first
 * order line's product and the order's payment status. RecyclerView calls onCreateViewHolder to
 * inflate a row, and onBindViewHolder hands the position to BookingViewHolder.bindPosition, which
 * fills the title, description, thumbnail, status and amount texts. Orders whose payment is not
 * complete show a pay button whose PayClickListener opens a payment page through the adapter's
 * context. A null list shows no rows.
 */
package app.booking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.ui.dialog.ImageLoader;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.List;

import shop.order.model.CreateOrderResponse;
import shop.order.model.OrderLine;

public class BookingAdapter extends RecyclerView.Adapter {
    public static final String TAG = "h";
    public final Context context;
    public List<CreateOrderResponse> list;

    @Override
    public int getItemViewType(int i) {
        // Each position gets its own view type, so RecyclerView only reuses a holder at the
        // position it was created for.
        return i;
    }

    public BookingAdapter(Context context) {
        // Initializes the Paper storage library with this context.
        Paper.init(context);
        this.context = context;
        this.list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        List<CreateOrderResponse> list = this.list;
        // A null list counts as empty, giving zero rows rather than a crash.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public class BookingViewHolder extends BaseVideoViewHolder {
        public final TextView creatorName;
        public final Button payButton;
        public final TextView slotView;
        public final TextView statusView;
        public final TextView titleView;
        public final ImageView videoThumbnail;

        public BookingViewHolder(View view) {
            super(view);
            this.creatorName = (TextView) view.findViewById(R.id.tv_creator_name);
            this.titleView = (TextView) view.findViewById(R.id.tv_title);
            this.statusView = (TextView) view.findViewById(R.id.tv_book_status);
            this.slotView = (TextView) view.findViewById(R.id.tv_book_slot);
            this.videoThumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
            this.payButton = (Button) view.findViewById(R.id.btn_status);
        }

        @Override
        public void updateView() {
        }

        // Adapter this holder belongs to, used by the pay button listener.
        BookingAdapter getParentAdapter() {
            return BookingAdapter.this;
        }

        @Override
        public void bindPosition(int i) {
            this.position = i;
            // The order is read from the adapter's list at bind time, so the list must still hold
            // at least i+1 entries.
            CreateOrderResponse createOrderResponse = BookingAdapter.this.list.get(i);
            this.creatorName.setMaxLines(1);
            List<OrderLine> list = createOrderResponse.lines;
            // Only the first order line is used; with no lines nothing in the row is set and no
            // pay listener is attached.
            if (list != null && list.size() > 0) {
                if (list.get(0).product != null) {
                    // Any failure here, such as an empty productImages list, is only logged; texts
                    // set before the failing call stay set.
                    try {
                        this.titleView.setText(list.get(0).product.productTitle);
                        this.creatorName.setText(list.get(0).product.productDescription);
                        ImageLoader.loadImageFromUrl(BookingAdapter.this.context, this.videoThumbnail, list.get(0).product.productImages.get(0));
                    } catch (Exception e) {
                        timber.log.Timber.tag(BookingAdapter.TAG).e("onBind %s", e.toString());
                    }
                }
                String str = createOrderResponse.paymentStatus;
                if (str != null) {
                    char c = '\uffff';
                    // The hash test only picks a branch; equals then confirms the exact string, so
                    // c ends as 0 for success, 1 for failed, 2 for initiated, and keeps its marker
                    // value for any other status.
                    int hashCode = str.hashCode();
                    if (hashCode != -1867169789) {
                        if (hashCode != -1281977283) {
                            if (hashCode == -248987413 && str.equals("initiated")) {
                                c = 2;
                            }
                        } else if (str.equals("failed")) {
                            c = 1;
                        }
                    } else if (str.equals("success")) {
                        c = 0;
                    }
                    // Example: paymentStatus "failed" gives c = 1, so the row shows the offer
                    // text, the amount to pay and a visible "Pay now" button; an unrecognised
                    // status keeps the marker value, shows only the offer text and hides the
                    // button.
                    if (c != 0) {
                        if (c == 1 || c == 2) {
                            try {
                                // A missing or empty discountExpiry falls back to a generic
                                // urgency message instead of printing an empty date.
                                if (list.get(0).product == null || list.get(0).product.discountExpiry == null || list.get(0).product.discountExpiry.equals("")) {
                                    this.statusView.setText("Offer ending soon. Hurry up! ");
                                } else {
                                    this.statusView.setText("Offer ends on " + list.get(0).product.discountExpiry);
                                }
                                this.slotView.setText("Amount to pay: Rs. " + createOrderResponse.amount);
                            } catch (Exception e2) {
                                timber.log.Timber.tag(BookingAdapter.TAG).e("STATUS_PAYMENT_INITIATED %s", e2.toString());
                            }
                            this.payButton.setVisibility(View.VISIBLE);
                            this.payButton.setText("Pay now");
                        } else {
                            try {
                                if (list.get(0).product == null || list.get(0).product.discountExpiry == null || list.get(0).product.discountExpiry.equals("")) {
                                    this.statusView.setText("Offer ending soon. Hurry up! ");
                                } else {
                                    this.statusView.setText("Offer ends on " + list.get(0).product.discountExpiry);
                                }
                            } catch (Exception e3) {
                                timber.log.Timber.tag(BookingAdapter.TAG).e("default %s", e3.toString());
                            }
                            this.payButton.setVisibility(View.GONE);
                        }
                    } else {
                        // A successful payment shows the order date and paid amount and hides the
                        // pay button.
                        AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("Ordered on "), createOrderResponse.date, this.statusView);
                        AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("Paid Amount: Rs. "), createOrderResponse.amount, this.slotView);
                        this.payButton.setVisibility(View.GONE);
                    }
                }
                // The listener is attached whenever the order has at least one line, including
                // when paymentStatus is null and no status text was set.
                this.payButton.setOnClickListener(new PayClickListener(this, createOrderResponse));
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every view type inflates the same row layout; the type number only ties holders to
        // positions.
        return new BookingViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_booked_shows, viewGroup, false));
    }
}
