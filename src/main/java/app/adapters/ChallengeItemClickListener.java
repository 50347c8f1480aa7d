/*
 * Click handler for a home-feed banner item that passes the tapped Conversation to
 * BannerViewHolder.openCampaign.
 */
package app.adapters;

import android.view.View;

import app.campaign.model.Conversation;

public final class ChallengeItemClickListener implements View.OnClickListener {
    public final HomeFeedAdapter.BannerViewHolder holder;
    public final Conversation item;

    @Override
    public final void onClick(View view) {
        HomeFeedAdapter.BannerViewHolder holder = this.holder;
        Conversation item = this.item;
        // Any exception from opening the campaign is caught and logged under the adapter's TAG, so
        // a failing item does not end the click with a crash.
        try {
            HomeFeedAdapter.BannerViewHolder.openCampaign(holder, item);
        } catch (Exception e) {
            timber.log.Timber.tag(holder.adapter.TAG).e("challengewithvideobytes itemviewclicked %s", e.toString());
        }
    }

    public ChallengeItemClickListener(HomeFeedAdapter.BannerViewHolder holder, Conversation item) {
        this.holder = holder;
        this.item = item;
    }
}
