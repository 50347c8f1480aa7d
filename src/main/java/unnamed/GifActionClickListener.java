/*
 * Turns a view click into one of three actions on a shared target object, chosen by the mode fixed
 * when the listener is built. Two branches read the media shown in the target's gif view: one
 * tracks it as sent and hands it on, the other opens its web page outside the app and then
 * dismisses the target.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import b.b.a.a.a.b_2;

import com.giphy.sdk.analytics.models.enums.ActionType;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.R;
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView;
import com.giphy.sdk.ui.views.GifView;

public final class GifActionClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        // Any mode other than 0, 1 or 2 reaches the default branch, where throw null raises a
        // NullPointerException.
        switch (mode) {
            case 0:
                b_2.R((b_2) target);
                return;

            case 1: {
                // Both the view and its media are null-checked, so a click before any media is
                // shown does nothing.
                GifView gifView = (GifView) ((b_2) target).M(R.id.gphGifView);
                if (gifView != null) {
                    Media media = gifView.getMedia();
                    if (media != null) {
                        SmartGridRecyclerView recyclerView = ((b_2) target).y;
                        // The send is tracked first, then the same media is passed on to the
                        // target's Y.
                        recyclerView.getGifTrackingManager().b(media, ActionType.SENT);
                        ((b_2) target).Y(media);
                    }
                }
                return;
            }

            case 2: {
                b_2 dialog = (b_2) target;
                Media media = null;
                GifView gifView = (GifView) dialog.M(R.id.gphGifView);
                if (gifView != null) {
                    media = gifView.getMedia();
                }

                Intent intent = new Intent("android.intent.action.VIEW");
                String baseUrl = "https://giphy.com/gifs/";
                StringBuilder urlBuilder = new StringBuilder();
                urlBuilder = urlBuilder.append(baseUrl);
                String mediaId;
                if (media != null) {
                    mediaId = media.getId();
                } else {
                    mediaId = null;
                }

                // With no media the id is null and StringBuilder appends the text "null", so the
                // link still opens, ending in that word.
                intent.setData(Uri.parse(urlBuilder.append(mediaId).toString()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialog.startActivity(intent);
                dialog.dismiss();
                return;
            }

            default:
                throw null;
        }
    }

    public GifActionClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
