/*
 * Starts whichever activity the launcher intent resolves to, running under Robolectric with native
 * graphics. It checks that the activity is Gallery188706 with its expected title, waits until
 * every attached recycler row shows a thumbnail, and then draws the whole window into a PNG file.
 */
package com.mivorio.dev750372.app904179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: opens the activity that the manifest's launcher intent names, waits for its
 * thumbnails and saves what it shows as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensThePhotoIndex() throws Exception {
        final Context context = RuntimeEnvironment.getApplication();
        final Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Restricting the intent to this package keeps activities from other packages out of the
        // count.
        final List<ResolveInfo> launchers = context.getPackageManager().queryIntentActivities(main, 0);
        // Exactly one match is required, so a second launcher activity in the manifest fails here.
        assertEquals(1, launchers.size());
        final String name = launchers.get(0).activityInfo.name;

        // Loading the class by its resolved name ties the test to the manifest rather than to a
        // fixed class, and setup() drives it through create, start and resume so its views exist.
        final Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                new Intent(main).setClassName(context, name)).setup().get();
        assertTrue(activity instanceof Gallery188706);
        assertEquals(context.getString(R.string.Gallery188706_activity_title),
                ((Gallery188706) activity).getSupportActionBar().getTitle().toString());

        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        // The condition holds only once every attached row's thumbnail has a drawable. With zero
        // attached rows the loop is skipped and the condition holds at once.
        PhotoIndexTest.idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (((ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertNotNull(((ImageView) recycler.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());

        final View screen = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and a zero width or height makes createBitmap
        // throw.
        final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        final File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(png.length() > 0);
    }
}
