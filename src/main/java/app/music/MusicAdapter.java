/*
 * Shows the library sound list and tracks one selected row. A row click goes through
 * toggleSelection, which flips selectedPosition, tells the owning MusicFragment through
 * selectMusic and refreshes only the old and new rows. Each rebind then shows the pause icon and
 * divider on the selected row and the play icon elsewhere. MusicFragment appends pages to the
 * shared list and calls notifyDataSetChanged.
 */
package app.music;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.model.Sound;
import app.util.AppUtils;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;

import androidx.transition.TransitionManager;

public class MusicAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Set by MusicFragment after construction; while it is null, clicks change the highlight but
     * start no playback. It is cast to MusicFragment when used.
     */
    public MusicClickListener listener;
    /**
     * The same list instance that MusicFragment fills page by page, so getItemCount follows its
     * appends.
     */
    public ArrayList<Sound> musicList;
    /**
     * Adapter index of the highlighted row, or -1 for none.
     */
    public int selectedPosition;

    public class MusicViewHolder extends BaseVideoViewHolder {
        public final MusicAdapter adapter = MusicAdapter.this;
        public final TextView author;
        public final ImageView cover;
        public final View divider;
        public final LinearLayout details;
        public final RelativeLayout imagesContainer;
        public final ImageView playPause;
        public final TextView title;
        public final TextView useSoundLabel;

        /**
         * Resets a recycled holder to the unselected look with empty texts, so nothing from its
         * earlier row shows; bindPosition calls it first. The last Glide load into playPause wins
         * and leaves the play arrow.
         */
        @Override
        public void updateView() {
            com.bumptech.glide.Glide.with(MusicAdapter.this.context).load(R.drawable.background_curved_grey).into(this.playPause);
            com.bumptech.glide.Glide.with(MusicAdapter.this.context).load(R.drawable.ic_play_button_arrowhead).into(this.playPause);
            this.author.setText("");
            this.title.setText("");
            this.useSoundLabel.setVisibility(View.INVISIBLE);
            this.divider.setVisibility(View.INVISIBLE);
        }

        public MusicViewHolder(View view) {
            super(view);
            this.divider = view.findViewById(R.id.view_green_vertical_line);
            this.cover = (ImageView) view.findViewById(R.id.iv_music_pic);
            this.playPause = (ImageView) view.findViewById(R.id.iv_play_pause_music);
            this.title = (TextView) view.findViewById(R.id.tv_music_name);
            this.author = (TextView) view.findViewById(R.id.tv_author);
            this.useSoundLabel = (TextView) view.findViewById(R.id.tv_use_this_sound);
            this.details = (LinearLayout) view.findViewById(R.id.ll_music_details);
            this.imagesContainer = (RelativeLayout) view.findViewById(R.id.rl_images);
        }

        /**
         * Fills the row: the cover comes from coverUrl or falls back to a grey placeholder.
         * Caption and title are set only when AppUtils.isMeaningful accepts them; otherwise they
         * keep the blanks from updateView.
         */
        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            Sound sound = MusicAdapter.this.musicList.get(position);
            String str = sound.coverUrl;
            if (AppUtils.isMeaningful(str)) {
                com.bumptech.glide.Glide.with(MusicAdapter.this.context).load(str).into(this.cover);
            } else {
                com.bumptech.glide.Glide.with(MusicAdapter.this.context).load(R.drawable.background_curved_grey).into(this.cover);
            }
            if (AppUtils.isMeaningful(sound.getCaption())) {
                this.author.setText(sound.getCaption());
            }
            if (AppUtils.isMeaningful(sound.title)) {
                this.title.setText(sound.title);
            }
            // Compares against the adapter's current selection at bind time, so the
            // notifyItemChanged calls in toggleSelection make both the old and the new row redraw
            // their icons.
            int selected = MusicAdapter.this.selectedPosition;
            if (selected == position) {
                this.divider.setVisibility(View.VISIBLE);
                TransitionManager.beginDelayedTransition(this.imagesContainer, null);
                com.bumptech.glide.Glide.with(MusicAdapter.this.context).load(R.drawable.ic_pause).into(this.playPause);
            } else if (selected != position) {
                this.divider.setVisibility(View.INVISIBLE);
                TransitionManager.beginDelayedTransition(this.imagesContainer, null);
                com.bumptech.glide.Glide.with(MusicAdapter.this.context).load(R.drawable.ic_play_button_arrowhead).into(this.playPause);
            }
            TransitionManager.beginDelayedTransition(this.details, null);
            // New listeners are made on each bind and capture this position and sound. The row
            // click toggles the highlight, while useSoundLabel goes straight to selectMusic.
            this.itemView.setOnClickListener(new MusicItemClickListener(this, position, sound));
            this.useSoundLabel.setOnClickListener(new PlayButtonClickListener(this, sound, position));
        }
    }

    /**
     * Marker type with no methods. MusicFragment implements it, and callers cast the listener back
     * to MusicFragment to call selectMusic.
     */
    public interface MusicClickListener {
    }

    public MusicAdapter(Context context2, ArrayList<Sound> arrayList) {
        this.context = context2;
        this.musicList = arrayList;
        this.selectedPosition = -1;
    }

    /**
     * Selects position, or clears the selection when it is already selected, then tells the
     * listener and redraws only the affected rows. Example: with row 2 selected, clicking 5 sets 5
     * and redraws rows 2 and 5; clicking 5 again sets -1 and redraws only row 5.
     */
    public void toggleSelection(int position, Sound sound) {
        int previous = this.selectedPosition;
        this.selectedPosition = position;
        if (previous == position) {
            this.selectedPosition = -1;
        }
        MusicClickListener musicClickListener = this.listener;
        if (musicClickListener != null) {
            ((MusicFragment) musicClickListener).selectMusic(sound, position);
        }
        if (previous != -1) {
            notifyItemChanged(previous);
        }
        int current = this.selectedPosition;
        if (current != -1) {
            notifyItemChanged(current);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MusicViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_music, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.musicList.size();
    }
}
