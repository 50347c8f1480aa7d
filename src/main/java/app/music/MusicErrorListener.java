package app.music;

import android.widget.Toast;

import app.util.AppUtils;

import b.d.d.q_2;
import b.d.d.v_2;

import com.dorvovik.bolo.R;

public final class MusicErrorListener implements q_2.a {
    public final MusicFragment host;

    public MusicErrorListener(MusicFragment musicFragment) {
        this.host = musicFragment;
    }

    @Override
    public final void onErrorResponse(v_2 volleyError) {
        MusicFragment musicFragment = this.host;
        // A failed page load clears the loading flag and hides the spinner so scrolling can
        // request the page again.
        AppUtils.logVolleyResponse(volleyError, "TagMusicAct");
        Toast.makeText(musicFragment.context, musicFragment.getResources().getString(R.string.oops_looks_like_something_went_wrong), 0).show();
        musicFragment.progressBar.setVisibility(4);
        musicFragment.loading = false;
    }
}
