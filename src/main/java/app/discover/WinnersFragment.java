/*
 * Campaign tab that shows either the winners list or a not-announced message. It colours the
 * heading and texts from the inherited darkMode flag. When winners is non-empty, it binds a
 * WinnersAdapter in a vertical list. It also makes the upload-winners heading open WinnerPage with
 * the winners and the hosting page's campaign. That click casts the host activity to CampaignPage,
 * so the fragment must live inside one.
 */
package app.discover;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;

import app.base.ThemedFragment;
import app.campaign.model.Message;
import com.dorvovik.dorvovik.WinnerPage;
import com.dorvovik.dorvovik.discover.CampaignPage;

import java.util.ArrayList;

public class WinnersFragment extends ThemedFragment implements WinnersAdapter.WinnersListener {

    public static final String TAG = WinnersFragment.class.getSimpleName();

    /**
     * Must be set before onCreateView runs; a null or empty list shows the not-announced layout.
     */
    public ArrayList<Message> winners;

    public RecyclerView recyclerView;
    public LinearLayout winnersHeadLayout;

    public TextView uploadWinnersView, winnersNotAnnouncedView;

    public TextView nameView, snoView, linkView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_winner, container, false);
        recyclerView = view.findViewById(R.id.rv_winners);
        LinearLayout winnersResultLayout = view.findViewById(R.id.winners_layout);
        LinearLayout winnersNotAnnouncedLayout = view.findViewById(R.id.winners_not_announced_layout);
        uploadWinnersView = view.findViewById(R.id.upload_winners);
        winnersNotAnnouncedView = view.findViewById(R.id.winners_not_announced);

        // These ids are looked up in the fragment's own layout, so they resolve to the fixed
        // header row and not to adapter rows.
        linkView = view.findViewById(R.id.tv_video_link);
        nameView = view.findViewById(R.id.tv_name);
        snoView = view.findViewById(R.id.tv_sno);
        winnersHeadLayout = view.findViewById(R.id.item_winner_head);

        timber.log.Timber.tag(TAG).i("onCreateView: winners = %s", winners);

        // apply dark/light theme
        int textColor, winnerColor;

        // Only the chosen colour pair is applied below, to the heading texts and the header
        // background.
        if (darkMode) {
            textColor = getResources().getColor(R.color.dark_campaign_text_color);
            winnerColor = getResources().getColor(R.color.dark_campaign_winners_head);
        } else {
            textColor = getResources().getColor(R.color.campaign_text_color);
            winnerColor = getResources().getColor(R.color.campaign_winners_head);
        }

        snoView.setTextColor(textColor);
        nameView.setTextColor(textColor);
        linkView.setTextColor(textColor);
        uploadWinnersView.setTextColor(textColor);
        winnersNotAnnouncedView.setTextColor(textColor);
        winnersHeadLayout.setBackgroundColor(winnerColor);

        // The two layouts are toggled as a pair, so exactly one of them is visible after this
        // step.
        if (winners != null && winners.size() != 0) {
            winnersNotAnnouncedLayout.setVisibility(View.GONE);
            winnersResultLayout.setVisibility(View.VISIBLE);

            Context context = getContext();
            ArrayList<Message> winnerList = winners;
            // The adapter receives this fragment as its listener and the same list object, so it
            // displays this exact list.
            WinnersAdapter adapter = new WinnersAdapter(context, this, winnerList, darkMode);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            // The heading opens the campaign's top three.
            uploadWinnersView.setOnClickListener(v -> startActivity(new Intent(getContext(), WinnerPage.class)
                    .putExtra("winners_list", winners).putExtra("campaign", ((CampaignPage) getActivity()).campaign)));
        } else {
            winnersNotAnnouncedLayout.setVisibility(View.VISIBLE);
            winnersResultLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
