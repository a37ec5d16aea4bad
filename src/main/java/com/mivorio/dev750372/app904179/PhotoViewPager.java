/*
 * A ViewPager with one package-visible field, e, and the two constructors needed for creation in
 * code and for inflation with XML attributes.
 */
package com.mivorio.dev750372.app904179;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The viewer's ViewPager, inflated from photo_main. */
public class PhotoViewPager extends ViewPager {

    /** Cleared by the viewer whenever a page is selected. */
    Object e;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
