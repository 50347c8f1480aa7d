/*
 * Lists poll choices as rows with a radio button, a title and an optional image. Each Setting
 * supplies the row's data: value for the title, enabled for a highlighted background, visible for
 * the checked state, and label for an image address. Taps on the row and on the button go to
 * separate listeners that receive this adapter and the position. isVoted is read when a holder is
 * created, and showImages when a row binds.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

import app.model.Setting;
import app.util.helpers.AppHelpers;

public class PollChoiceAdapter extends RecyclerView.Adapter {
    public final ArrayList<Setting> choices;
    public final Context context;
    public int selectedIndex;
    /**
     * Read only in ChoiceViewHolder's constructor, so setting it disables the buttons only of
     * holders created afterwards.
     */
    public boolean isVoted;
    public boolean showImages;

    public PollChoiceAdapter(ArrayList<Setting> choices, Context context) {
        this.choices = choices;
        this.context = context;
        selectedIndex = -1;
        isVoted = false;
        showImages = false;
    }

    @Override
    public int getItemCount() {
        // choices must be non-null.
        return choices.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int position) {
        final ChoiceViewHolder holder = (ChoiceViewHolder) viewHolder;
        holder.choiceTitle.setText(choices.get(position).value);
        holder.itemView.setOnClickListener(new SelectItemClickListener(this,position));
        holder.choiceButton.setOnClickListener(new SelectAnswerListener(this,position));
        // The background is set in both branches, so a recycled row never keeps another choice's
        // highlight.
        if (choices.get(position).enabled) {
            holder.itemView
                    .setBackgroundColor(Color.parseColor("#5C00CE6B"));
        } else {
            holder.itemView
                    .setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // The checked state comes from each choice's visible flag, not from selectedIndex.
        holder.choiceButton.setChecked(choices.get(position).visible);
        if (showImages) {
            holder.cardLayout.setVisibility(View.VISIBLE);
            // The literal string "null" marks a choice without an image; only the image card
            // hides, while the surrounding card layout stays visible.
            if (choices.get(position).label.equals("null"))
                holder.imageCard.setVisibility(View.GONE);
            else {
                holder.imageCard.setVisibility(View.VISIBLE);
                com.bumptech.glide.Glide.with(context)
                        .load(choices.get(position).label)
                        .into(holder.choiceImage);
            }
        } else {
            // Without showImages the whole card layout is hidden, whatever the labels are.
            holder.cardLayout.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = AppHelpers.inflateView(parent, R.layout.item_single_poll_choice, parent,false);
        return new ChoiceViewHolder(view);
    }

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public RadioButton choiceButton;
        public TextView choiceTitle;
        public ImageView choiceImage;
        public CardView imageCard;
        public RelativeLayout cardLayout;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            choiceButton = itemView.findViewById(R.id.choice);
            choiceTitle = itemView.findViewById(R.id.choice_title);
            choiceImage = itemView.findViewById(R.id.choice_image);
            imageCard = itemView.findViewById(R.id.image_card_view1);
            cardLayout = itemView.findViewById(R.id.relative_card);
            if (isVoted) {
                choiceButton.setEnabled(false);
            }
        }
    }
}
