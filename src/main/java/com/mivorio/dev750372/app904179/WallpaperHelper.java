/*
 * Small policy helpers for setting a wallpaper. prefersChooser() always answers true,
 * hasFallback() checks that some activity handles ACTION_SET_WALLPAPER, and runFallback() starts
 * that intent.
 */
package com.mivorio.dev750372.app904179;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {

    private WallpaperHelper() {
    }

    /** The ATTACH_DATA chooser is offered wherever the platform has one. */
    public static boolean prefersChooser() {
        return true;
    }

    /** The system's wallpaper picker is the fallback when no app takes ATTACH_DATA. */
    public static boolean hasFallback() {
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    public static void runFallback(Activity activity) {
        // Call only after hasFallback() returned true; with no matching activity, startActivity
        // throws ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
