/*
 * Binds the result of an asynchronous photo load to an ImageView, using the view's tag to mark
 * which path the view is still waiting for.
 */
package com.mivorio.dev750372.app904179;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded drawable on its view only while the view is still tagged with the path that was
 * loaded; a view that has since been bound to another path is left alone.
 */
public class ImageLoadCallback {

    private final ImageView imageView;
    private final String path;

    public ImageLoadCallback(ImageView imageView, String path) {
        this.imageView = imageView;
        this.path = path;
    }

    public void imageLoaded(BitmapDrawable drawable) {
        // A null tag never equals the path, so a view that is no longer waiting gets nothing.
        if (path.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as served, so a second delivery for the same path is
            // ignored.
            imageView.setTag(null);
        }
    }
}
