/*
 * Completes the download that MusicFragment.downloadOrCropAudio starts. It writes the response
 * body into the fragment's outputFile, dismisses its progress dialog and hands control back to the
 * ChooseMusicWithTab activity. A non-empty filename leads to openAudioCrop, and an empty one leads
 * to returnSelectedMusic.
 */
package app.music;

import android.util.Log;

import retrofit2.Response;

import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class FileDownloadCallback implements retrofit2.Callback<ResponseBody> {
    public final MusicFragment host;

    public FileDownloadCallback(MusicFragment musicFragment) {
        this.host = musicFragment;
    }

    @Override
    public void onFailure(retrofit2.Call<ResponseBody> call, Throwable th) {
        MusicFragment musicFragment = this.host;
        // The failure path dismisses the dialog; the flow goes on only with a copy fetched before.
        musicFragment.progressDialog.dismiss();
        // getActivity() is null once the fragment is detached, so the casts below need this check;
        // length() is 0 when the file is missing or empty.
        if (musicFragment.getActivity() != null && musicFragment.outputFile.length() > 0) {
            if (!musicFragment.filename.equals("")) {
                ((ChooseMusicWithTab) musicFragment.getActivity()).openAudioCrop();
            } else {
                ((ChooseMusicWithTab) musicFragment.getActivity()).returnSelectedMusic();
            }
        }
        timber.log.Timber.tag("TagMusicAct").d("onFailure: %s", Log.getStackTraceString(th));
    }

    @Override
    public void onResponse(retrofit2.Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.host.outputFile);
            // bytes() reads the whole body into memory before it is written out.
            IOUtils.write(response.body().bytes(), fileOutputStream);
            MusicFragment musicFragment = this.host;
            musicFragment.progressDialog.dismiss();
            if (musicFragment.getActivity() != null) {
                if (!musicFragment.filename.equals("")) {
                    ((ChooseMusicWithTab) musicFragment.getActivity()).openAudioCrop();
                } else {
                    ((ChooseMusicWithTab) musicFragment.getActivity()).returnSelectedMusic();
                }
            }
        } catch (Exception e) {
            // Any failure here, a null body included, only closes the dialog; the activity is told
            // neither to crop nor to return.
            this.host.progressDialog.dismiss();
            e.printStackTrace();
        }
    }
}
