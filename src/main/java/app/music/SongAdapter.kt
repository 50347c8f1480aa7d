/*
 * Binds the Song rows and tracks at most one selected row. A tap goes through selectSong, which
 * toggles selectedPosition, tells the listener and asks for the old and new rows to be rebound.
 * onBindViewHolder then shows the green line and pause icon only on the selected row.
 */
package app.music

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.TransitionManager
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.add_music.model.Song
import com.bumptech.glide.Glide
import java.util.Formatter
import java.util.Locale

class SongAdapter(private val context: Context, private val songs: List<Song>) : RecyclerView.Adapter<SongAdapter.ViewHolder>() {

    interface OnSongSelectedListener {
        fun onSongSelected(song: Song, position: Int)
    }

    var listener: OnSongSelectedListener? = null
    private lateinit var view: View
    /**
     * Index of the highlighted row, or NO_POSITION when none; only selectSong changes it.
     */
    var selectedPosition = RecyclerView.NO_POSITION

    /**
     * Tapping the selected row again clears the selection; tapping another row moves it. The
     * listener gets the tapped position in both cases, so it cannot tell a deselect from a select
     * by its arguments.
     */
    fun selectSong(position: Int, song: Song) {
        val prevSelectedPosition = selectedPosition
        selectedPosition = if (prevSelectedPosition == position) {
            RecyclerView.NO_POSITION
        } else {
            position
        }
        listener?.onSongSelected(song, position)
        // Both the old and the new row are rebound so the highlight moves; when the same row is
        // tapped twice, only that row is rebound, since selectedPosition is then NO_POSITION.
        if (prevSelectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(prevSelectedPosition)
        }
        if (selectedPosition != RecyclerView.NO_POSITION) {
            notifyItemChanged(selectedPosition)
        }
    }

    override fun getItemCount(): Int {
        return songs.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val currentSong = songs[position]

        holder.useSound.visibility = View.INVISIBLE
        holder.name.text = currentSong.title
        holder.author.text = currentSong.album
        holder.useSound.text = currentSong.artist
        val imageURL = currentSong.buildAlbumArtUri().toString()

        // Duration is in milliseconds and is split into h:m:s; e.g. 3725000 ms gives 3725 s, shown
        // as 1:02:05, while 185000 ms has no hours and shows 03:05.
        holder.timer.text = run {
            val totalSec = currentSong.duration.toInt() / 1000
            val sec = totalSec % 60
            val min = totalSec / 60 % 60
            val hr = totalSec / 3600
            val formatter = Formatter(StringBuilder(),Locale.US)
            if(hr>0)
                formatter.format("%d:%02d:%02d",hr,min,sec).toString()
            else
                formatter.format("%02d:%02d",min,sec).toString()
        }

        Glide.with(view).load(imageURL).placeholder(R.drawable.ic_local_icon).into(holder.pic)

        // Every bound row is set to one state or the other, so a recycled holder never keeps a
        // highlight from an earlier row.
        if(selectedPosition==position){
            holder.greenLine.visibility = View.VISIBLE
            TransitionManager.beginDelayedTransition(holder.card, null)
            Glide.with(context).load(R.drawable.ic_pause).into(holder.playPause)
            TransitionManager.beginDelayedTransition(holder.details, null)


        } else {
            holder.greenLine.visibility = View.INVISIBLE
            TransitionManager.beginDelayedTransition(holder.card, null)
            Glide.with(context).load(R.drawable.ic_play_button_arrowhead).into(holder.playPause)
            TransitionManager.beginDelayedTransition(holder.details, null)

        }

        // The handler captures this bind's position and song, so a tap reports the index this
        // holder was last bound to.
        holder.itemView.setOnClickListener {
            selectSong(position, currentSong)
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The inflated view is also kept in the view field, which onBindViewHolder passes to
        // Glide.
        view = inflater.inflate(R.layout.item_song, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val card = itemView.findViewById<LinearLayout>(R.id.item_song_card)!!
        val name = itemView.findViewById<TextView>(R.id.tv_music_name)!!
        val author = itemView.findViewById<TextView>(R.id.tv_author)!!
        val useSound = itemView.findViewById<TextView>(R.id.tv_use_this_sound)!!
        val pic = itemView.findViewById<ImageView>(R.id.iv_music_pic)!!
        val playPause = itemView.findViewById<ImageView>(R.id.iv_play_pause_music)!!
        val greenLine = itemView.findViewById<View>(R.id.view_green_vertical_line)!!
        val details = itemView.findViewById<LinearLayout>(R.id.ll_music_details)!!
        val timer = itemView.findViewById<TextView>(R.id.tv_timer)!!

    }
}
