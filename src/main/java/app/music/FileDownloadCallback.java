package app.music;

import android.util.Log;

import c0.y_2;

import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;

import java.io.FileOutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.IOUtils;

public class FileDownloadCallback implements c0.f<ResponseBody> {
    public final MusicFragment host;

    public FileDownloadCallback(MusicFragment musicFragment) {
        this.host = musicFragment;
    }

    @Override
    public void a(c0.d<ResponseBody> call, Throwable th) {
        MusicFragment musicFragment = this.host;
        // The failure path dismisses the dialog and continues the flow just as success does.
        musicFragment.progressDialog.dismiss();
        if (musicFragment.getActivity() != null) {
            // A non-empty filename from the intent sends the user to cropping; otherwise the
            // selection is returned.
            if (!musicFragment.filename.equals("")) {
                ((ChooseMusicWithTab) musicFragment.getActivity()).openAudioCrop();
            } else {
                ((ChooseMusicWithTab) musicFragment.getActivity()).returnSelectedMusic();
            }
        }
        timber.log.Timber.tag("TagMusicAct").d("onFailure: %s", Log.getStackTraceString(th));
    }

    @Override
    public void b(c0.d<ResponseBody> call, y_2<ResponseBody> response) {
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(this.host.outputFile);
            // The whole body is read into memory before writing; the stream is never closed here.
            IOUtils.write(response.b.bytes(), fileOutputStream);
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
            e.printStackTrace();
        }
    }
}
