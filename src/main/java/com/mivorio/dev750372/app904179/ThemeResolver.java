/*
 * Reads the theme resource id from the application's ApplicationInfo, which is 0 when the manifest
 * declares none.
 */
package com.mivorio.dev750372.app904179;

import android.content.Context;

public final class ThemeResolver {

    private ThemeResolver() {
    }

    /** The theme the application is declared with in the manifest. */
    public static int getStyleId(Context context) {
        return context.getApplicationInfo().theme;
    }
}
