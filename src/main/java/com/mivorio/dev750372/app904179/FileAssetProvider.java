/*
 * A content provider that serves the app's packaged assets, using the URI path minus its leading
 * slash as the asset name. Both open methods resolve that name through the AssetManager captured
 * in onCreate and turn a missing path or any IOException into a FileNotFoundException with a
 * localized message. query opens the same asset only to read its length and answers with a one-row
 * cursor. Insert, update and delete change nothing, and every URI is reported as a JPEG image.
 */
package com.mivorio.dev750372.app904179;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * This provider is used to publish assets and provide them
 * to locations where Android insists on accessing them via
 * a file handle.
 */
public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    /**
     * Formats a string resource with the URI through the application singleton; both open methods
     * use it for their errors.
     */
    private static String unableToOpenMessage(final Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    /**
     * No row can be removed, so the count of deleted rows is 0.
     */
    @Override
    public int delete(
            final Uri uri,
            final String selection,
            final String[] selectionArgs
    ) {
        // not implemented
        return 0;
    }

    /**
     * The type does not depend on the URI or the asset's contents; query reports the same value.
     */
    @Override
    public String getType(final Uri aUri) {
        return "image/jpeg";
    }

    /**
     * No row is created; null tells the caller the insert produced no URI.
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues contentValues) {
        // not implemented
        return null;
    }

    @Override
    public boolean onCreate() {
        // The open methods and query rely on this field, so it must be set here, when the
        // framework creates the provider; true reports a successful start.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(
            final Uri uri,
            final String mode
    ) throws FileNotFoundException {
        // The leading slash is dropped, so a URI path "/img/a.jpg" opens the asset "img/a.jpg".
        // A URI without a path gives null.
        final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        // openFd throws IOException for a missing asset or one it cannot map, such as a compressed
        // asset.
        try {
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode)  {
        // Not supported; assets are served through openAssetFile()
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(
            final Uri uri,
            final String mode,
            final Bundle opts
    ) throws FileNotFoundException {
        // Same path rule and errors as openAssetFile; mode and opts are ignored, so a typed
        // request gets the same descriptor.
        final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
        try {
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(
            final Uri uri,
            final String[] projection,
            final String selection,
            final String[] selectionArgs,
            final String sortOrder
    ) {
        // A size of 0 means unknown: it stays 0 when there is no path, openFd fails, or the asset
        // is empty.
        long size = 0;
        final String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        try {
            if (path != null) {
                // The descriptor is opened only for its length and closed at once.
                final AssetFileDescriptor descriptor = assetManager.openFd(path);
                if (descriptor != null) {
                    size = descriptor.getLength();
                    descriptor.close();
                }
            }
        } catch (final IOException e) {
            // size stays as read so far
        }
        final String[] cols;
        final Object[] vals;
        // For path "/img/a.jpg" with a 2048-byte asset the row is ("a.jpg", 2048, "image/jpeg",
        // "a.jpg"); with size 0 only the three other columns appear.
        if (size != 0) {
            cols = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE,
                    MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
            vals = new Object[]{uri.getLastPathSegment(), size, "image/jpeg", uri.getLastPathSegment() };
        } else {
            // The size is unknown, so the size column is left out
            cols = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA};
            vals = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        }
        // Exactly one row is returned, whatever the projection, selection or sort order asked for.
        final MatrixCursor cursor = new MatrixCursor(cols);
        cursor.addRow(vals);
        return cursor;
    }

    /**
     * Nothing is changed, so the count of updated rows is 0.
     */
    @Override
    public int update(
            final Uri uri,
            final ContentValues values,
            final String selection,
            final String[] selectionArgs
    ) {
        // not implemented
        return 0;
    }
}
