/*
 * A content provider that answers every query with whatever rows were last passed to holds,
 * ignoring the URI, selection, arguments and sort order. Inserts, deletes and updates change
 * nothing.
 */
package com.dorvovik.dorvovik.create;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

/** The device's media store in the tests: every query is answered with the rows the test gives. */
public class DeviceMedia extends ContentProvider {
    /**
     * Static, so holds and the provider instance Robolectric creates share it. It starts empty,
     * which gives empty cursors.
     */
    static Object[][] rows = {};

    static void holds(Object[]... rows) {
        DeviceMedia.rows = rows;
        // Registering under the authority "media" sends queries for media store URIs to this
        // class.
        Robolectric.setupContentProvider(DeviceMedia.class, "media");
    }

    @Override
    public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
        // The cursor takes the caller's columns, and addRow throws IllegalArgumentException when a
        // row's length differs from theirs.
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Object[] row : rows) {
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
