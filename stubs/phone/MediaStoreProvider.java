/*
 * Stand-in for the phone's media store (authority "media"), which Robolectric lacks. Each query
 * scans external storage for video or image files, by the uri asked, and answers it from an
 * in-memory table with the columns the app reads. The start and the tests register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;

public class MediaStoreProvider extends ContentProvider {
    private static final String[] VIDEO = {"mp4", "avi", "mkv", "3gp", "webm"};
    private static final String[] IMAGE = {"png", "jpg", "jpeg", "gif", "webp", "bmp"};
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                + " bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        // Every query empties the table and rescans, so _id values are reassigned by scan order on
        // each call, unlike the real media store, which keeps an item's _id.
        db.delete("files", null, null);
        // Any uri without a video segment gets image files, audio and file uris included; the real
        // store answers each from its own table.
        scan(Environment.getExternalStorageDirectory(), uri.getPathSegments().contains("video") ? VIDEO : IMAGE);
        if (isItem(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    private void scan(File dir, String[] extensions) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                scan(file, extensions);
            } else if (Arrays.asList(extensions).contains(name.substring(name.lastIndexOf('.') + 1))) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                values.put(MediaStore.MediaColumns.BUCKET_ID, String.valueOf(dir.getAbsolutePath().toLowerCase().hashCode()));
                values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, dir.getName());
                values.put(MediaStore.MediaColumns.DATE_ADDED, file.lastModified() / 1000);
                db.insert("files", null, values);
            }
        }
    }

    private static boolean isItem(Uri uri) {
        try {
            ContentUris.parseId(uri);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Opens the file of one item uri, such as content://media/external/images/media/3.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor cursor = query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            return ParcelFileDescriptor.open(new File(cursor.getString(0)), ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, whereas the real media store gives an item uri's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
