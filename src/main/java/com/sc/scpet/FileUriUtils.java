package com.sc.scpet;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File paths for content: URIs a file picker hands back.
 */
public class FileUriUtils {

    /**
     * The file's own path where the provider tells it; otherwise a copy in the cache dir under the file's name.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = getDataPath(context, uri);
        if (path != null) {
            return path;
        }
        String name = query(context, uri, OpenableColumns.DISPLAY_NAME);
        File copy = new File(context.getCacheDir(), new File(name != null ? name : uri.getLastPathSegment()).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The path in the provider's data column, or null.
     */
    public static String getDataPath(Context context, Uri uri) {
        return query(context, uri, MediaStore.MediaColumns.DATA);
    }

    private static String query(Context context, Uri uri, String column) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
