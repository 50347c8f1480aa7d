/*
 * Handles a failed page request from MusicFragment.loadNextPage: it logs the error, shows a short
 * error toast, hides the progress bar and clears loading. page is not advanced, so the next scroll
 * to the end asks for the same page again.
 */
package app.music;

import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.dorvovik.dorvovik.R;

public final class MusicErrorListener implements Response.ErrorListener {
    public final MusicFragment host;

    public MusicErrorListener(MusicFragment musicFragment) {
        this.host = musicFragment;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        MusicFragment musicFragment = this.host;
        AppUtils.logVolleyResponse(volleyError, "TagMusicAct");
        Toast.makeText(musicFragment.context, musicFragment.getResources().getString(R.string.oops_looks_like_something_went_wrong), 0).show();
        musicFragment.progressBar.setVisibility(View.INVISIBLE);
        musicFragment.loading = false;
    }
}
