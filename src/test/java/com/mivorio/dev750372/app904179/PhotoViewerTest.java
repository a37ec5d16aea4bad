/*
 * Robolectric tests for the photo viewer screen. It must open on the page named by the
 * index_position extra and fill that page's title and caption from the photo arrays. It must also
 * toggle captions together on every live page and keep the choice across recreation. Helpers open
 * the viewer at a position and fetch a page fragment's view through the screen's pager and pager
 * adapter.
 */
package com.mivorio.dev750372.app904179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The viewer's pages and the captions toggle. */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * setup() takes the screen through create, start and resume, so pages near the start position
     * already have views.
     */
    static ActivityController<Gallery188706_Content> openViewerAt(int position) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery188706_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Gallery188706_Content.class, intent).setup();
    }

    static View page(Gallery188706_Content viewer, int position) {
        // Asks the adapter for the fragment at a position and returns its view, which is null for
        // a page without one.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    private static void assertCaptions(Gallery188706_Content viewer, int visibility) {
        // The current page and its live neighbours.
        for (int position = 1; position <= 3; position++) {
            assertEquals(visibility, page(viewer, position).findViewById(R.id.caption).getVisibility());
        }
    }

    @Test
    public void viewerOpensAtTheGivenPhotoWithItsTitleAndCaption() {
        final Gallery188706_Content viewer = openViewerAt(2).get();

        // Opening at 2 must select page 2 directly.
        assertEquals(2, viewer.pager.getCurrentItem());
        final View page = page(viewer, 2);
        // Index 2 in the title and caption arrays belongs to page 2.
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery188706_photo_titles)[2],
                ((TextView) page.findViewById(R.id.title)).getText().toString());
        assertEquals(viewer.getResources().getStringArray(R.array.Gallery188706_photo_captions)[2],
                ((TextView) page.findViewById(R.id.caption)).getText().toString());
        assertTrue(page.findViewById(R.id.photo) instanceof AspectRatioImageView);
        // The page margin is 16 dp in pixels, truncated the same way.
        assertEquals((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                viewer.getResources().getDisplayMetrics()), viewer.pager.getPageMargin());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() {
        final ActivityController<Gallery188706_Content> controller = openViewerAt(2);
        assertCaptions(controller.get(), View.VISIBLE);

        // true means the captions item was handled, and every live page then hides its caption.
        assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
        assertCaptions(controller.get(), View.GONE);

        // The hidden state must survive the screen being recreated.
        controller.recreate();
        assertCaptions(controller.get(), View.GONE);

        // A second press shows the captions again.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertCaptions(controller.get(), View.VISIBLE);
    }
}
