/*
 * Shows the gallery's bundled photos in a swipeable pager. Each page is built from the
 * photo-files, titles and captions string arrays at the same index. The activity owns one
 * caption-visibility flag, saves it across recreation, and pushes it into live page fragments as
 * pages scroll and when the option is toggled; the adapter's weak-reference map is how it reaches
 * pages that are off screen but still alive. Share sends a content URI built from the asset path.
 * Set-as-wallpaper first checks storage permission, then copies the asset to a public pictures
 * folder, registers it with the media store and offers a chooser, or writes the asset stream
 * through WallpaperManager. A registered receiver shows a toast only when a direct wallpaper set
 * is pending.
 */
package com.mivorio.dev750372.app904179;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev750372.app904179.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery188706_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;

    // Used to determine whether or not the view pager should automatically restore the position when
    // the view pager is created.
    private boolean restorePosition = true;
    /**
     * Read once per instance from the feature flag. It gates the context-menu entry, the
     * options-menu item and setAsWallpaper itself.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy. It hears every wallpaper change, not
     * just ones made here.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set to true just before a direct WallpaperManager set, so only the broadcast that follows it
     * produces a toast. It is cleared by that toast or by an IOException.
     */
    private boolean wallpaperPending = false;
    /**
     * Set to 2 by checkStoragePermission. onRequestPermissionsResult handles only requests whose
     * code is 2.
     */
    private int permissionRequestCode;
    /**
     * Current caption visibility for every page. It starts from captionsEnabled, is restored from
     * the "CaptionState" key, and is passed to each fragment when it is created.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Static, so all instances of this activity share one helper.
     */
    private static MivorioActivity.ActivityHelper helper = new MivorioActivity.ActivityHelper();

    /**
     * Obtained in onCreate and handed to every fragment that getItem builds.
     */
    private ImageCache imageCache = null;

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Changes made through the chooser path, or by other apps, arrive with the flag false
            // and are ignored.
            if (wallpaperPending == true) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * FragmentStatePagerAdapter builds pages through getItem and returns an already-added fragment
     * from instantiateItem when one exists. The map is keyed by page index and holds weak
     * references, so it never keeps a fragment alive; the caption toggle reads it to update pages
     * that still exist.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Re-reads the array on every call, so the page count always equals the number of
            // photo files. The titles and captions arrays must be at least that long, or getItem
            // throws ArrayIndexOutOfBoundsException.
            Resources r = getResources();
            String[] photoFiles = r.getStringArray(R.array.Gallery188706_photo_files);
            return photoFiles.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clears the referent but leaves the map entry in place. The caption loop then finds
            // null and skips the destroyed page.
            WeakReference<Fragment> fRef = fragmentRefs.get(position);
            if (fRef != null) {
                fRef.clear();
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns either the existing fragment for this position or a new one from getItem.
            // Any older reference is cleared and replaced, so the map always points at the latest
            // instance for each index.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // The cast holds because getItem only ever creates PhotoViewerFragment instances.
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fRef = fragmentRefs.get(position);
                if (fRef != null) {
                    fRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public Fragment getItem(int position) {
            Resources r = getResources();

            if (r != null) {
                String[] photoFiles = r.getStringArray(R.array.Gallery188706_photo_files);
                String[] photoTitles = r.getStringArray(R.array.Gallery188706_photo_titles);
                String[] photoCaptions = r.getStringArray(R.array.Gallery188706_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {

                    String photoFile = photoFiles[position];
                    // Uses the same asset folder prefix as getPhotoPath. For example, entry
                    // "a.jpg" becomes "Gallery188706/gallery_904179_750372_188706/a.jpg".
                    photoFile = "Gallery188706/gallery_904179_750372_188706" + "/" + photoFile;
                    String photoTitle = photoTitles[position];
                    String photoCaption = photoCaptions[position];

                    // Passing captionState here makes freshly created pages match the current
                    // toggle without a later call.
                    return PhotoViewerFragment.newInstance(photoFile, photoTitle, photoCaption, captionState, imageCache);
                }
            }

            return null;
        }
    }

    @Override
    protected boolean isParentReachable() {
        return helper.isParentReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected int getDetailOverridesResId() {
        // Swaps each unpinned detail style for its pinned counterpart; any other style ID passes
        // through unchanged. For example, if super returns DetailOverrides_UnpinnedNoImage, this
        // returns DetailOverrides_PinnedNoImage.
        final int specialOverridesResId = super.getDetailOverridesResId();
        int overridesResId = specialOverridesResId;

        if (specialOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (specialOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            overridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return overridesResId;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery188706_activity_title);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery188706_activity_title);

        if (savedInstanceState != null) {
            // Defaults to true when the key is absent. onRestoreInstanceState reads the same key
            // again.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy, so the receiver stays active for the
        // activity's whole lifetime.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts a 16dp gap between pages into pixels. For example, at density 2.0 this gives
        // 32px.
        final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());

        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        // The "index_position" extra chooses the first page shown, without animation. A missing
        // extra or a value of -1 leaves the pager on page 0.
        if (restorePosition) {
            int position = -1;
            Bundle b = getIntent().getExtras();
            if (b != null) {
                position = b.getInt("index_position", -1);
            }
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdPosition.CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop(){
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the content ad into the same layout when the delayed ad load fires.
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout, AdPosition.CONTENT);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the key that onSaveInstanceState writes, with the same default of true used in
            // onCreate.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        if (outBundle != null) {
            // Read back by both onCreate and onRestoreInstanceState.
            outBundle.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2, the code checkStoragePermission uses, is handled here; every other request
        // goes to super.
        if (requestCode !=2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // An empty result array means the request was interrupted. A denial simply leaves the
        // wallpaper unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Items are told apart by group ID (1 for wallpaper, 3 for share), since every item ID is
        // 0. onContextItemSelected switches on that group.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Actions apply to whichever page is showing, not to the view the menu was opened on.
        final int position = pager.getCurrentItem();

        if (position != -1) {
            switch(item.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    checkStoragePermission();
                }
                return true;

            case 2:
                // No group-2 item is added in onCreateContextMenu. If one arrives it is consumed
                // with no action.
                return true;

            case 3:
                if (shareEnabled) {
                    Intent intent = createShareIntent(position);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            }
            return super.onContextItemSelected(item);

        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the full menu, then removes the items for disabled features. The share item is
        // added in code instead, with the R.id.share ID that onOptionsItemSelected matches.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (captionsEnabled == false) {
                menu.removeItem(R.id.captions);
            }

            if (wallpaperEnabled == false) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            final MenuItem shareActionItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareActionItem != null) {
                // SHOW_AS_ACTION_ALWAYS keeps share as a toolbar icon rather than placing it in
                // the overflow menu.
                shareActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareActionItem.setIcon(R.drawable.ic_share_black_24dp);
            }

        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The visible page animates its change. The loop below updates the other live
                // pages without animation.
                captionState = !captionState;

                final int position = pager.getCurrentItem();
                applyFragmentState(position, captionState, true);
                PhotoViewerFragment fragment = null;

                // Update the other pages that are still alive without animating them.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cached = null;
                    // Entries can be missing for pages never built, or cleared after destroyItem;
                    // both cases leave cached null, and those pages are skipped.
                    WeakReference<Fragment> fRef = pagerAdapter.fragmentRefs.get(i);
                    if (fRef != null) {
                        cached = fRef.get();
                    }
                    fragment = (PhotoViewerFragment) cached;
                    if (i != position && fragment != null) {
                        fragment.setCaptionsVisible(captionState, false);
                    }
                }

                return true;

            case R.id.set_as_wallpaper:
                checkStoragePermission();
                return true;

            case R.id.share:
                // Uses the same share intent as the context menu.
                Intent intent = createShareIntent(pager.getCurrentItem());
                startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe, both the page on the left and the page coming in from the right are
        // updated. On the last page, position + 1 equals the count and is ignored by the range
        // check in applyFragmentState.
        applyFragmentState(position, captionState, false);
        applyFragmentState(position + 1, captionState, false);
    }

    @Override
    public void onPageSelected(int position) {
        pager.e = null;
        // Ensures the settled page shows the current caption state even if it was created after
        // the last toggle.
        applyFragmentState(position, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Takes one of three paths. If permission is already granted, it sets the wallpaper at once.
     * If a rationale should be shown, it opens a dialog whose OK button requests the permission.
     * Otherwise it requests the permission directly. Any request result comes back to
     * onRequestPermissionsResult with code 2.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                String msg = getString(R.string.file_save_permission_request);
                final DialogInterface.OnClickListener okCallback = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; no request is made.
                        switch (which){
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery188706_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                                break;

                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };

                new AlertDialog.Builder(this)
                        .setMessage(msg)
                        .setPositiveButton(android.R.string.ok, okCallback)
                        .setNegativeButton(android.R.string.cancel, okCallback)
                        .create().show();

            } else {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
            }

        } else {
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Returns null when sharing is off or the position has no photo path. Otherwise it returns a
     * chooser wrapping an image/jpeg ACTION_SEND whose stream URI is the provider authority
     * string, then "/", then the asset path.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;

        if (shareEnabled == false) {
            return shareIntent;
        }

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            final String photoFile = getPhotoPath(position);
            // getPhotoPath returns "" for positions outside the files array.
            if (photoFile == "") {
                shareIntent = null;
            } else {
                final String baseStr = "content://com.mivorio.dev750372.app904179.provider.FileAssetProvider";
                final String uriString = baseStr + "/" + photoFile;
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uriString));
            }

            if (shareIntent != null) {
                // The chooser lets the user pick the target app on every share.
                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return shareIntent;
    }

    /**
     * The range check keeps instantiateItem from being asked for a page that does not exist.
     * instantiateItem returns the live fragment or builds one, and it refreshes the weak-reference
     * map as a side effect.
     */
    private void applyFragmentState(int position, boolean captionsEnabled, boolean animateCaptions) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            final PhotoViewerFragment photoFrag = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (photoFrag != null) {
                photoFrag.setCaptionsVisible(captionsEnabled, animateCaptions);
            }
        }
    }

    private void setAsWallpaper(int position) {
        if (wallpaperEnabled == false) {
            return;
        }

        // On GINGERBREAD or newer, and on older versions when WallpaperHelper.prefersChooser is
        // true, the copy-and-chooser path runs. Otherwise the asset stream is written straight to
        // WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
            if (wallpaperEnabled) {
                String photoFile = getPhotoPath(position);
                if (photoFile == "") {
                    return;
                }

                // Copies the asset to external storage so other apps can read it. A null URI means
                // the copy failed, and a failure toast is shown.
                final Uri fileUri = copyAssetToPictures(position, wallpaperEnabled);
                final File file = fileUri != null ? new File(fileUri.getPath()) : null;
                if (file == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                final String filePath = file.getAbsolutePath();
                final String[] projection = {MediaStore.Images.Media._ID};
                // Looks up an existing media-store row by absolute file path, so a file that is
                // already registered is reused instead of inserted again.
                final Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", (new String[] {filePath}), null);
                Uri browseUri = null;

                if (cursor != null && cursor.moveToFirst()) {
                    final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    // For example, row ID 42 gives EXTERNAL_CONTENT_URI with "/42" appended.
                    browseUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (file.exists()) {
                    final ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    // Registers the copy when no row matched. insert returns the URI of the new
                    // row.
                    browseUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (cursor != null) {
                    cursor.close();
                }

                if (browseUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(browseUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Grants the receiving app read and write access to the media-store URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                            return;
                        }

                        // No app can handle the chooser, so set the wallpaper directly.
                        try {
                            if (photoFile != "") {
                                try {
                                    // Set before setStream so the wallpaper-changed broadcast that
                                    // follows produces the success toast.
                                    wallpaperPending = true;
                                    InputStream bitmapData = getResources().getAssets().open(photoFile);
                                    final WallpaperManager wpManager = WallpaperManager.getInstance(this);
                                    wpManager.setStream(bitmapData);
                                    bitmapData.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ioEx) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException npe) {
                            // Nothing left to try.
                        }
                    }

                    // The method ends here whether the chooser started or a fallback ran.
                    return;
                }
            }

        } else {
            if (wallpaperEnabled == false) {
                return;
            }

            final String photoFile = getPhotoPath(position);
            if (photoFile == "") {
                return;
            }

            try {
                wallpaperPending = true;
                // Same direct set as the fallback above: stream the asset into WallpaperManager,
                // with the pending flag driving the receiver's toast.
                InputStream bitmapData = getResources().getAssets().open(photoFile);
                final WallpaperManager wpManager = WallpaperManager.getInstance(this);
                wpManager.setStream(bitmapData);
                bitmapData.close();
                getActivityTitleForAnalytics();

                return;
            } catch (IOException ex) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }

            return;
        }
    }

    /**
     * Returns "" for a position outside the files array or an empty entry. Otherwise it returns
     * the asset path under the gallery folder, matching the path getItem builds.
     */
    private String getPhotoPath(int position) {
        String photoFile = "";
        final String[] photoFiles = getResources().getStringArray(R.array.Gallery188706_photo_files);

        if (position >= 0 && position < photoFiles.length) {
            if (photoFiles[position] != "") {
                photoFile = "Gallery188706/gallery_904179_750372_188706" + "/" + photoFiles[position];
            }
        }

        return photoFile;
    }

    private Uri copyAssetToPictures(int position, boolean usedForWallpaper) {
        String assetPath = getPhotoPath(position);
        if (assetPath == "") {
            return null;
        }

        File shareFile = null;
        Uri shareFileUri = null;
        final Uri assetUri = Uri.parse(assetPath);
        if (assetUri != null) {
            String fileName = assetUri.getLastPathSegment();
            // The extension is taken from the last dot, so "photo.large.jpg" gives ".jpg".
            String extStr = fileName.substring(fileName.lastIndexOf("."));

            if (usedForWallpaper == true) {
                if (fileName != null && !"".equals(fileName)) {
                    final String extString = fileName.substring(fileName.lastIndexOf("."));
                    fileName = "wallpaper";
                    extStr = extString;

                } else {
                    extStr = ".jpg";
                    fileName = "wallpaper";
                }
            } else {
                if (fileName == null || "".equals(fileName)) {
                    extStr = ".jpg";
                    fileName = "image";
                }
            }

            File picturesDir;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                // On FROYO and newer the folder sits under the public Pictures directory; the
                // older branch builds an equivalent path by hand.
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Baddie Teen Outfit Ideas 2019");
            } else {
                picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Baddie Teen Outfit Ideas 2019");
            }

            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }

            String path = picturesDir.getAbsolutePath();
            if (path != null) {
                path = uniqueFileUrl(path, fileName, extStr);
            }
            if (path != null) {
                shareFileUri = Uri.parse(path);
                if (shareFileUri != null) {
                    shareFile = new File(shareFileUri.getPath());
                } else {
                    shareFile = null;
                    shareFileUri = null;
                }
            } else {
                shareFile = null;
                shareFileUri = null;
            }

            if (shareFile != null) {
                try {
                    // openFd works only for assets stored uncompressed in the package; otherwise
                    // it throws IOException, which is logged here, and null is returned.
                    AssetFileDescriptor assetFd = getResources().getAssets().openFd(assetPath);
                    copyStream(assetFd, shareFile);
                    // The media scanner broadcast makes the copied image visible in the media
                    // store and to gallery apps.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(shareFileUri);
                    this.sendBroadcast(intent);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    shareFileUri = null;
                }
            }
        }

        return shareFileUri;
    }

    /**
     * Copies the asset into the destination file in 8 KB chunks through buffered streams. Both
     * streams are closed in finally, and any IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor sourceDesc, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            final byte[] buffer = new byte[8192];
            int length;
            is = new BufferedInputStream(sourceDesc.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            // read returns -1 at end of stream. Writing only length bytes avoids copying stale
            // bytes from the end of a partly filled buffer.
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Tries the plain name first, then inserts a counter starting at 1 until no file exists. For
     * example, if "wallpaper.jpg" and "wallpaper1.jpg" both exist, the result ends in
     * "wallpaper2.jpg".
     */
    private static String uniqueFileUrl(String path, String name, String extension) {
        String fileName = name + extension;
        File f = new File(path, fileName);
        int count = 0;

        while (f.exists()) {
            ++count;
            fileName = name + count + extension;
            f = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }
}
