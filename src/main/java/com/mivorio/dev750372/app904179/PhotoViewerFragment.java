/*
 * Builds one viewer page from values kept in its argument bundle, so the page can be rebuilt the
 * same way after the framework recreates it. onCreateView fills in the title and caption, then
 * shows the photo from the shared ImageCache at once. On a miss it leaves the view tagged with its
 * path for ImageLoadCallback. setCaptionsVisible writes the caption state back to the arguments
 * before touching the view, so the bundle always holds the current state.
 */
package com.mivorio.dev750372.app904179;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the viewer: the photo with its title and caption. */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PHOTO_FILE = "photo_file";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captions_visible";

    private ImageCache imageCache;
    /**
     * Non-null only between onCreateView and onDestroyView; setCaptionsVisible relies on null
     * meaning there is no view to change.
     */
    private TextView captionView;

    /**
     * Everything but the cache goes into the arguments, which the framework keeps across
     * recreation; the cache is a plain field.
     */
    public static PhotoViewerFragment newInstance(String photoFile, String title, String caption,
                                                  boolean captionsVisible, ImageCache imageCache) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PHOTO_FILE, photoFile);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        final Bundle args = getArguments();
        final String photoFile = args.getString(ARG_PHOTO_FILE);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        // Read from the arguments rather than a field, so the latest setCaptionsVisible() choice
        // also applies to a page inflated later.
        captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A page that the pager recreated from saved state was handed no cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        final ImageView photoView = view.findViewById(R.id.photo);
        // The tag must be set before the load starts, since ImageLoadCallback only sets the
        // drawable while the tag equals this path.
        photoView.setTag(photoFile);
        final BitmapDrawable photo =
                imageCache.loadDrawable(photoFile, new ImageLoadCallback(photoView, photoFile));
        // A non-null result is a cache hit: it is shown at once and the tag cleared, because no
        // callback will follow.
        if (photo != null) {
            photoView.setImageDrawable(photo);
            photoView.setTag(null);
        }
        // A long press opens the activity's menu: set as wallpaper and share.
        getActivity().registerForContextMenu(photoView);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference means setCaptionsVisible updates only the arguments while the
        // view is gone.
        captionView = null;
    }

    /**
     * Shows or hides the caption, fading it when animate is true. The state is kept in the
     * arguments, so a page whose view is not created yet, or that is restored, starts with it.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        // Returns early when the view already shows the wanted state, so repeated calls start no
        // fade.
        if (captionView == null || (captionView.getVisibility() == View.VISIBLE) == visible) {
            return;
        }
        if (animate) {
            // Fades in from transparent when showing and out to transparent when hiding, over 200
            // ms.
            final AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            captionView.startAnimation(fade);
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
