/*
 * Tells callers whether to hide the wallpaper feature, asking the platform WallpaperManager
 * through the application singleton.
 */
package com.mivorio.dev750372.app904179;

import android.app.WallpaperManager;
import android.os.Build;

public final class FeatureFlags {

    private FeatureFlags() {
    }

    /** The wallpaper feature is off when the device does not support or allow setting one. */
    public static boolean isWallpaperDisabled() {
        // isSetWallpaperAllowed exists only from API 24, so older devices always keep the feature.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // Needs MivorioApplication.onCreate to have run, or getInstance() gives null.
        final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
