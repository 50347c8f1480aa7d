/*
 * Lists device audio files from MediaStore and plays a tapped one through a single MediaPlayer.
 * onCreate fills songs from the query, and onCreateView asks for storage permission, creates the
 * player and wires SongAdapter with this fragment as its listener. Each tap reaches
 * onSongSelected, which stops current playback, prepares the new track on a PrepareTask and
 * reports the choice to the host's MusicChooserListener. Pausing stops playback, and destruction
 * stores the current song in preferences and releases the player.
 */
package app.music

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.model.Sound
import app.util.StorageUtil
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.add_music.model.Song
import com.google.gson.Gson
import app.music.MusicFragment.MusicChooserListener

class SongFragment : Fragment(), SongAdapter.OnSongSelectedListener {

    private lateinit var recyclerView : RecyclerView
    private lateinit var recyclerAdapter : SongAdapter
    private lateinit var emptyText : TextView
    /**
     * Song now selected; currentPosition is -1 when nothing is selected, which onSongSelected uses
     * to tell a new tap from a repeat one.
     */
    private var currentSong : Song? = null
    private var callback: MusicChooserListener? = null
    private lateinit var storageUtil: StorageUtil


    private var mediaPlayer : MediaPlayer? = null
    private var currentPosition : Int = 0

    var songs: ArrayList<Song> = ArrayList()

    /**
     * A playing selected song goes through the adapter, which clears the row highlight;
     * onSongSelected then sees a repeat tap, stops the player, drops currentSong and sends null to
     * the host. Otherwise the player is only stopped and reset.
     */
    fun stopPlayback() {
        val isAwake = mediaPlayer != null

        if(isAwake) {
            // Deselecting the playing song stops it through the adapter callback
            if(currentSong != null && mediaPlayer!!.isPlaying) {
                recyclerAdapter.selectSong(currentPosition, currentSong!!)
            } else {
                mediaPlayer?.stop()
                mediaPlayer?.reset()
            }
        }
    }


    /**
     * The host activity must implement MusicChooserListener; otherwise attaching fails with a
     * ClassCastException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = try {
            context as MusicChooserListener
        } catch (e: ClassCastException) {
            throw ClassCastException("$context must implement FragmentToActivity")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val cursor: Cursor?
        val cr = requireActivity().applicationContext.contentResolver

        val musicList: ArrayList<Song> = ArrayList()

        // Newest files come first. The getters below read columns by index 0 to 10, so they depend
        // on the order of SongProvider.COLUMNS.
        cursor = cr.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            SongProvider.COLUMNS,
            null,
            null,
            MediaStore.Audio.Media.DATE_ADDED + " DESC"
        )

        if(cursor != null && cursor.count > 0) {

            while (cursor.moveToNext()) {

                val id = cursor.getLong(0)
                val data = cursor.getString(1)
                val title = cursor.getString(2)
                val album = cursor.getString(3)
                val artist = cursor.getString(4)
                val albumId = cursor.getLong(5)
                val duration = cursor.getLong(6)
                val track = cursor.getLong(7)
                val size = cursor.getLong(8)
                val name = cursor.getString(9)
                val dateAdded = cursor.getLong(10)

                // Tracks shorter than 5 seconds or with zero size are skipped; a 4999 ms clip is
                // left out, a 5000 ms one is kept.
                if (duration >= 5000 && size > 0) {
                    musicList.add(Song(id, data, title, album, artist, albumId, duration, track, size, name, dateAdded))
                }
            }
        }
        // Close cursor.
        cursor?.close()
        // songs is replaced on each onCreate; an empty query leaves it empty, and onCreateView
        // then shows the empty text.
        songs = musicList

    }

    override fun onDetach() {
        callback = null
        super.onDetach()
    }

    /**
     * Leaving the screen stops the sound; the player itself is kept until onDestroy.
     */
    override fun onPause() {
        super.onPause()
        stopPlayback()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_song_local, container, false)

        storageUtil = StorageUtil(requireActivity())

        timber.log.Timber.tag("SongFragment").i("Permission Checking permissions")
        // The request is made with code 100 when not granted and 101 when already granted; only
        // 100 is answered in onRequestPermissionsResult, which this fragment's own request reaches.
        if ((ActivityCompat.checkSelfPermission(requireActivity(), READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
            requestPermissions(
                arrayOf(READ_EXTERNAL_STORAGE), 100
            )
        } else {
            ActivityCompat.requestPermissions(
                requireActivity(),
                arrayOf(READ_EXTERNAL_STORAGE), 101
            )
        }

        // Set to -1 so the first tap on any row, row 0 included, counts as a new selection. A
        // player from an earlier view is released before a new one replaces it.
        currentPosition = -1
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)

        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)!!
        recyclerView.setVerticalScrollBarEnabled(true)
        emptyText = view.findViewById<TextView>(R.id.empty_songs_text)!!
        // With no songs the adapter is never created; stopPlayback reaches recyclerAdapter only
        // when currentSong is set, which needs a row tap.
        if (songs.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyText.visibility = View.VISIBLE
        } else {
            emptyText.visibility = View.GONE
            recyclerView.isNestedScrollingEnabled = true
            recyclerAdapter = SongAdapter(requireActivity(), songs)
            recyclerView.layoutManager = LinearLayoutManager(activity)
            recyclerView.adapter = recyclerAdapter
            recyclerAdapter.listener = this@SongFragment


        }



        return view
    }

    /**
     * Prepares off the main thread, then starts playback on it; it starts only when preparation
     * succeeded.
     */
    class PrepareTask(val player : MediaPlayer?) :
        AsyncTask<String?, Void?, Boolean>() {

        /**
         * params[0] is the file path. Any exception from setting the source or preparing is
         * printed and yields false, so onPostExecute does not start the player.
         */
        override fun doInBackground(vararg params: String?): Boolean {
            var prepared = false

            try {
                player?.setDataSource(params[0])
                // The completion listener stops and resets this player when the track ends.
                player?.setOnCompletionListener(PlaybackCompletionListener2(this))
                player?.prepare()
                prepared = true

            } catch (e: Exception) {

                e.printStackTrace();
            }
            return prepared
        }

        override fun onPostExecute(result: Boolean) {
            super.onPostExecute(result)
            if (result) player?.start()
            timber.log.Timber.tag("SongFragment").d("onPostExecute: Playing started")
        }
    }

    /**
     * Runs for every tap, including a tap on the selected row. Playback is stopped first; a tap on
     * a different position then starts a new track, while a tap on the current position clears the
     * selection and sends a null Sound.
     */
    override fun onSongSelected(songSelected: Song, position: Int) {
        timber.log.Timber.tag("SongFragment").i("onSongClicked %s %s %s", currentSong, currentSong?.id, songSelected.id)

        var musicUrl: Sound?= null

        if(mediaPlayer != null && mediaPlayer!!.isPlaying) {
            mediaPlayer?.stop()
            mediaPlayer?.reset()
        }

        if(currentPosition != position){
            currentSong = songSelected
            currentPosition = position

            // Preparation runs on the task and the player starts later in onPostExecute, so the
            // callback below fires before the sound starts.
            PrepareTask(mediaPlayer).execute(currentSong?.let { Uri.parse(it.data).path })

            val audioTitle = currentSong?.title
            val artistName = currentSong?.artist
            // artworkPath holds the audio file's path, and imageUrl holds the album art URI.
            val artworkPath = currentSong?.let { Uri.parse(it.data).path }
            val imageUrl = currentSong?.buildAlbumArtUri().toString()

            musicUrl = Sound(null, audioTitle, artistName, artworkPath, imageUrl, true)

        } else {
            currentSong = null
            currentPosition = -1
        }
        callback?.onMusicChosen(musicUrl, "local")
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Only the code-100 request, sent when permission was missing, shows a toast. The songs
            // were queried without the permission, so the page is made again to list them.
            100 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, "Permission given", Toast.LENGTH_SHORT).show()
                activity?.recreate()
            } else {
                Toast.makeText(activity, "Permission Denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The chosen song is saved as JSON only when one is selected; otherwise the earlier
        // saved_song stays. saved_position is reset to 0 every time.
        if(currentSong != null){
            val song = Gson().toJson(currentSong)
            storageUtil.editor.putString("saved_song", song)
            storageUtil.editor.apply()
        }
        storageUtil.editor.putLong("saved_position", 0)
        storageUtil.editor.apply()

        if(mediaPlayer != null){
            mediaPlayer?.stop()
            mediaPlayer?.reset()
            mediaPlayer?.release()
            mediaPlayer = null
        }
        super.onDestroy()
    }

}
