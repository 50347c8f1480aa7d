/*
 * Lists a user's brand redemptions, one row per GetUserRedemption, showing the brand logo, voucher
 * validity and voucher code with a copy button. onCreateViewHolder always inflates item_redemption
 * into a CodeViewHolder, and onBindViewHolder hands the position to that holder. The holder is an
 * inner class, so it reads the adapter's items list and context directly. Pressing copy goes
 * through CopyCodeClickListener back to onCopy, which puts the code on the clipboard, logs an
 * analytics event and shows a toast.
 */
package app.brand.details;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.brand.GetUserRedemption;
import app.ui.dialog.ImageLoader;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.List;
import app.analytics.WebEngageEvents;

public class RedemptionAdapter extends RecyclerView.Adapter {

    public static final String TAG = "f";

    public final Context context;
    /**
     * Public and replaceable; getItemCount treats null as empty, but bindPosition indexes the list
     * directly.
     */
    public List<GetUserRedemption> items;

    public RedemptionAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_redemption, parent, false);
        return new RedemptionAdapter.CodeViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView pools holders separately per
        // position.
        return position;
    }

    public class CodeViewHolder extends BaseVideoViewHolder {
        public final TextView validTillView;
        public final TextView codeView;
        public final ImageView logoView;
        public final Button copyButton;

        public CodeViewHolder(View view) {
            super(view);
            RelativeLayout codeLayout = view.findViewById(R.id.rl_code);
            validTillView = view.findViewById(R.id.offer_valid_till_tv);
            codeView = view.findViewById(R.id.code_tv);
            logoView = view.findViewById(R.id.logo);
            copyButton = view.findViewById(R.id.copy);
        }

        @Override
        public void updateView() {
            // Clears the row first so a reused holder never keeps the previous item's logo,
            // validity or code when the new item has no voucher.
            logoView.setImageDrawable(null);
            validTillView.setText("");
            codeView.setText("");
        }

        @Override
        public void bindPosition(int pos) {
            position = pos;
            updateView();

            final GetUserRedemption item = items.get(pos);

            ImageLoader.loadImageFromUrl(context, logoView, item.getBrandLogo());
            if (item.getVoucher() != null) {
                validTillView.setText(item.getVoucher().getValidity());
                codeView.setText(item.getVoucher().getVoucher());

            }

            // A new listener is made on each bind and captures this item, so a recycled row copies
            // the item it currently shows.
            copyButton.setOnClickListener(new CopyCodeClickListener(this, item));
        }

        final void onCopy(GetUserRedemption code) {

            // Nothing is copied, logged or toasted when the voucher or its code is missing or
            // empty.
            if (code.getVoucher() == null || code.getVoucher().getVoucher() == null || code.getVoucher().getVoucher().equals("")) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Code Copied", code.getVoucher().getVoucher());
            clipboard.setPrimaryClip(clip);
            // Analytics failures are caught and logged so they never stop the toast from showing.
            try {

                if (code.getBrandPartner() != null) {
                    new WebEngageEvents().logBrandPartnerEvent("coupon_copied", code.getBrandPartner(), "");
                }
            } catch (Exception e) {
                timber.log.Timber.tag(TAG).e(e.toString());
            }
            Toast.makeText(context, "Code Copied", Toast.LENGTH_SHORT).show();

        }

    }


}
