/*
 * Reads the grid's column settings from resources, so they can vary with configuration qualifiers;
 * both methods need a Context whose resources hold the app's values.
 */
package com.mivorio.dev750372.app904179;

import android.content.Context;

/** Grid layout settings held in the app's resources. */
public final class LayoutUtils {

    private LayoutUtils() {
    }

    public static boolean useAdaptiveColumns(Context context) {
        return context.getResources().getBoolean(R.bool.use_adaptive_columns);
    }

    /** The width, in pixels, that the minimum number of columns should share. */
    public static int getReferenceWidth(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.column_reference_width);
    }
}
