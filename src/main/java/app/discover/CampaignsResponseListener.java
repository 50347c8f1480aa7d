/*
 * Parses the campaign list response for the hash fragment and rebuilds the fragment's banner list.
 * An is_golive flag, when present, is stored in the cache. Each entry of the message array becomes
 * a Conversation whose general-purpose fields carry campaign data. A campaign whose hashtag
 * matches the fragment's campaignHash is opened as it is parsed. When the loop finishes, the
 * adapter's banners are pointed at the rebuilt list.
 */
package app.discover;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.HomeFeedAdapter;
import app.cache.Cache;
import app.util.json.JsonUtils;
import app.model.User2;
import app.campaign.model.Conversation;
import app.campaign.model.Message;
import app.util.FeedJsonParser;
import com.android.volley.Response;

public final class CampaignsResponseListener
        implements Response.Listener {
    public final HashFragment fragment;

    /**
     * This is the time the request was sent, in epoch milliseconds, and it is used only to log the
     * round-trip time.
     */
    public final long startTime;

    public CampaignsResponseListener(HashFragment fragment, long startTime) {
        this.fragment = fragment;
        this.startTime = startTime;
    }

    @Override
    public final void onResponse(Object object) {
        String response = (String) object;
        // Responses that arrive after the fragment is detached are dropped, because the fragment's
        // activity and adapter are used below.
        if (fragment.isAdded()) {
            long totalRequestTime = System.currentTimeMillis() - startTime;
            timber.log.Timber.tag("HashFrag").i("getCampaigns: onResponse: totalRequestTime = %s", totalRequestTime);
            try {
                timber.log.Timber.tag("HashFrag").d("getCampaigns: onResponse: %s", response);
                JSONObject json = new JSONObject(response);
                if (json.has("is_golive")) {
                    timber.log.Timber.tag("HashFrag").i("getCampaigns is_golive %s", json.getBoolean("is_golive"));
                    Cache.Companion cache = Cache.Companion;
                    cache.setAllowCreateLive(fragment.getActivity(), json.getBoolean("is_golive"));
                }
                JSONArray campaignsJson = json.getJSONArray("message");
                // The list is cleared before parsing. A JSONException later in the loop therefore
                // leaves it holding only the campaigns parsed so far, and the catch skips the
                // adapter update at the end.
                fragment.campaigns.clear();
                for (int i = 0; i < campaignsJson.length(); i++) {
                    JSONObject campaignJson = campaignsJson.getJSONObject(i);
                    Conversation conversation = new Conversation();
                    String bannerImageUrl = JsonUtils.getJsonString(campaignJson, "banner_img_url");
                    String hashtagName = JsonUtils.getJsonString(campaignJson, "hashtag_name");
                    JsonUtils.getJsonBoolean(campaignJson, "is_active");
                    boolean winnerDeclared = JsonUtils.getJsonBoolean(campaignJson, "is_winner_declared");
                    String nextCampaignName = JsonUtils.getJsonString(campaignJson, "next_campaign_name");
                    String details = JsonUtils.getJsonString(campaignJson, "details");
                    boolean isDefault = JsonUtils.getJsonBoolean(campaignJson, "default");
                    // Default campaigns keep a brand partner id of 0; only non-default ones read
                    // brand_partner.id.
                    long brandPartnerId = 0L;
                    if (!isDefault) {
                        // a missing or unreadable brand partner falls back to an empty object
                        JSONObject brandPartner = new JSONObject();
                        try {
                            if (campaignJson.has("brand_partner") && !campaignJson.isNull("brand_partner")) {
                                brandPartner = campaignJson.getJSONObject("brand_partner");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        brandPartnerId = JsonUtils.getJsonLong(brandPartner, "id");
                    }
                    // winners is read only when is_winner_declared is true. A declared campaign
                    // without a winners array throws, and the outer catch ends the parse.
                    if (winnerDeclared) {
                        ArrayList<Message> winners = new ArrayList<>();
                        JSONArray winnersJson = campaignJson.getJSONArray("winners");
                        for (int j = 0; j < winnersJson.length(); j++) {
                            JSONObject winnerJson = winnersJson.getJSONObject(j);
                            timber.log.Timber.tag("HashFrag").i("getCampaign winObj = %s", winnerJson);
                            Message winner = new Message();
                            User2 user = FeedJsonParser.parseUser(winnerJson.getJSONObject("user"), new ArrayList<>());
                            timber.log.Timber.tag("HashFrag").d("getCampaigns: User = " + user.name + ", " + user.userId);
                            winner.sender = FeedJsonParser.parseUser(winnerJson.getJSONObject("user"), new ArrayList<>());
                            // The winner's rank goes into type, extra_text into text and the video
                            // into mediaUrl.
                            winner.type = JsonUtils.getJsonInt(winnerJson, "rank");
                            winner.text = JsonUtils.getJsonString(winnerJson, "extra_text");
                            winner.mediaUrl = JsonUtils.getJsonString(winnerJson, "video");
                            winners.add(winner);
                        }
                        conversation.messages = winners;
                    }
                    // title holds the banner image URL, preview the hashtag, lastSender the next
                    // campaign's name, subtitle the details, muted the default flag and timestamp
                    // the brand partner id.
                    conversation.title = bannerImageUrl;
                    conversation.preview = hashtagName;
                    conversation.lastSender = nextCampaignName;
                    conversation.subtitle = details;
                    conversation.muted = isDefault;
                    conversation.timestamp = brandPartnerId;
                    // The empty check stops an unset campaignHash from matching a campaign whose
                    // hashtag name is also empty. A match opens the campaign before it is added to
                    // the list.
                    if (!fragment.campaignHash.equals("") && fragment.campaignHash.equals(hashtagName)) {
                        fragment.openCampaign(conversation);
                    }
                    fragment.campaigns.add(conversation);
                }
                HomeFeedAdapter adapter = fragment.adapter;
                // The adapter shares the fragment's list rather than a copy, so later changes to
                // campaigns reach the adapter on the next notify.
                adapter.banners = fragment.campaigns;
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
