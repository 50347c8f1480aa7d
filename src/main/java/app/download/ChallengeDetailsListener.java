/*
 * Fills the challenge header from the details response. It parses the JSON into a new Tag on the
 * page, picks a description field by the page language, then writes the counts, description and
 * image into the page's views. Parse errors and view errors are caught in two separate blocks, so
 * a failure in one does not skip the other. loadMoreVideos runs after both blocks.
 */
package app.download;

import android.view.View;

import app.model.Tag;

import app.util.AppUtils;

import com.android.volley.Response;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.activity.ChallengePage;

import timber.log.Timber;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class ChallengeDetailsListener implements Response.Listener {
    public final ChallengePage page;

    @Override
    public final void onResponse(Object obj) {
        String str;
        ChallengePage page = this.page;
        String str2 = (String) obj;
        Objects.requireNonNull(page);
        String fixedResponse = AppUtils.fixUtf8(str2);
        try {
            Timber.tag("ChallengeAct").i("getChallengeDetails response %s", fixedResponse);
            JSONObject details = new JSONObject(fixedResponse);
            // A new Tag replaces any earlier one. If the JSONObject constructor throws first, the
            // previous value, which may be null, stays and the display block works on it.
            page.challenge = new Tag();
            // The Tag fields take these keys as they stand: slug holds all_seen, color holds
            // vb_count and createdAt holds picture. The display code below reads them back by
            // those field names.
            page.challenge.slug = JsonUtils.getJsonString(details, "all_seen");
            page.challenge.color = JsonUtils.getJsonString(details, "vb_count");
            page.challenge.createdAt = JsonUtils.getJsonString(details, "picture");
            // page.language must be non-null, because a switch on a null String throws
            // NullPointerException and only JSONException is caught here. English, Punjabi and
            // Oriya read en_tongue_descp, and any language not listed reads hi_tongue_descp.
            switch (page.language) {
                case "English":
                case "Punjabi":
                case "Oriya":
                    str = "en_tongue_descp";
                    break;
                case "Tamil":
                    str = "ta_tongue_descp";
                    break;
                case "Telugu":
                    str = "te_tongue_descp";
                    break;
                case "Bengali":
                    // Bengali, Kannada and Sinhala fall back to en_tongue_descp when their own
                    // field is empty. For example, with Bengali selected and an empty
                    // bn_tongue_descp, the English text is shown.
                    if (JsonUtils.getJsonString(details, "bn_tongue_descp").isEmpty()) {
                        str = "en_tongue_descp";
                    }
                    else {
                        str = "bn_tongue_descp";
                    }
                    break;
                case "Kannada":
                    if (JsonUtils.getJsonString(details, "kn_tongue_descp").isEmpty()) {
                        str = "en_tongue_descp";
                    }
                    else {
                        str = "kn_tongue_descp";
                    }
                    break;
                case "Sinhala":
                    if (JsonUtils.getJsonString(details, "si_descpription").isEmpty()) {
                        str = "en_tongue_descp";
                    }
                    else {
                        str = "si_descpription";
                    }
                    break;
                default:
                    str = "hi_tongue_descp";
                    break;
            }
            String description = JsonUtils.getJsonString(details, str);
            // The chosen description is stored in imageUrl, which the display block reads as the
            // about text.
            page.challenge.imageUrl = description;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Any exception in the display code, including a null Tag field, is caught so that
        // loadMoreVideos below still runs.
        try {
            page.viewsText.setText(JsonUtils.formatCount(page.challenge.slug));
            // The posts text is the vb_count value, a space, and the localized videos string.
            page.postsText.setText(page.challenge.color + " " + page.getResources().getString(R.string.videos));
            Timber.tag("ChallengeAct").d("setChallengeDetails: %s", page.challenge.imageUrl);
            // A null description, or a non-empty one other than the literal text null, is set and
            // made resizable. An empty string or the text null hides the about view.
            if (page.challenge.imageUrl == null || (!page.challenge.imageUrl.isEmpty() && !page.challenge.imageUrl.equals("null"))) {
                page.aboutText.setText(page.challenge.imageUrl);
                JsonUtils.makeTextViewResizable(page.aboutText, 3, page.getResources().getString(R.string.view_more), true, page.getResources().getString(R.string.view_more));
            } else {
                page.aboutText.setVisibility(View.GONE);
            }
            // Glide loads the picture URL before the check below. That check only decides whether
            // the image view or the hash placeholder is visible.
            com.bumptech.glide.Glide.with(page).load(page.challenge.createdAt).into(page.challengeImage);
            // An empty picture or the text null shows the hash placeholder instead. Both branches
            // set the title to the hash with a leading #.
            if (page.challenge.createdAt.isEmpty() || page.challenge.createdAt.equals("null")) {
                page.hashImage.setVisibility(View.VISIBLE);
                page.challengeImage.setVisibility(View.GONE);
                page.hashTitle.setText("#" + page.challengeHash);
            } else {
                page.hashTitle.setText("#" + page.challengeHash);
                page.hashImage.setVisibility(View.GONE);
                page.challengeImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Starts the video list once the header is handled, whether or not parsing succeeded.
        page.loadMoreVideos();
    }

    public ChallengeDetailsListener(ChallengePage page) {
        this.page = page;
    }

}
