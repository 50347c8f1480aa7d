/*
 * Bottom sheet of share actions. A tap on a share target, copy link, download or report becomes a
 * numeric option code that is handed to the registered listener. A static field holds the first
 * attached sheet until a dismissal. The window is made transparent with no title and no dimming.
 * hideLink decides whether the copy-link button is visible when the view is built.
 */
package app.feed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvovik.bolo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class ShareBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set only when empty as a sheet attaches, and cleared on any dismissal. With two sheets open,
     * dismissing either one clears it.
     */
    public static ShareBottomSheet instance = null;

    /**
     * Read once in onViewCreated, so it must be set before the sheet's view is created to have an
     * effect.
     */
    public boolean hideLink = false;

    public interface OnShareOptionListener {
        void onOptionSelected(int option);
    }

    /**
     * May be null. Option taps are then ignored and the sheet stays open.
     */
    public OnShareOptionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (instance == null) instance = this;
    }

    @Override
    public void onClick(View view) {
        // -1 means no option. It covers cancel and any id with no case, such as the share-to
        // title, which is wired to this listener but matches no case.
        int option = -1;
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;
            case R.id.ll_whatsapp_direct:
                option = 5431;
                break;
            case R.id.ll_whatsapp_status:
                option = 5432;
                break;
            case R.id.ll_insta_story:
                option = 5433;
                break;
            case R.id.ll_telegram:
                option = 5434;
                break;
            // Codes run from 5431 to 5441 but do not follow layout order. These two entries are
            // 5436 then 5435, and the link target after report is 5441, so match on the code, not
            // the position.
            case R.id.ll_insta_direct:
                option = 5436;
                break;
            case R.id.ll_insta_feed:
                option = 5435;
                break;
            case R.id.ll_twitter:
                option = 5437;
                break;
            case R.id.ll_linkedin:
                option = 5441;
                break;
            case R.id.iv_copy_link:
                option = 5438;
                break;
            case R.id.iv_download:
                option = 5439;
                break;
            case R.id.iv_report:
                option = 5440;
                break;
        }

        // The sheet is dismissed only after the listener receives the code. Cancel dismisses
        // inside the switch without calling the listener.
        if (option != -1) {
            if (listener != null) {
                listener.onOptionSelected(option);
                dismiss();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_share_bottom_sheet, container, false);
        // The dialog may not exist yet or may have no window. In that case the window keeps its
        // default background, title and dimming.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return v;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cleared unconditionally, even when the stored sheet is a different one.
        instance = null;
        super.onDismiss(dialog);
    }

    @Override
    public int getTheme() {
        // Supplies the style that BottomSheetDialogFragment uses when it builds its dialog.
        return R.style.BottomSheetDialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView shareTo = getView().findViewById(R.id.tv_share_to);
        LinearLayout whatsappOut = getView().findViewById(R.id.ll_whatsapp_direct);
        LinearLayout whatsappIn = getView().findViewById(R.id.ll_whatsapp_status);
        LinearLayout instaStory = getView().findViewById(R.id.ll_insta_story);
        LinearLayout telegram = getView().findViewById(R.id.ll_telegram);
        LinearLayout instaDirect = getView().findViewById(R.id.ll_insta_direct);
        LinearLayout instaFeed = getView().findViewById(R.id.ll_insta_feed);
        LinearLayout twitter = getView().findViewById(R.id.ll_twitter);
        LinearLayout linkedIn = getView().findViewById(R.id.ll_linkedin);
        ImageView copyLink = getView().findViewById(R.id.iv_copy_link);
        ImageView download = getView().findViewById(R.id.iv_download);
        ImageView report = getView().findViewById(R.id.iv_report);
        TextView cancel = getView().findViewById(R.id.tv_cancel);

        shareTo.setOnClickListener(this);
        whatsappOut.setOnClickListener(this);
        whatsappIn.setOnClickListener(this);
        instaStory.setOnClickListener(this);
        telegram.setOnClickListener(this);
        instaDirect.setOnClickListener(this);
        instaFeed.setOnClickListener(this);
        twitter.setOnClickListener(this);
        linkedIn.setOnClickListener(this);
        copyLink.setOnClickListener(this);
        download.setOnClickListener(this);
        report.setOnClickListener(this);
        cancel.setOnClickListener(this);

        timber.log.Timber.tag("ShareFragment").i("isMyProfile4 hideLink = %s", hideLink);
        // INVISIBLE rather than GONE keeps the button's space, so the other icons stay where they
        // are.
        if (hideLink) copyLink.setVisibility(View.INVISIBLE);
        else copyLink.setVisibility(View.VISIBLE);
    }
}
