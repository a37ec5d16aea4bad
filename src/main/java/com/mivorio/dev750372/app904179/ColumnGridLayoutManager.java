package com.mivorio.dev750372.app904179;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

    /**
     * Mirrors the last value passed to setSpanCount.
     */
    protected int spanCount;
    /**
     * The span count given to the constructor, the minimum used when the count is recomputed.
     */
    private final int minSpanCount;
    /**
     * Held weakly so the layout manager does not keep the RecyclerView alive; reset to empty on
     * detach.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        minSpanCount = spanCount;
    }

    /**
     * Computes a span count for the attached recyclerview.
     * <p/>
     * If no recyclerview is attached, the minimum span count is returned.
     * <p/>
     * If the recyclerview has no width yet, a global layout listener is installed that
     * recomputes the span count later, and the minimum span count is returned.
     * <p/>
     * If adaptive columns are not used, the minimum span count is returned.
     * <p/>
     * Otherwise up to nine span counts, starting at the minimum, are tried and the one whose
     * column width comes closest to the reference width divided by the minimum is chosen.
     *
     * @param minSpanCount The minimum number of columns.
     * @return The computed span count.
     */
    protected final int computeSpanCount(final int minSpanCount) {
        final RecyclerView rv = recyclerViewRef.get();
        // No recyclerView attached, so use the default value
        if (rv == null) {
            return minSpanCount;
        }

        // The recyclerView is not laid out yet, so it has no width. Use the default span count
        //  and install a GlobalLayoutListener that re-calls this method once it is ready.
        if (rv.getWidth() == 0) {
            // Each call made while the width is 0 adds its own listener, and each one removes
            // itself after the first layout.
            rv.getViewTreeObserver().addOnGlobalLayoutListener(
                    new SpanCountUpdater(rv)
            );
            return minSpanCount;
        }

        Context context = rv.getContext();
        if (LayoutUtils.useAdaptiveColumns(context)) {
            // Start with an optimal column width and see how many columns fit in the
            //  recyclerview width, adjusting until the column width is closest to it
            int recyclerViewWidth = rv.getWidth();
            // minSpanCount must be positive, since it is used as a divisor. Example: reference
            // width 1200 and minimum 2 give an optimum of 600.
            final int optimalColumnWidth = LayoutUtils.getReferenceWidth(context) / minSpanCount;
            int computedBestSpanCount = minSpanCount;
            int cardWidthDelta = Integer.MAX_VALUE;
            int lastDelta = Integer.MAX_VALUE;
            // At most nine counts are tried. Ties keep the smaller count, and the loop stops once
            // the delta rises. Example: width 1440, optimum 600: 2 gives 120, 3 gives 120, 4 gives
            // 240, stop, result 2.
            for (int i = 0; i < 9; i++) {
                final int trySpanCount = minSpanCount + i;
                final int tryCardWidth = recyclerViewWidth / trySpanCount;
                final int delta = Math.abs(tryCardWidth - optimalColumnWidth);
                if (delta < cardWidthDelta) {
                    cardWidthDelta = delta;
                    computedBestSpanCount = trySpanCount;
                } else if (delta > lastDelta){
                    // we started getting worse so abort
                    break;
                }

                lastDelta = delta;
            }

            return computedBestSpanCount;
        }

        return minSpanCount;
    }

    /**
     * Global layout listener that removes itself and then updates the span count of the
     * recyclerView's layout manager using computeSpanCount.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout() {
            // noinspection deprecation
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // Assumes the RecyclerView's layout manager is a GridLayoutManager.
            GridLayoutManager layoutManager = (GridLayoutManager)recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(minSpanCount));
        }
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<RecyclerView>(view);
        setSpanCount(computeSpanCount(minSpanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        // Keeps the field equal to the count the superclass holds.
        this.spanCount = spanCount;
    }
}
