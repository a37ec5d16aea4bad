/*
 * Gives screens a loadAd entry point with an optional placement. The two-argument form forwards
 * with AdPosition.CONTENT, and the three-argument form leaves the activity, the layout and the
 * position untouched.
 */
package com.mivorio.dev750372.app904179;

import android.app.Activity;
import android.widget.LinearLayout;

import com.mivorio.dev750372.app904179.ads.AdPosition;

/**
 * Stand-in for the ad network, which this build has none of: no ad is requested or shown, and the
 * ad layout stays empty.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        loadAd(activity, adLayout, AdPosition.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout adLayout, AdPosition position) {
    }
}
