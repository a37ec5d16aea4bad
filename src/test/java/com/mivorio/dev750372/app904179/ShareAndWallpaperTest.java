/*
 * Robolectric tests for sharing and setting wallpapers from both the index and the viewer. A share
 * must hand out a content URI under the app's FileAssetProvider that serves the asset's bytes,
 * name and size. Setting a wallpaper must ask for storage, copy the photo into Pictures, register
 * it in the media store and offer ACTION_ATTACH_DATA. Without a set-as app it must instead write
 * the wallpaper itself or fall back to the system picker. A small content provider registered
 * under the media store authority records inserted paths so the copies can be checked.
 */
package com.mivorio.dev750372.app904179;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Share, FileAssetProvider, set as wallpaper and the wallpaper toast. */
@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {

    /**
     * Path of the third photo relative to the app's assets; the index and viewer tests reach it at
     * position 2.
     */
    private static final String ASSET = "Gallery188706/gallery_904179_750372_188706/photo3.jpg";
    /**
     * Prefix of the provider's content URIs; a shared photo's URI is this prefix followed by the
     * asset path.
     */
    private static final String PROVIDER = "content://com.mivorio.dev750372.app904179.provider.FileAssetProvider/";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Test stand-in for the media store of the devices the app targets (before Android 10), which
     * takes the _data column that Robolectric's FakeMediaProvider refuses. Rows hold a path each.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * A row's id is its index plus one, so the first insert is row 1.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers every query with _ID only, one row per stored path equal to the first
            // selection argument, so the query must pass the path as args[0].
            final MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID});
            for (int i = 0; i < paths.size(); i++) {
                if (paths.get(i).equals(args[0])) {
                    cursor.addRow(new Object[] {i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
            // The id is the new size, matching the numbering that query uses: the second insert
            // returns row 2.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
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

    /**
     * Registered under MediaStore.AUTHORITY, so the app's media store calls reach this provider.
     * JUnit builds a new test object, and with it a fresh provider, for every test.
     */
    private final LegacyMediaStore mediaStore =
            Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);

    /** Opens a view's long-press menu as the framework builds it, and picks the item titled so. */
    private static MenuItem longPressItem(View view, int titleResId) {
        // createContextMenu asks the view's context-menu listener to fill the menu;
        // registerForContextMenu made the activity that listener.
        final ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            // Items are matched by their shown title, compared with the string resource.
            if (menu.getItem(i).getTitle().toString().equals(view.getContext().getString(titleResId))) {
                return menu.getItem(i);
            }
        }
        // Null when no item has that title, which the disallowed-wallpaper test checks for.
        return null;
    }

    private static View indexTile(Gallery188706 index, int position) {
        // The view holder exists only for a tile that is laid out.
        return ((RecyclerView) index.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static View viewerPhoto(Gallery188706_Content viewer) {
        // The photo view on the viewer's current page.
        return PhotoViewerTest.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    /**
     * A share arrives as a chooser wrapping ACTION_SEND, and the photo URI is its EXTRA_STREAM.
     */
    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * The asset's bytes as packaged, to compare against what the provider and the copy deliver.
     */
    private byte[] asset() throws Exception {
        try (InputStream in = app.getAssets().open(ASSET)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void sharingFromTheIndexHandsTheProviderUriThatServesThePhoto() throws Exception {
        final Gallery188706 index = Robolectric.setupActivity(Gallery188706.class);
        assertTrue(index.onContextItemSelected(longPressItem(indexTile(index, 2), R.string.photo_context_menu_share)));

        final Uri stream = sharedStream(shadowOf(index).getNextStartedActivity());
        // The third tile shares photo3.jpg through the provider.
        assertEquals(Uri.parse(PROVIDER + ASSET), stream);
        assertEquals("image/jpeg", app.getContentResolver().getType(stream));
        try (Cursor cursor = app.getContentResolver().query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // DISPLAY_NAME is the last path segment, and SIZE is the asset's length in bytes.
            assertEquals("photo3.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(asset().length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        try (InputStream in = app.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(asset(), in.readAllBytes());
        }
    }

    @Test
    public void theViewerSharesTheCurrentPhotoFromItsActionItemAndLongPressMenu() {
        final Gallery188706_Content viewer = PhotoViewerTest.openViewerAt(2).get();
        final Uri expected = Uri.parse(PROVIDER + ASSET);

        // Both the options-menu share item and the photo's long-press share item must share the
        // current photo, page 2.
        final MenuItem shareItem = shadowOf(viewer).getOptionsMenu().findItem(R.id.share);
        assertTrue(viewer.onOptionsItemSelected(shareItem));
        assertEquals(expected, sharedStream(shadowOf(viewer).getNextStartedActivity()));

        assertTrue(viewer.onContextItemSelected(longPressItem(viewerPhoto(viewer), R.string.photo_context_menu_share)));
        assertEquals(expected, sharedStream(shadowOf(viewer).getNextStartedActivity()));
    }

    @Test
    public void theProviderLeavesOutTheSizeAndRefusesToOpenAMissingAsset() {
        // A path under the provider with no asset behind it.
        final Uri missing = Uri.parse(PROVIDER + "Gallery188706/none.jpg");
        try (Cursor cursor = app.getContentResolver().query(missing, null, null, null, null)) {
            // The query still answers, with the name taken from the URI, but leaves the SIZE
            // column out, so getColumnIndex gives -1.
            assertTrue(cursor.moveToFirst());
            assertEquals("none.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
        }
        try {
            // Opening must fail with FileNotFoundException whose message is the
            // unable_to_open_file string formatted with the URI.
            app.getContentResolver().openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException ex) {
            assertEquals(app.getString(R.string.unable_to_open_file, missing), ex.getMessage());
        }
    }

    @Test
    public void settingAWallpaperAsksForStorageAndOnGrantCopiesThePhotoAndOffersSetAs() throws Exception {
        final Gallery188706 index = Robolectric.setupActivity(Gallery188706.class);
        final MenuItem wallpaper = longPressItem(indexTile(index, 2), R.string.photo_context_menu_wallpaper);
        // Without the permission, choosing the item only requests it, with request code 2.
        assertTrue(index.onContextItemSelected(wallpaper));

        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(index).getLastRequestedPermission().requestedPermissions);
        // Discards any activity started so far, so the next check sees only what the denial
        // starts.
        shadowOf(index).getNextStartedActivity();

        // A denied request does nothing.
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());

        // The grant is recorded on the application as well as in the result array passed next.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        index.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});
        // The copy goes to the app's own folder under Pictures.
        final File[] folders = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        assertEquals(1, folders.length);
        final File copy = new File(folders[0], "wallpaper.jpg");
        assertArrayEquals(asset(), Files.readAllBytes(copy.toPath()));
        // The copy is inserted as media row 1, and that row's URI is what ACTION_ATTACH_DATA
        // carries.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachedData(index));
        assertEquals(copy.getAbsolutePath(), mediaStore.paths.get(0));

        // Granted already: the next copy takes a free name and a row of its own.
        assertTrue(index.onContextItemSelected(wallpaper));
        assertEquals(new File(folders[0], "wallpaper1.jpg").getAbsolutePath(), mediaStore.paths.get(1));
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attachedData(index));

        // A copy whose path the media store knows already reuses that row.
        assertTrue(copy.delete());
        assertTrue(index.onContextItemSelected(wallpaper));
        assertEquals(2, mediaStore.paths.size());
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attachedData(index));
    }

    private static Uri attachedData(Activity activity) {
        // ACTION_ATTACH_DATA arrives wrapped in a chooser, and its data is the media store URI.
        final Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach.getData();
    }

    @Test
    public void theViewerExplainsBeforeAskingForStorage() {
        // With a rationale due, choosing the item first shows an explanation dialog and requests
        // nothing.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        final Gallery188706_Content viewer = PhotoViewerTest.openViewerAt(1).get();
        assertTrue(viewer.onOptionsItemSelected(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper)));
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        final AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog and idling the looper lets the request go out, again with code 2.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheAppWritesTheWallpaperAndToastsOnceItChanged() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With checkActivities on, an intent that resolves to nothing throws instead of being
        // recorded. ACTION_ATTACH_DATA therefore finds no handler, and the app must set the
        // wallpaper itself.
        shadowOf(app).checkActivities(true);
        final Gallery188706_Content viewer = PhotoViewerTest.openViewerAt(2).get();
        final Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);

        // A change made elsewhere shows no toast.
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        viewer.onContextItemSelected(longPressItem(viewerPhoto(viewer), R.string.photo_context_menu_wallpaper));
        // The app wrote the system wallpaper bitmap itself.
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);
        // Two change broadcasts after one set give a single toast.
        app.sendBroadcast(changed);
        app.sendBroadcast(changed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSetAsAppTheSystemWallpaperPickerIsTheFallback() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app).checkActivities(true);
        // Gives ACTION_SET_WALLPAPER a handler while ACTION_ATTACH_DATA still has none, so the
        // system picker is started instead.
        final ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "picker";
        picker.activityInfo.name = "Picker";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        final Gallery188706 index = Robolectric.setupActivity(Gallery188706.class);

        index.onContextItemSelected(longPressItem(indexTile(index, 0), R.string.photo_context_menu_wallpaper));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(index).getNextStartedActivity().getAction());
    }

    @Test
    public void whenTheDeviceDisallowsWallpapersTheViewerOffersNone() {
        // The device refuses wallpapers: the viewer's options and long-press menus must lose the
        // wallpaper item but keep share.
        shadowOf(WallpaperManager.getInstance(app)).setIsSetWallpaperAllowed(false);
        final Gallery188706_Content viewer = PhotoViewerTest.openViewerAt(0).get();

        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNull(longPressItem(viewerPhoto(viewer), R.string.photo_context_menu_wallpaper));
        assertFalse(longPressItem(viewerPhoto(viewer), R.string.photo_context_menu_share) == null);
    }
}
