package com.mivorio.dev750372.app904179;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * One per app: a memory cache of the gallery's photos keyed by asset path. A miss is loaded
 * through Glide and handed to the caller's ImageLoadCallback.
 */
public final class ImageCache {

    private static ImageCache instance;

    private final Context context;
    private final LruCache<String, BitmapDrawable> drawables;

    private ImageCache(Context context) {
        // The application context outlives any activity, so the process-wide singleton does not
        // keep a screen alive.
        this.context = context.getApplicationContext();
        // An eighth of the heap, counted in kilobytes.
        drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // Entries are weighed in the same kilobytes as the limit: a 400x300 ARGB_8888
                // bitmap is 480000 bytes, counted as 468.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    /**
     * Only the first caller's context is used; later calls return the same cache whatever context
     * they pass.
     */
    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache(context);
        }
        return instance;
    }

    /**
     * Returns the cached drawable for an asset path at once, or null after starting a load that
     * caches the drawable and hands it to the callback.
     */
    public BitmapDrawable loadDrawable(final String assetPath, final ImageLoadCallback callback) {
        final BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) {
            return cached;
        }

        // Glide delivers onResourceReady on the main thread. If decoding fails it never arrives,
        // so nothing is cached and the callback never fires.
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Stored before the callback runs, so a lookup made from inside the
                        // callback already hits.
                        drawables.put(assetPath, drawable);
                        callback.imageLoaded(drawable);
                    }
                });
        return null;
    }
}
