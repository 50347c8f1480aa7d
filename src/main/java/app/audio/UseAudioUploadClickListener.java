/*
 * Moves a logged-in user from the audio page to the upload screen, passing the current musicItem
 * under the music_item extra and finishing the page; users who are not logged in are sent to
 * login.
 */
package app.audio;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.create_video.UseAudioPage;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

import timber.log.Timber;

public final class UseAudioUploadClickListener implements View.OnClickListener {
    public final UseAudioPage UseAudioPage;

    public UseAudioUploadClickListener(UseAudioPage UseAudioPage) {
        this.UseAudioPage = UseAudioPage;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        UseAudioPage UseAudioPage = this.UseAudioPage;
        if (UseAudioPage.isLoggedIn) {
            Timber.tag("UseAudioActivity").d("onClick: logged in");
            Handler handler = UseAudioPage.handler;
            // Progress updates are stopped before leaving, and the handler is cleared only when
            // progressTask exists, which also stops UseAudioPreparedListener from posting it
            // later.
            if (handler != null) {
                Runnable runnable = UseAudioPage.progressTask;
                if (runnable != null) {
                    handler.removeCallbacks(runnable);
                    UseAudioPage.handler = null;
                }
            }
            UseAudioPage.startActivity(new Intent(UseAudioPage, UploadVideoPage.class).putExtra("music_item", UseAudioPage.musicItem));
            // finish removes the audio page, so backing out of the upload screen does not return
            // to it.
            UseAudioPage.finish();
            return;
        }
        UseAudioPage.openLoginPage();
    }
}
