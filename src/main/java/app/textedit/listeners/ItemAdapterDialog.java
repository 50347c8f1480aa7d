/*
 * A bottom sheet dialog fragment that lists emoji characters in a five-column grid. setupDialog
 * inflates the content, swaps the sheet's callbacks for one that dismisses the fragment once the
 * sheet is hidden, clears the sheet container's background and attaches an ItemAdapter. The
 * adapter builds its emoji strings when it is constructed, from a string-array resource of hex
 * code points. Each row's view holder carries references back to the adapter and, through it, to
 * the dialog, so its click listener can reach both. The caller supplies the listener field for
 * selections.
 */
package app.textedit.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;

import app.util.helpers.AppHelpers;

public class ItemAdapterDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment {

    /**
     * Hiding the sheet by dragging or swiping also dismisses the dialog fragment, so the two never
     * get out of step.
     */
    public BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onSlide(View bottomSheet, float his){}


        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }
    };

    /**
     * Receiver for picked emoji; the constructor takes no arguments, so the caller assigns it
     * afterwards.
     */
    public ItemSelectCallback listener;

    public ItemAdapterDialog(){
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        // Inflated with a null root and then set as the dialog content, so the dialog's sheet
        // container becomes its parent.
        View contentView = View.inflate(getContext(), R.layout.fragment_bottom_sticker_emoji_dialog, null);
        dialog.setContentView(contentView);
        // The content's parent is the sheet view; the cast to CoordinatorLayout params reaches the
        // behavior that drives dragging and hiding.
        CoordinatorLayout.Behavior parentBehavior = ((CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams()).getBehavior();
        if (parentBehavior instanceof BottomSheetBehavior) {
            BottomSheetBehavior behavior = (BottomSheetBehavior) parentBehavior;
            BottomSheetBehavior.BottomSheetCallback callback = bottomSheetCallback;
            // Replace every registered bottom sheet callback with this dialog's one
            Log.w("BottomSheetBehavior",
                    "BottomSheetBehavior now supports multiple callbacks. `setBottomSheetCallback()` removes all existing callbacks, including ones set internally by library authors, which may result in unintended behavior. This may change in the future. Please use `addBottomSheetCallback()` and `removeBottomSheetCallback()` instead to set your own callbacks.");
            behavior.setBottomSheetCallback(null);
            // The null check covers the public field having been set to null before setupDialog
            // runs; the sheet then keeps no callback at all.
            if (callback != null) {
                behavior.addBottomSheetCallback(callback);
            }
        }
        ((View) contentView.getParent()).setBackgroundColor(getResources().getColor(android.R.color.transparent));
        RecyclerView rvEmoji = contentView.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        // A new adapter is built on each setupDialog call, which reads the emoji array again.
        rvEmoji.setAdapter(new ItemAdapter());
    }

    public class ItemAdapter extends RecyclerView.Adapter {

        public ArrayList<String> emojis;
        /**
         * Lets holders and their click listeners reach the enclosing dialog from the adapter.
         */
        public final ItemAdapterDialog dialog = ItemAdapterDialog.this;

        public ItemAdapter() {
            // Requires an attached fragment, because getActivity() supplies the resources.
            emojis = convertToStringArray(getActivity().getResources().getStringArray(R.array.photo_editor_emoji));
        }

        @SuppressWarnings("ConstantConditions")
        private ArrayList<String> convertToStringArray(String[] emojis) {
            ArrayList<String> list = new ArrayList<>();
            for (String emoji : emojis) {
                // Entries that are not hex code points become empty strings
                String converted = "";
                try {
                    // Drops the first two characters as a prefix and reads the rest as hex: for
                    // example 0x1F600 gives 128512, which becomes a two-char surrogate pair
                    // string.
                    converted = getEmojiByUnicode(Integer.parseInt(emoji.substring(2), 16));
                } catch (NumberFormatException e) {
                }
                // Entries that fail to parse still add an item, so list positions stay aligned
                // with the resource array.
                list.add(converted);
            }
            return list;
        }


        private String getEmojiByUnicode(int unicode) {
            // Code points above 0xFFFF yield a surrogate pair of two chars; smaller ones yield a
            // single char.
            return new String(Character.toChars(unicode));
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = AppHelpers.inflateView(parent, R.layout.row_emoji, parent, false);
            return new EmojiViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            EmojiViewHolder emojiHolder = (EmojiViewHolder) holder;
            // The text is set on every bind because holders are reused for different positions.
            emojiHolder.emojiText.setText(emojis.get(position));
        }

        @Override
        public int getItemCount() {
            return emojis.size();
        }

        /**
         * Exposes its adapter so the click listener created below can reach the emoji list and the
         * dialog.
         */
        public class EmojiViewHolder extends RecyclerView.ViewHolder {
            public TextView emojiText;
            public final ItemAdapter adapter = ItemAdapter.this;

            public EmojiViewHolder(View itemView) {
                super(itemView);
                emojiText = itemView.findViewById(R.id.txtEmoji);
                itemView.setOnClickListener(new StickerClickListener(this));
            }
        }
    }

    public interface ItemSelectCallback {
        void onEmojiSelected(String emoji);
    }

}
