/*
 * Robolectric tests for the photo index screen, the base screen's Up handling and
 * ImageLoadCallback. The index tests open the real screen, read the photo count from its string
 * array, and wait for Glide's background decodes with idleUntil before checking every tile. The Up
 * test checks both ends of the parent relation. The last test drives ImageLoadCallback directly,
 * without any load.
 */
package com.mivorio.dev750372.app904179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.function.BooleanSupplier;

/** The photo index, the base screen's Up, and thumbnail loading. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

    /** Glide decodes on its own threads: idle the main looper until done, a bounded number of times. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 200 rounds of 10 ms, about two seconds. When the bound is reached it returns
        // quietly, and the assertions that follow report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // Idling runs the results Glide has posted back to the main thread.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static ImageView thumbnail(RecyclerView recycler, int position) {
        // findViewHolderForAdapterPosition returns null for a position with no laid-out view, so
        // callers need that tile on screen.
        return (ImageView) recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void indexShowsOneSquareThumbnailPerPhotoInAGrid() throws Exception {
        final Gallery188706 activity = Robolectric.setupActivity(Gallery188706.class);
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);
        final int photos = activity.getResources().getStringArray(R.array.Gallery188706_photo_index_files).length;

        assertTrue(recycler instanceof DetachingRecyclerView);
        assertTrue(recycler.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(photos, recycler.getAdapter().getItemCount());
        // One child per photo means every tile is laid out, which thumbnail() depends on.
        assertEquals(photos, recycler.getChildCount());

        idleUntil(() -> {
            for (int i = 0; i < photos; i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        for (int i = 0; i < photos; i++) {
            final ImageView thumbnail = thumbnail(recycler, i);
            // Equal width and height make the tile square.
            assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
            // A null tag shows the load reached its view and nothing is pending.
            assertNull(thumbnail.getTag());
            // GlideConfiguration asks for ARGB_8888; Glide's own default would decode a JPEG as RGB_565.
            assertEquals(Bitmap.Config.ARGB_8888, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getConfig());
        }
    }

    @Test
    public void tappingATileOpensTheViewerAtThatPhoto() {
        final Gallery188706 activity = Robolectric.setupActivity(Gallery188706.class);
        final RecyclerView recycler = (RecyclerView) activity.findViewById(R.id.recycler);

        // Clicks the third tile, adapter position 2.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        final Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery188706_Content.class.getName(), started.getComponent().getClassName());
        // The position travels as the int extra index_position; the -1 default would show it was
        // missing.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void upFromTheViewerReturnsToTheIndexAndTheIndexHasNoUp() {
        final Gallery188706 index = Robolectric.setupActivity(Gallery188706.class);
        // The index defines no Up.
        assertFalse(index.isParentReachable());

        final Gallery188706_Content viewer = Robolectric.setupActivity(Gallery188706_Content.class);
        assertTrue(viewer.isParentReachable());
        final MenuItem home = new RoboMenuItem(android.R.id.home);
        // true means a parent class loaded and Up was handled by starting it rather than by the
        // default handling.
        assertTrue(viewer.onOptionsItemSelected(home));

        final Intent started = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery188706.class.getName(), started.getComponent().getClassName());
        // Up also finishes the viewer.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void theViewerAppliesThePinnedDetailStyle() {
        final Gallery188706_Content viewer = Robolectric.setupActivity(Gallery188706_Content.class);
        // The viewer replaces the default unpinned style with the pinned one.
        assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getDetailOverridesResId());
    }

    @Test
    public void aLoadedImageIsSetOnlyWhileTheViewStillWaitsForItsPath() {
        final ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        final BitmapDrawable drawable = new BitmapDrawable(view.getResources(),
                Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
        // The callback waits for a.jpg.
        final ImageLoadCallback callback = new ImageLoadCallback(view, "a.jpg");

        // The view was bound to another photo before the load finished.
        view.setTag("b.jpg");
        callback.imageLoaded(drawable);
        // The mismatch leaves both the image and the other photo's tag untouched.
        assertNull(view.getDrawable());
        assertEquals("b.jpg", view.getTag());

        // Tagging the view with the callback's own path lets the next delivery through.
        view.setTag("a.jpg");
        callback.imageLoaded(drawable);
        assertSame(drawable, view.getDrawable());
        // The tag is cleared after a successful set.
        assertNull(view.getTag());
    }
}
