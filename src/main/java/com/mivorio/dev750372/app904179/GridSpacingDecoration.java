/*
 * Spaces grid items by giving every item the same inset on all four sides, so items on the outer
 * edge get only half the gap between neighbours.
 */
package com.mivorio.dev750372.app904179;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts half the spacing on every side of each item, so neighbours sit one spacing apart. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // The dp value becomes pixels for this display and is halved with truncation: 8 dp at
        // density 2 gives 16 px, then 8 px per side.
        halfSpacing = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
