/*
 * Common base for the app's screens. onCreate lays the detail style over the theme before the
 * subclass inflates its layout, shows Up when isParentReachable() says so, and posts
 * onDelayedAdLoad to run after creation. onOptionsItemSelected handles Up by asking ActivityHelper
 * for the first loadable parent named by getParentClassNamesArray() and returning to it.
 * Subclasses choose their behaviour by overriding the hooks, which all default to the plain case.
 */
package com.mivorio.dev750372.app904179;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens: lays the screen out through setContentView(), applies the detail
 * style overrides, shows Up when a parent screen is reachable and calls onDelayedAdLoad once the
 * screen is up.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /** Fully qualified class names of the screens that Up may return to, first match wins. */
    public abstract String[] getParentClassNamesArray();

    /** Inflates this screen's layout. */
    protected abstract void setContentView();

    protected String getActivityTitleForAnalytics() {
        return null;
    }

    protected String getActivityTypeForAnalytics() {
        return null;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Off by default, so the Up arrow is hidden unless a subclass overrides this. It is separate
     * from ActivityHelper, which onOptionsItemSelected consults.
     */
    protected boolean isParentReachable() {
        return false;
    }

    /**
     * Only when this returns true is getDetailOverridesResId() applied.
     */
    protected boolean isDetailActivity() {
        return false;
    }

    /** The style laid over the theme of a detail screen. */
    protected int getDetailOverridesResId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void onDelayedAdLoad() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be applied before setContentView(), because views read theme attributes
        // as they are inflated; force=true lets the overrides replace values the theme already
        // sets.
        if (isDetailActivity()) {
            getTheme().applyStyle(getDetailOverridesResId(), true);
        }
        setContentView();

        // Read after setContentView(), so a toolbar installed there as the action bar is seen;
        // null when there is none.
        final ActionBar actionBar = getSupportActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }

        // Posting to the decor view defers the call until the main thread has finished onCreate
        // and the work queued before it. The isFinishing() check skips it for a screen that called
        // finish() meanwhile.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onDelayedAdLoad();
                }
            }
        });
    }

    /**
     * Falls back to the window title when there is no support action bar.
     */
    protected void setToolbarTitle(int titleResId) {
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(titleResId);
        } else {
            setTitle(titleResId);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the Up arrow; other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            final Class<?> parent = ActivityHelper.getParentClass(this);
            if (parent != null) {
                // CLEAR_TOP returns to the parent already in the back stack.
                startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                // Finishing covers the case where the parent was not in the stack and CLEAR_TOP
                // cleared nothing, so Back never returns to this screen.
                finish();
                return true;
            }
        }
        // Also reached when no parent class loads, so Up then falls to the default handling.
        return super.onOptionsItemSelected(item);
    }

    public static class ActivityHelper {

        /**
         * A parent is reachable when a class named in getParentClassNamesArray() loads and is
         * not the screen itself. The style name is not consulted.
         */
        public boolean isParentReachable(Activity activity, String style) {
            return getParentClass(activity) != null;
        }

        /**
         * Walks the names in order and returns the first class that loads and differs from the
         * activity's own class. For example, with ["missing.Name", own class, other class] it
         * skips the first two and returns the third. An activity that is not a MivorioActivity
         * always gets null.
         */
        static Class<?> getParentClass(Activity activity) {
            if (activity instanceof MivorioActivity) {
                for (String name : ((MivorioActivity) activity).getParentClassNamesArray()) {
                    try {
                        // Class.forName also initialises the class it loads.
                        final Class<?> parentClass = Class.forName(name);
                        if (parentClass != activity.getClass()) {
                            return parentClass;
                        }
                    } catch (ClassNotFoundException ex) {
                        // try the next name
                    }
                }
            }
            return null;
        }
    }
}
