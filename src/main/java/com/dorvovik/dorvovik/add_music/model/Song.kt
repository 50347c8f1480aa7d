package com.dorvovik.dorvovik.add_music.model

import android.content.ContentUris
import android.net.Uri

/** A sound file on the device, as the media store lists it. */
data class Song(
    val id: Long,
    val data: String?,
    val title: String?,
    val album: String?,
    val artist: String?,
    val albumId: Long,
    val duration: Long,
    val track: Long,
    val size: Long,
    val name: String?,
    val dateAdded: Long
) {
    /** The media store's picture of the song's album. */
    fun buildAlbumArtUri(): Uri =
        ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)
}
