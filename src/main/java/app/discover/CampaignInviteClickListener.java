/*
 * Builds an invitation message for the page's campaign and hands it to WhatsApp as a send link
 * inside a VIEW intent.
 */
package app.discover;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvovik.dorvovik.discover.CampaignPage;

import app.util.helpers.AppHelpers;

import java.util.Objects;

public final class CampaignInviteClickListener implements View.OnClickListener {
    public final CampaignPage campaignPage;

    public CampaignInviteClickListener(CampaignPage campaignPage2) {
        this.campaignPage = campaignPage2;
    }

    @Override
    public void onClick(View view) {
        CampaignPage campaignPage2 = this.campaignPage;
        Objects.requireNonNull(campaignPage2);
        // The campaign link ends with the preview text, with each space turned into a hyphen; for
        // example, a preview of "Dance Off" gives a path ending in "Dance-Off".
        String link = "https://www.clipora.example/campaign/" + campaignPage2.campaign.preview.replaceAll(" ", "-");
        String message = AppHelpers.appendThreeAndBuild(AppHelpers.newBuilderWith("Did you participate in Clipora's "), campaignPage2.campaign.preview, " campaign yet?\nIf not, then what are you waiting for? Participate in this campaign by making a video and win exciting prizes! \nCheck out this link for rules. 😍\n\n", link);
        timber.log.Timber.tag(CampaignPage.TAG).i("inviteFriends = %s", message);
        timber.log.Timber.tag("HelperMethods").i("shareOnWhatsapp %s", message);
        timber.log.Timber.tag("HelperMethods").i(AppHelpers.concatTwo("shareOnWhatsapp link = http://api.whatsapp.com/send?text=", message));
        Intent intent = new Intent("android.intent.action.VIEW");
        // The whole message becomes the text parameter of the send link, and the VIEW intent lets
        // the system choose the app or browser that handles it.
        intent.setData(Uri.parse("http://api.whatsapp.com/send?text=" + message));
        campaignPage2.startActivity(intent);
    }
}
