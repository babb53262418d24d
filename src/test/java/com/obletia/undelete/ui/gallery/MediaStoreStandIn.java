/*
 * Keeps an in-memory SQLite database with an images and a video table, routing each URI to one by
 * its path; query hands projection, selection, arguments and sort order to SQLite, insert returns
 * the URI with the new row id, and update, delete and getType change or report nothing.
 */
package com.obletia.undelete.ui.gallery;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * Test stand-in for Android's MediaStore provider, which Robolectric lacks: the "media" authority
 * answers from an SQLite table per kind (images, video), honouring selection and sort order.
 */
public class MediaStoreStandIn extends ContentProvider {

    /**
     * Created in onCreate and kept for the provider's life; its rows go with it.
     */
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database.
        database = SQLiteDatabase.create(null);
        for (String table : new String[]{"images", "video"}) {
            database.execSQL("CREATE TABLE " + table + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " _data TEXT, bucket_display_name TEXT, datetaken INTEGER)");
        }
        return true;
    }

    private String table(Uri uri) {
        return uri.getPathSegments().get(1);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // SQLiteDatabase.insert returns -1 on failure, which would end the returned URI in "-1".
        return Uri.withAppendedPath(uri, String.valueOf(database.insert(table(uri), null, values)));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }
}
