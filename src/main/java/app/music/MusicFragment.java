/*
 * Hosts the sound library list: it fetches pages for the stored language, previews a chosen sound
 * with one shared MediaPlayer and downloads it when the user goes on. loadNextPage starts a Volley
 * request whose listeners append sounds, advance page and clear loading. The scroll listener calls
 * loadNextPage again near the end until endReached is set. Row taps reach selectMusic through
 * MusicAdapter; selectMusic starts a PreviewPlayerTask and reports the choice to the host
 * activity. Most methods use the player, list, adapter and context that onCreateView creates.
 */
package app.music;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Sound;
import app.util.helpers.AppHelpers;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.io.File;
import java.util.ArrayList;

public class MusicFragment extends Fragment implements MusicAdapter.MusicClickListener {
    public MusicAdapter adapter;
    public Context context;
    public Sound currentMusic;
    /**
     * Read from the activity's "filename" intent extra. Empty means the download returns the
     * sound; otherwise it opens the crop screen.
     */
    public String filename = "";
    public LinearLayoutManager layoutManager;
    public MusicChooserListener listener;
    /**
     * True while a page request is in flight; the scroll listener starts no other request until a
     * listener clears it.
     */
    public boolean loading;
    /**
     * Next page number to request, starting at 1; MusicListResponseListener increments it.
     */
    public int page = 1;
    public MediaPlayer player;
    public ProgressDialog progressDialog;
    public ProgressBar progressBar;
    public File outputFile;
    /**
     * Index of the previewed row, or -1 for none; compared with the tapped position to tell a
     * select from a deselect.
     */
    public int selectedIndex;
    /**
     * Set when a page comes back with no results; this stops further loads.
     */
    public boolean endReached;
    public ArrayList<Sound> musicList;
    public String baseUrl = "https://www.music-app.example/api/v2/fetch_audio_list/";
    public String language = "Hindi";
    public String languageId = "2";
    private RequestQueue requestQueue;

    /**
     * Prepares the shared player off the main thread and starts it on the main thread. The first
     * element of the argument array is the data source.
     */
    public class PreviewPlayerTask extends AsyncTask {
        public final MusicFragment fragment = MusicFragment.this;

        /**
         * Runs on the main thread after doInBackground; the null check covers a player that
         * onDestroy released during preparation.
         */
        @Override
        public void onPostExecute(Object obj) {
            super.onPostExecute((Boolean) obj);
            // Starts only when preparation returned true.
            if (!Boolean.TRUE.equals(obj) || MusicFragment.this.player == null) {
                return;
            }
            MusicFragment.this.player.start();
            timber.log.Timber.tag("TagMusicAct").d("onPostExecute: Playing started", new Object[0]);
        }

        public PreviewPlayerTask() {
        }

        /**
         * prepare() blocks until the source is ready, which is why it runs here. Any exception
         * becomes false, so onPostExecute skips start.
         */
        @Override
        public Object doInBackground(Object[] objArr) {
            try {
                MusicFragment.this.player.setDataSource(((String[]) objArr)[0]);
                MusicFragment.this.player.setOnCompletionListener(new PlaybackCompletionListener(this));
                MusicFragment.this.player.prepare();
                return Boolean.valueOf(true);
            } catch (Exception exc) {
                exc.printStackTrace();
                return Boolean.valueOf(false);
            }
        }
    }

    /**
     * Shows the progress bar and sets loading before the request goes out, so scroll events during
     * the request don't queue duplicates. The queue is made on first use and then reused. Example:
     * languageId "3" on page 2 requests baseUrl?language_id=3&page_no=2.
     */
    public final void loadNextPage() {
        this.progressBar.setVisibility(View.VISIBLE);
        this.loading = true;
        if (this.requestQueue == null) {
            this.requestQueue = Volley.newRequestQueue(this.context);
        }
        RequestQueue newRequestQueue = this.requestQueue;
        // Method 0 is a GET in Volley; each result listener clears loading.
        StringRequest stringRequest = new StringRequest(0, this.baseUrl + "?language_id=" + this.languageId + "&page_no=" + this.page, new MusicListResponseListener(this), new MusicErrorListener(this));
        AppHelpers.setRetryPolicy(5000, 3, 2.0f, stringRequest);
        newRequestQueue.add(stringRequest);
    }

    /**
     * Called from onPause and on tab changes. With nothing selected, or nothing playing, it just
     * stops and resets the player. Otherwise it toggles the selected row through the adapter; when
     * the adapter holds that same row, the toggle clears the highlight, and selectMusic stops
     * playback and reports a null sound.
     */
    public void stopPlayback() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            Sound sound = this.currentMusic;
            if (sound == null || !mediaPlayer.isPlaying()) {
                this.player.stop();
                this.player.reset();
            } else {
                adapter.toggleSelection(this.selectedIndex, sound);
            }
        }
    }

    /**
     * Stops any running preview. A newly chosen position then starts its own preview, while
     * choosing the same position again clears the selection. Last, it reports currentMusic, which
     * is null after a deselect, to the host as a "library" choice.
     */
    public void selectMusic(Sound sound, int position) {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        if (this.selectedIndex != position) {
            this.currentMusic = sound;
            this.selectedIndex = position;
            // sound.duration is passed on as the player's data source.
            new PreviewPlayerTask().execute(new String[]{sound.duration});
        } else {
            this.currentMusic = null;
            this.selectedIndex = -1;
        }
        this.listener.onMusicChosen(this.currentMusic, "library");
    }

    /**
     * Requires the host activity to implement MusicChooserListener; otherwise it throws a
     * ClassCastException naming the context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            this.listener = (MusicChooserListener) context;
        } catch (ClassCastException unused) {
            StringBuilder sb = new StringBuilder();
            sb.append(context.toString());
            sb.append(" must implement FragmentToActivity");
            throw new ClassCastException(sb.toString());
        }
    }

    /**
     * Builds the list screen, resets all paging and selection state and requests page 1. Setup
     * errors are printed, and the view is still returned, possibly without an adapter or player.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.activity_add_music, viewGroup, false);
        try {
            Paper.init(layoutInflater.getContext());
            Context context2 = layoutInflater.getContext();
            this.context = context2;
            RecyclerView recyclerView = (RecyclerView) inflate.findViewById(R.id.rv_music_list);
            this.progressBar = (ProgressBar) inflate.findViewById(R.id.progress_bar);
            String str = (String) Paper.book().read("language");
            // A missing or empty stored language falls back to Hindi.
            if (str == null || str.isEmpty()) {
                this.language = "Hindi";
            } else {
                this.language = str;
            }
            // Maps the language name to its id; any name not listed, Hindi included, gets "2".
            // Example: "Tamil" gives "3".
            switch (this.language) {
                case "English":
                    this.languageId = "1";
                    break;
                case "Tamil":
                    this.languageId = "3";
                    break;
                case "Telugu":
                    this.languageId = "4";
                    break;
                case "Bengali":
                    this.languageId = "5";
                    break;
                case "Kannada":
                    this.languageId = "6";
                    break;
                case "Malayalam":
                    this.languageId = "7";
                    break;
                case "Gujrati":
                    this.languageId = "8";
                    break;
                case "Marathi":
                    this.languageId = "9";
                    break;
                case "Punjabi":
                    this.languageId = "10";
                    break;
                case "Oriya":
                    this.languageId = "11";
                    break;
                case "Bhojpuri":
                    this.languageId = "12";
                    break;
                case "Haryanvi":
                    this.languageId = "13";
                    break;
                case "Sinhala":
                    this.languageId = "14";
                    break;
                default:
                    this.languageId = "2";
                    break;
            }
            String str3 = (String) Paper.book().read("dark_mode");
            if (str3 == null || str3.isEmpty()) {
                str3 = "no";
            }
            str3.equals("yes");
            Activity activity = getActivity();
            if (!(activity == null || activity.getIntent() == null || !activity.getIntent().hasExtra("filename"))) {
                this.filename = activity.getIntent().getStringExtra("filename");
            }
            this.selectedIndex = -1;
            this.page = 1;
            this.loading = false;
            this.endReached = false;
            // Releases a player left from an earlier view before creating a new one.
            if (this.player != null) {
                this.player.release();
            }
            MediaPlayer mediaPlayer = new MediaPlayer();
            this.player = mediaPlayer;
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            ArrayList<Sound> arrayList = new ArrayList<>();
            this.musicList = arrayList;
            MusicAdapter musicAdapter = new MusicAdapter(this.context, arrayList);
            this.adapter = musicAdapter;
            musicAdapter.listener = this;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context);
            this.layoutManager = linearLayoutManager;
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(this.adapter);
            recyclerView.addOnScrollListener(this.scrollListener);
            loadNextPage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return inflate;
    }

    @Override
    public void onDetach() {
        this.listener = null;
        super.onDetach();
    }

    /**
     * Stops the request queue and releases the player, then nulls both: loadNextPage would make a
     * fresh queue, and a PreviewPlayerTask that finishes later skips start.
     */
    @Override
    public void onDestroy() {
        if (this.requestQueue != null) {
            this.requestQueue.stop();
            this.requestQueue = null;
        }
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPlayback();
    }

    public interface MusicChooserListener {
        void onMusicChosen(Sound sound, String type);
    }

    // Loads the next page once the list is scrolled to its end
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Example: 8 children shown from index 17 with 25 items gives 25 >= 25, so the next
            // page loads. findFirstVisibleItemPosition gives -1 when nothing is laid out, which
            // the last check excludes.
            int visibleItemCount = MusicFragment.this.layoutManager.getChildCount();
            int totalItemCount = MusicFragment.this.layoutManager.getItemCount();
            int firstVisibleItem = MusicFragment.this.layoutManager.findFirstVisibleItemPosition();
            MusicFragment musicFragment = MusicFragment.this;
            if (!musicFragment.loading && !musicFragment.endReached && visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0) {
                musicFragment.loadNextPage();
            }
        }
    };

    /**
     * Downloads the selected library sound into the audio folder that the crop screen reads
     * (kept there once fetched); FileDownloadCallback then crops it or returns it.
     */
    public void downloadOrCropAudio() {
        if (currentMusic == null || getActivity() == null) {
            return;
        }
        // The preview is stopped without stopPlayback, whose toggle would clear the selection.
        if (player.isPlaying()) {
            player.stop();
            player.reset();
        }
        java.io.File dir = new java.io.File(android.os.Environment.getExternalStorageDirectory() + "/appmedia/Audio");
        dir.mkdirs();
        // The file name is the last '/'-separated segment: ".../audio/song.mp3" gives song.mp3, so
        // sounds with the same name share one file.
        String[] parts = currentMusic.duration.split("/");
        outputFile = new java.io.File(dir, parts[parts.length - 1]);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Downloading ...");
        progressDialog.show();
        // The download runs asynchronously; FileDownloadCallback writes outputFile and dismisses
        // progressDialog, which is why both are fields.
        app.widget.ImageApi.retrofit.create(app.widget.ImageApi.class).fetchFile(currentMusic.duration)
                .enqueue(new FileDownloadCallback(this));
    }
}
