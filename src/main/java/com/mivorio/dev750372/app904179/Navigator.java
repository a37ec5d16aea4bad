/*
 * Forwards the intent straight to the given activity's startActivity, adding no flags, checks or
 * error handling.
 */
package com.mivorio.dev750372.app904179;

import android.app.Activity;
import android.content.Intent;

public final class Navigator {

    private Navigator() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
