/*
 * Opens the challenge page for one hashtag-list row: the adapter's context launches the activity,
 * and the Tag travels under the "challenge" extra key.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.activity.ChallengePage;

import app.model.Tag;

public final class ChallengeClickListener implements View.OnClickListener {
    public final HashtagListAdapter helper;
    public final Tag challenge;

    @Override
    public final void onClick(View view) {
        HashtagListAdapter helper = this.helper;
        Tag challenge = this.challenge;
        // putExtra with a Tag compiles only because Tag is Parcelable or Serializable, so it is
        // copied into the intent.
        helper.context.startActivity((new Intent(this.helper.context, ChallengePage.class)).putExtra("challenge", challenge));
    }

    public ChallengeClickListener(HashtagListAdapter helper, Tag challenge) {
        super();
        this.helper = helper;
        this.challenge = challenge;
    }
}
