/*
 * On detachment from the window, the base class detaches first, then a null adapter is swapped in
 * with existing item views removed and recycled.
 */
package com.mivorio.dev750372.app904179;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** RecyclerView that releases its adapter when detached from the window. */
public class DetachingRecyclerView extends RecyclerView {

    /**
     * The three constructors cover creation from code and from inflated layout XML, passing
     * straight to RecyclerView.
     */
    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Clear our adapter
        swapAdapter(null, true);
    }
}
