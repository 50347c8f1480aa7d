/*
 * A bottom sheet dialog fragment that shows sticker drawables in a three-column grid. setupDialog
 * inflates the shared sticker-and-emoji layout, replaces the sheet's callbacks with one that
 * dismisses the fragment when the sheet is hidden, makes the sheet container transparent and
 * attaches a StickerAdapterCallback. The adapter holds a fixed array of two drawable ids. Each
 * view holder keeps a reference to its adapter, which in turn references this dialog, so the click
 * listener each holder installs can reach both. Selections are meant for the public listener
 * field, which takes a Bitmap and is assigned by the caller.
 */
package app.textedit.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.util.helpers.AppHelpers;

public class StickerDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * Dismissing on STATE_HIDDEN makes a swipe that hides the sheet also close the fragment.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };

    public StickerDialog() {
    }

    /**
     * Receiver for chosen stickers; assigned after construction, since the constructor takes no
     * arguments.
     */
    public StickerSelectListener listener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with a null root and then set as the dialog content, so the dialog's sheet
        // container becomes the view's parent.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The content's parent is the sheet view; its CoordinatorLayout params hold the behavior
        // that controls dragging and hiding.
        CoordinatorLayout.Behavior parentBehavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (parentBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior = (BottomSheetBehavior) parentBehavior;
            BottomSheetBehavior.BottomSheetCallback callback = bottomSheetCallback;
            // Replace every registered bottom sheet callback with this dialog's one
            Log.w("BottomSheetBehavior",
                    "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all existing callbacks, including ones set internally by library authors, which may result in unintended behavior. This may change in the future. Please use `addBottomSheetCallback()` and `removeBottomSheetCallback()` instead to set your own callbacks.");
            behavior.setBottomSheetCallback(null);
            // If the public field was set to null, the sheet keeps no callback, and hiding it no
            // longer dismisses the fragment.
            if (callback != null) {
                behavior.addBottomSheetCallback(callback);
            }
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        // Three stickers per row, against five for the emoji grid that uses the same layout.
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // A fresh adapter is created each time setupDialog runs.
        rvEmoji.setAdapter(new StickerAdapterCallback());
    }

    public class StickerAdapterCallback extends RecyclerView.Adapter {
        /**
         * Drawable resource ids in display order; position i shows stickerIds[i], and the list has
         * exactly two entries.
         */
        public int[] stickerIds;
        /**
         * Lets holders and their click listener reach the enclosing dialog through the adapter.
         */
        public final StickerDialog dialog = StickerDialog.this;

        public StickerAdapterCallback() {
            stickerIds = new int[]{R.drawable.aa, R.drawable.bb};
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppHelpers.inflateView(parent, R.layout.row_sticker, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder creates only StickerViewHolder instances.
            StickerViewHolder stickerHolder = (StickerViewHolder) holder;
            // The image is set on every bind because holders are recycled across positions.
            stickerHolder.stickerImage.setImageResource(stickerIds[position]);
        }

        @Override
        public int getItemCount() {
            // The item count follows the array length, so adding an id to the array is enough to
            // show another sticker.
            return stickerIds.length;
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView stickerImage;
            /**
             * Exposes the adapter so the click listener below can reach the sticker ids and the
             * dialog.
             */
            public final StickerAdapterCallback adapter = StickerAdapterCallback.this;

            public StickerViewHolder(View itemView) {
                super(itemView);
                stickerImage = itemView.findViewById(R.id.imgSticker);
                itemView.setOnClickListener(new StickerPickListener(this));
            }
        }
    }

    public interface StickerSelectListener {
        void onStickerSelected(Bitmap bitmap);
    }
}
