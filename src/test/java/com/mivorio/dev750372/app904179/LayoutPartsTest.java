/*
 * Robolectric tests for three layout pieces. They cover ColumnGridLayoutManager's column count
 * against the reference width, AspectRatioImageView's measuring from its drawable in each
 * aspectRatioMode, and the index recycler giving up its adapter on destroy. The first two build
 * views directly in a bare Activity or the test application and drive measure and layout by hand,
 * idling the main looper to run posted layout passes. The last runs the real index screen through
 * its lifecycle.
 */
package com.mivorio.dev750372.app904179;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ShapeDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** ColumnGridLayoutManager, AspectRatioImageView and DetachingRecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class LayoutPartsTest {

    @Test
    public void spanCountFollowsTheReferenceWidthOnceTheRecyclerIsLaidOut() {
        // A plain Activity serves only as a window to attach the recycler to.
        final Activity activity = Robolectric.setupActivity(Activity.class);
        final RecyclerView recycler = new RecyclerView(activity);
        // 2 is the minimum column count, used until the recycler has a width.
        final ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        // The reference width is 600 px at this density, so two columns aim at 300 px each.
        assertEquals(600, LayoutUtils.getReferenceWidth(activity));

        // Attached before layout: no width yet, so the minimum, then a recount after layout.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1440, 100));
        assertEquals(2, layoutManager.getSpanCount());
        // Idling runs the layout pass queued by setContentView, which gives the recycler its 1440
        // px width; the count is recomputed after it.
        shadowOf(Looper.getMainLooper()).idle();
        // 720, 480, 360, 288 and then 240 px: 288 is nearest to 300, and 240 ends the search.
        assertEquals(5, layoutManager.getSpanCount());

        // Reattached, it counts from the minimum it was given again, not from the five it holds.
        final ViewGroup content = (ViewGroup) recycler.getParent();
        content.removeView(recycler);
        // Re-added at the same 1440 px width, so the search lands on the same five columns.
        content.addView(recycler, new FrameLayout.LayoutParams(1440, 100));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, layoutManager.getSpanCount());

        // 360 and 240 px are as near to 300: the tie keeps the smaller count.
        recycler.setLayoutParams(new FrameLayout.LayoutParams(720, 100));
        shadowOf(Looper.getMainLooper()).idle();
        // Checking the width first shows the 720 px layout was applied before the count is
        // recomputed from the minimum of 2.
        assertEquals(720, recycler.getWidth());
        assertEquals(2, layoutManager.computeSpanCount(2));
    }

    /** A view showing a 400x300 drawable. */
    private static AspectRatioImageView photoView(AttributeSet attrs) {
        final AspectRatioImageView view = new AspectRatioImageView(RuntimeEnvironment.getApplication(), attrs);
        final ShapeDrawable drawable = new ShapeDrawable();
        drawable.setIntrinsicWidth(400);
        drawable.setIntrinsicHeight(300);
        view.setImageDrawable(drawable);
        return view;
    }

    private static AspectRatioImageView measured(AttributeSet attrs, int widthSpec, int heightSpec) {
        final AspectRatioImageView view = photoView(attrs);
        view.measure(widthSpec, heightSpec);
        return view;
    }

    @Test
    public void aspectRatioImageViewSizesItselfFromItsDrawable() {
        final int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // Width mode takes the width as given and derives the height from the drawable: 480 * 300
        // / 400 = 360.
        final AttributeSet widthMode = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioMode, "width").build();
        assertEquals(360, measured(widthMode, MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), unspecified)
                .getMeasuredHeight());

        // With both modes and a 480x240 box, deriving the height from the width would need 360 px,
        // too tall, so the height rules: 240 * 400 / 300 = 320 px wide.
        final AttributeSet bothModes = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioMode, "width|height").build();
        final AspectRatioImageView fitted = measured(bothModes, MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(240, MeasureSpec.EXACTLY));
        assertEquals(320, fitted.getMeasuredWidth());
        assertEquals(240, fitted.getMeasuredHeight());

        // An unspecified side, as in a scrolling parent, sets no bound: the width alone fits the
        // drawable, and in width mode an unbounded width leaves the drawable at its own size.
        final AspectRatioImageView inScroller = measured(bothModes, MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY),
                unspecified);
        assertEquals(480, inScroller.getMeasuredWidth());
        assertEquals(360, inScroller.getMeasuredHeight());
        assertEquals(300, measured(widthMode, unspecified, unspecified).getMeasuredHeight());

        // Half of a 1000 px ancestor, less 20 px of padding, gives 480 of the 700 px offered.
        final AttributeSet halfOfParent = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.aspectRatioMode, "width")
                .addAttribute(R.attr.widthRatio, "0.5")
                .addAttribute(R.attr.ratioParentId, "@id/pager")
                .addAttribute(android.R.attr.paddingLeft, "10px")
                .addAttribute(android.R.attr.paddingRight, "10px").build();
        final FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // The id matches the @id/pager given as ratioParentId, naming the ancestor whose width the
        // ratio is taken from.
        parent.setId(R.id.pager);
        // The parent is never measured or laid out, so its 1000 px is present only in its layout
        // params.
        parent.setLayoutParams(new ViewGroup.LayoutParams(1000, 1000));
        final AspectRatioImageView child = photoView(halfOfParent);
        parent.addView(child);
        child.measure(MeasureSpec.makeMeasureSpec(700, MeasureSpec.EXACTLY), unspecified);
        // 480 px of content width gives 480 * 300 / 400 = 360 px of height; no vertical padding is
        // set.
        assertEquals(360, child.getMeasuredHeight());
    }

    @Test
    public void theIndexRecyclerDropsItsAdapterWhenItsScreenIsDestroyed() {
        // setup() takes the real index screen through create, start and resume and makes it
        // visible.
        final ActivityController<Gallery188706> controller = Robolectric.buildActivity(Gallery188706.class).setup();
        final RecyclerView recycler = (RecyclerView) controller.get().findViewById(R.id.recycler);
        assertNotNull(recycler.getAdapter());

        // Goes through pause and stop before destroy, in the framework's order.
        controller.pause().stop().destroy();
        // After destroy the recycler must hold no adapter.
        assertNull(recycler.getAdapter());
    }
}
