/*
 * Loads every video row from the external MediaStore files table, newest first, through a
 * CursorLoader and shows them in a four-column grid via MediaGalleryAdapter. onCreateView must run
 * before any loader callback, since the loader and cursor swaps use the context and adapter it
 * sets. Loading begins when the fragment is both resumed and marked visible, checked from
 * setUserVisibleHint and from onResume. The fragment also holds processing, filePath, context and
 * hashtag state that the adapter's click handler reads and writes.
 */
package app.upload.gallery.fragment;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.adapters.MediaGalleryAdapter;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.upload_video.UploadVideoPage;

public class UploadGalleryFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        MediaGalleryAdapter.GalleryListener {

    public MediaGalleryAdapter adapter;
    public boolean userVisible;
    public String filePath;
    public Context context;
    public String hashTag;
    public String trendingHashtags;
    /**
     * Set and cleared by the adapter's click handler to block overlapping video checks.
     */
    public boolean processing;

    public UploadGalleryFragment() {
        userVisible = false;
        filePath = "";
        hashTag = "";
        processing = false;
    }

    /**
     * Installs a new cursor in the adapter and closes the one it replaced. Passing the cursor
     * already installed changes nothing and closes nothing.
     */
    public void swapCursor(Cursor cursor) {
        MediaGalleryAdapter fragment = adapter;
        Cursor oldCursor = fragment.cursor;
        // Nulling the reference here keeps the still-installed cursor from being closed below.
        if (oldCursor == cursor) {
            oldCursor = null;
        } else {
            fragment.cursor = cursor;
            if (cursor != null) {
                fragment.notifyDataSetChanged();
            }
        }
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        String[] projection = {
                MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MEDIA_TYPE
        };

        // "external" selects the shared external storage volume of the MediaStore files table.
        Uri uri = MediaStore.Files.getContentUri("external");

        // Builds a literal filter such as "media_type=3", so no selection arguments are passed.
        String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;

        String sort = MediaStore.Files.FileColumns.DATE_ADDED + " DESC";

        return new CursorLoader(context, uri, projection, selection, null, sort);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        swapCursor(data);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(
                R.layout.fragment_upload_gallery,
                container,
                false
        );

        // Kept for onCreateLoader and for the adapter's click handler, which both read it later.
        context = inflater.getContext();
        RecyclerView recyclerView = root.findViewById(R.id.thumbnailRecyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // The host activity must be an UploadVideoPage, or this cast throws.
        adapter = new MediaGalleryAdapter((UploadVideoPage) context);
        // MediaGalleryAdapter casts this listener back to UploadGalleryFragment when a cell is
        // tapped.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        return root;
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Detaches the cursor from the adapter before closing it, so binds no longer read the
        // closed cursor.
        MediaGalleryAdapter fragment = adapter;
        Cursor oldCursor = fragment.cursor;
        if (oldCursor != null) {
            fragment.cursor = null;
        }
        if (oldCursor != null) {
            oldCursor.close();
        }

    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        this.userVisible = visible;

        if (this.isResumed() && userVisible) {
            // Start loading the gallery once the fragment is resumed and visible
            try {
                // initLoader with the same id 0 reuses an existing loader, so a start from both
                // here and onResume does not query twice.
                this.getLoaderManager().initLoader(0, null, this);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility hint may arrive before the fragment is resumed, so loading is retried here.
        if (userVisible) {
            try {
                this.getLoaderManager().initLoader(0, null, this);
            } catch (Exception error) {
                error.printStackTrace();
            }
        }
    }

}
