/*
 * Shows device media rows from a Cursor in a grid. Video rows get a micro thumbnail from
 * MediaStore, and any other row gets a placeholder drawable. Tapping a cell re-reads the same
 * cursor row for the file path and checks the video's duration with MediaMetadataRetriever. When
 * the duration falls between 45 seconds and 2 minutes, it starts ThumbnailNewPage with the path,
 * duration, height and hashtags, then finishes the host activity. The listener must be an
 * UploadGalleryFragment, because the click handler casts it and reads and writes its processing,
 * filePath, context and hashtag fields. The fragment sets and replaces the cursor, and the adapter
 * only moves and reads it.
 */
package app.upload.adapters;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.upload_video.activities.ThumbnailNewPage;

import app.upload.gallery.fragment.UploadGalleryFragment;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MediaGalleryAdapter extends RecyclerView.Adapter {

    public final Activity activity;
    public GalleryListener listener;
    /**
     * Null means an empty grid. The owning fragment assigns this and closes the cursor it
     * replaces.
     */
    public Cursor cursor;


    public MediaGalleryAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return cursor == null ? 0 : cursor.getCount();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_media_image_viewer,
                parent,
                false
        );

        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GalleryViewHolder viewHolder = (GalleryViewHolder) holder;
        // Indexes are looked up on every bind, so the cursor's projection must include _ID and
        // MEDIA_TYPE.
        int idIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns._ID);
        int typeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);

        // The cursor is shared with the click handler, which also moves it, so each bind positions
        // it explicitly before reading.
        cursor.moveToPosition(position);

        int type = cursor.getInt(typeIndex);
        Bitmap bitmap = null;

        // Only video rows ask for a thumbnail, so non-video rows and videos whose lookup returns
        // null both fall through to the placeholder.
        if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
            bitmap = MediaStore.Video.Thumbnails.getThumbnail(activity.getContentResolver(), cursor.getLong(idIndex), MediaStore.Video.Thumbnails.MICRO_KIND, null);
        }

        if (bitmap != null) {
            viewHolder.thumbnail.setImageBitmap(bitmap);
        } else {
            // Setting the placeholder on every miss replaces whatever bitmap a recycled holder
            // showed before.
            viewHolder.thumbnail.setImageResource(R.drawable.border_curved_border);
        }
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        public final ImageView thumbnail;


        public GalleryViewHolder(View itemView) {
            super(itemView);

            // Only the image view listens for clicks, not the whole item view.
            this.thumbnail = (ImageView) itemView.findViewById(R.id.mediastoreImageView);
            this.thumbnail.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int adapterPosition = this.getAdapterPosition();

            int typeIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.MEDIA_TYPE);
            int dataIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
            cursor.moveToPosition(adapterPosition);
            Uri contentUri = Uri.parse("file://" + cursor.getString(dataIndex));
            int type = cursor.getInt(typeIndex);

            if (type == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) {
                if (listener != null) {
                    // Throws ClassCastException if the listener is any other GalleryListener
                    // implementation.
                    UploadGalleryFragment fragment = (UploadGalleryFragment) listener;
                    // The shared flag blocks a second tap while one video is being checked. Each
                    // branch below, including the catch, clears it again.
                    if (!fragment.processing) {
                        fragment.processing = true;
                        try {
                            fragment.filePath = AppUtils.getRealPathFromUri(contentUri, fragment.context);
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            retriever.setDataSource(fragment.filePath);
                            // 480 stays as the height when the height metadata is missing or
                            // cannot be parsed.
                            int height = 480;
                            try {
                                // A null or non-numeric height or width lands in the inner catch.
                                // If height parses but width fails, the parsed height is kept.
                                height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                                // width is only parsed, never used
                                Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Duration is parsed outside the inner try, so missing duration
                            // metadata throws here and reaches the outer catch with its error
                            // toast.
                            long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                            retriever.release();
                            // Minutes and seconds come from whole seconds, with milliseconds
                            // truncated. For example, 125400 ms gives 125 s, so mins 2 and secs 5,
                            // which is rejected as too long. 120999 ms gives mins 2 and secs 0,
                            // which is accepted.
                            int mins = (int) ((duration / 1000)) / 60;
                            int secs = (int) ((duration / 1000)) % 60;
                            // Together with the next check, this accepts 45 through 120 whole
                            // seconds. For example, 44999 ms gives mins 0 and secs 44, which is
                            // rejected as too short.
                            if (mins == 0 && secs < 45) {
                                AppUtils.showShortToast(fragment.context, "Video duration should not be less than 45 sec");
                                fragment.processing = false;
                            } else if (mins > 2 || (mins == 2 && secs > 0)) {
                                AppUtils.showShortToast(fragment.context, "Video duration should not be more than 2 mins");
                                fragment.processing = false;
                            } else {
                                // Formats as mm:ss from the full milliseconds, e.g. 95000 ms
                                // becomes "01:35".
                                String timeString = String.format("%02d:%02d",
                                        TimeUnit.MILLISECONDS.toMinutes(duration),
                                        TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
                                // The storage name is "/rec" plus the current epoch milliseconds
                                // plus ".mp4", so it changes on each accepted tap.
                                String videoFileName = "/rec" + new Date().getTime() + ".mp4";
                                // The flag is cleared before the new activity starts, since the
                                // host activity is finished right after.
                                fragment.processing = false;
                                // A null hashtag list is replaced by an empty string before it is
                                // logged and sent as an extra.
                                if (fragment.trendingHashtags == null) {
                                    fragment.trendingHashtags = "";
                                }
                                Timber.tag("UploadGallery").d("onClickImage: trending = %s", fragment.trendingHashtags);
                                fragment.startActivity(
                                    new Intent(fragment.context, ThumbnailNewPage.class)
                                        .putExtra("filename", fragment.filePath)
                                        .putExtra("duration", timeString)
                                        .putExtra("height", height)
                                        .putExtra("storage_path", videoFileName)
                                        .putExtra("trending_hashtags_list", fragment.trendingHashtags)
                                        .putExtra("hash_tag", fragment.hashTag)
                                );
                                // getActivity() is null once the fragment is detached, so the
                                // finish is skipped then.
                                if (fragment.getActivity() != null){
                                    fragment.getActivity().finish();
                                }
                            }
                        } catch (Exception e) {
                            // Catches failures from path resolution, setDataSource, duration
                            // parsing and starting the activity, and resets the flag so the user
                            // can tap again.
                            AppUtils.showShortToast(fragment.context, "Oops! We hate to say error retriving video details." +
                                    "Please try again after few minutes.");
                            e.printStackTrace();
                            fragment.processing = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * Has no methods and only types the listener reference, which the click handler casts to
     * UploadGalleryFragment.
     */
    public interface GalleryListener {

    }
}
