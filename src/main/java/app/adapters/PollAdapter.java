/*
 * Shows poll questions (Filter2 items) in a RecyclerView, one card per item. Each bind fills in
 * the question, a 1-based "Prediction #" label, the answered status and the category shown as the
 * score. It then attaches three click listeners: one on the whole card and two share controls.
 * Both share controls receive the same URL, built from the item's name and hyphenated question.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Filter2;
import app.model.Match;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

public class PollAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied. getItemCount and binding read it directly, so a caller that
     * changes the list must notify the adapter.
     */
    public final ArrayList<Filter2> polls;
    public final Context context;
    public Dialog dialog;
    public PollActions listener;
    public ClipboardManager clipboard;
    public ClipData clipData;
    public Match helper;

    public PollAdapter(ArrayList<Filter2> polls, Context context) {
        this.polls = polls;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return polls.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Binding works per position and the label counts from 1, so position 0 reads "Prediction
        // #1". poll.selected chooses between the Answered and Not Answered text, colour and card
        // background.
        Filter2 poll = polls.get(position);
        ((PollViewHolder) holder).questionTitle.setText(poll.value);
        ((PollViewHolder) holder).questionLabel.setText("Prediction #" + (position + 1));
        // The answered branch tints the card background; the other branch restores the card's
        // original background so a recycled card does not keep the tint.
        if (poll.selected) {
            ((PollViewHolder) holder).votingStatus.setText("Answered");
            ((PollViewHolder) holder).votingStatus.setTextColor(Color.parseColor("#000000"));
            ((PollViewHolder) holder).card.setBackgroundColor(Color.parseColor("#FBEFEF"));
        } else {
            ((PollViewHolder) holder).votingStatus.setText("Not Answered");
            ((PollViewHolder) holder).votingStatus.setTextColor(Color.parseColor("#c6c6c6"));
            ((PollViewHolder) holder).card.setBackground(((PollViewHolder) holder).defaultCardBackground);
        }
        ((PollViewHolder) holder).score.setText(poll.category);
        ((PollViewHolder) holder).itemView.setOnClickListener(new MatchQuestionClickListener(this, position, poll));
        // Spaces in the question become hyphens for the URL path; for example "Who wins today"
        // becomes "Who-wins-today". A null poll.value throws here.
        String shareTimeline = poll.value.replaceAll(" ", "-");
        // The path is poll.name, a slash, then the hyphenated question. A null name is
        // concatenated as the text "null".
        String shareUrl =  "https://www.videoapp.example/predict/" + poll.name + "/" + shareTimeline.replace(" ", "-");

        ((PollViewHolder) holder).shareTimelineButton.setOnClickListener(new ShareDialogListener(this,shareUrl));
        ((PollViewHolder) holder).shareSocialIcon.setOnClickListener(new WhatsAppShareClickListener(this,shareUrl));


    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every view type gets the same poll card layout, inflated without attaching to the
        // parent, as RecyclerView expects.
        View matchesView = AppHelpers.inflateView(parent, R.layout.item_single_poll, parent, false);
        return new PollViewHolder(matchesView);
    }


    /**
     * Looks up each card's subviews once per inflated view, so binding does not repeat
     * findViewById calls.
     */
    public static class PollViewHolder extends RecyclerView.ViewHolder {
        public TextView questionTitle, questionLabel, votingStatus, score;
        public CardView card;
        private final Drawable defaultCardBackground;
        public Button shareTimelineButton;
        public ImageView shareSocialIcon;

        public PollViewHolder(@NonNull View itemView) {
            super(itemView);
            questionLabel = itemView.findViewById(R.id.question_lb);
            questionTitle = itemView.findViewById(R.id.question_title);
            score = itemView.findViewById(R.id.score);
            votingStatus = itemView.findViewById(R.id.voting_status);
            card = itemView.findViewById(R.id.first);
            // Captured before any bind tints the card, so the not-answered branch can restore the
            // layout's own background on a recycled holder.
            defaultCardBackground = card.getBackground();
            shareTimelineButton = itemView.findViewById(R.id.share_on_time_line);
            shareSocialIcon = itemView.findViewById(R.id.share_on_social_link);
        }
    }

    /**
     * Declares no methods; it only gives the listener field its type.
     */
    public interface PollActions {
    }
}
