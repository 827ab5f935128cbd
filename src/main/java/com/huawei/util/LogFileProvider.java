/*
 * Serves the zipped logs to other apps, read only, as content Uris whose last path segment names a
 * file in the log zip folder on the external storage. getUri builds the Uri that FileUtil attaches
 * to the send intent, and openFile and query resolve it again through getFile. Every write
 * operation is refused.
 */
package com.huawei.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Lets the app that sends the logs read the log zip that FileUtil wrote (read only, and only
 * files of that folder), since a file: Uri may not leave the app.
 */
public class LogFileProvider extends ContentProvider {
    static final String AUTHORITY = "com.huawei.TEMobile.logfile";

    static Uri getUri(File file) {
        return new Uri.Builder().scheme("content").authority(AUTHORITY)
                .appendPath(file.getName()).build();
    }

    private static File getFile(Uri uri) throws FileNotFoundException {
        String name = uri.getLastPathSegment();
        File file = new File(new File(DeviceUtil.getSdcardPath(), FileUtil.LOG_ZIP_DIR),
                null == name ? "" : name);
        // A slash or a leading dot in the name, which covers "..", would reach outside the folder
        // or at hidden files, so they are refused along with anything that is not an existing
        // file.
        if (null == name || name.contains("/") || name.startsWith(".") || !file.isFile()) {
            throw new FileNotFoundException(String.valueOf(uri));
        }
        return file;
    }

    @Override
    public boolean onCreate() {
        // Nothing to prepare, since each call finds its file again.
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(getFile(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        File file;
        try {
            file = getFile(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(
                new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        // Receiving apps read the display name and size from this single row.
        cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return "application/zip";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing can be inserted, updated or deleted; these report no Uri and zero rows.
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
