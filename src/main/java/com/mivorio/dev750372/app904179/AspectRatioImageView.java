package com.mivorio.dev750372.app904179;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView whose measured size follows its drawable's aspect ratio, optionally capped by a
 * fraction of a chosen ancestor's size.
 */
public class AspectRatioImageView extends ImageView {

    private final boolean useWidthRatio;
    private final boolean useHeightRatio;
    private final double widthRatio;
    private final double heightRatio;
    private final int ratioParentId;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs,
                                final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a =
                context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView,
                        defStyle, 0);
        // aspectRatioMode is a bit set: bit 1 derives height from width, bit 2 derives width from
        // height, and both together fit the drawable inside the available box.
        useWidthRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 1) == 1;
        useHeightRatio = (a.getInt(R.styleable.AspectRatioImageView_aspectRatioMode, 0) & 2) == 2;
        // NO_ID means no ancestor is used; the available size stays the spec size minus padding.
        ratioParentId = a.getResourceId(R.styleable.AspectRatioImageView_ratioParentId, View.NO_ID);
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1.0f);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1.0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Determine needed width and height
        final int neededWidth, neededHeight;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        final int paddingSize = getPaddingLeft() + getPaddingRight();
        final int paddingSizeVert = getPaddingTop() + getPaddingBottom();

        final double viewWidth = MeasureSpec.getSize(widthMeasureSpec) - paddingSize;
        final double viewHeight = MeasureSpec.getSize(heightMeasureSpec) - paddingSizeVert;
        double newAutoSizeWidth = viewWidth, newAutoSizeHeight = viewHeight;
        // The ancestor is only looked up when an id is set and at least one ratio differs from
        // 1.0.
        if (ratioParentId != View.NO_ID && ((widthRatio != 1.0) || (heightRatio != 1.0))) {
            View parent = (View) getParent();
            while (parent != null) {
                // Only the nearest ancestor with this id is used; if none matches, the available
                // size is unchanged.
                if (parent.getId() == ratioParentId) {
                    ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
                    if (layoutParams != null) {
                        int parentWidth = 0, parentHeight = 0;
                        // A fixed layout size wins over the measured size. MATCH_PARENT and
                        // WRAP_CONTENT are negative, so they fall through to the measured size,
                        // which stays 0 until the ancestor has been measured.
                        if (layoutParams.width > 0) {
                            parentWidth = layoutParams.width;
                        } else if (parent.getMeasuredWidth() > 0) {
                            parentWidth = parent.getMeasuredWidth();
                        }
                        if (layoutParams.height > 0) {
                            parentHeight = layoutParams.height;
                        } else if (parent.getMeasuredHeight() > 0) {
                            parentHeight = parent.getMeasuredHeight();
                        }

                        newAutoSizeWidth = (parentWidth * widthRatio) - paddingSize;
                        newAutoSizeHeight = (parentHeight * heightRatio) - paddingSizeVert;
                        // The ancestor-based size applies only when positive and smaller than the
                        // spec size, so it can only shrink. Example: ancestor 1000 wide,
                        // widthRatio 0.5, padding 20 gives 480; a 700 spec width becomes 480.
                        if (newAutoSizeWidth > 0 && viewWidth > newAutoSizeWidth) {
                            newAutoSizeWidth = (newAutoSizeWidth);
                        } else {
                            newAutoSizeWidth = viewWidth;
                        }
                        if (newAutoSizeHeight > 0 && viewHeight > newAutoSizeHeight) {
                            newAutoSizeHeight = (newAutoSizeHeight);
                        } else {
                            newAutoSizeHeight = viewHeight;
                        }
                    }
                    break;
                }
                parent = (View) parent.getParent();
            }
        }

        // Get loaded image size
        final Drawable d = getDrawable();
        if (d != null) {
            // Both ratios enabled: scale the drawable to fit the available width and height
            if (useWidthRatio && useHeightRatio) {
                final double drawW = d.getIntrinsicWidth();
                final double drawH = d.getIntrinsicHeight();
                // Drawables without an intrinsic size report -1, so this case falls back to the
                // plain spec, as does a box with no bound on either side.
                if (drawW > 0 && drawH > 0
                        && (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED)) {
                    // An UNSPECIFIED side sets no bound, so only the other side's scale counts.
                    final double awScale = widthMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE
                            : newAutoSizeWidth / drawW;
                    final double ahScale = heightMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE
                            : newAutoSizeHeight / drawH;
                    // The smaller scale makes the drawable fit both sides. Example: a 400x300
                    // drawable in 480x240 gives scales 1.2 and 0.8, so 320x240 plus padding.
                    final double scale = Math.min(Math.abs(awScale), Math.abs(ahScale));
                    neededWidth = (int) (((drawW * scale) + 0.5)) + paddingSize;
                    neededHeight = (int) (((drawH * scale) + 0.5)) + paddingSizeVert;
                    // Both sides are forced EXACTLY, whatever the incoming modes were.
                    super.onMeasure(MeasureSpec.makeMeasureSpec(neededWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.EXACTLY));
                } else {
                    // Doh! We aren't actually ready
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useWidthRatio) {
                // Calculate height based on available width and image aspect ratio
                final double drawW = d.getIntrinsicWidth();
                // An UNSPECIFIED width gives no width to follow, so the plain spec is used.
                if (drawW > 0 && widthMode != MeasureSpec.UNSPECIFIED) {
                    // Adding 0.5 before truncation rounds to nearest. Example: width 480 with a
                    // 400x300 drawable gives height 360.
                    neededHeight = (int) (0.5 + newAutoSizeWidth * d.getIntrinsicHeight() / drawW)
                            + paddingSizeVert;
                    // re-measure
                    super.onMeasure(widthMeasureSpec,
                            MeasureSpec.makeMeasureSpec(neededHeight, MeasureSpec.EXACTLY));
                } else {
                    // Doh! We aren't actually ready
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else if (useHeightRatio) {
                // Calculate width based on available height and image aspect ratio
                final double drawH = d.getIntrinsicHeight();
                // An UNSPECIFIED height gives no height to follow, so the plain spec is used.
                if (drawH > 0 && heightMode != MeasureSpec.UNSPECIFIED) {
                    neededWidth = (int) (0.5 + newAutoSizeHeight * d.getIntrinsicWidth() / drawH)
                            + paddingSize;
                    // re-measure
                    super.onMeasure(MeasureSpec.makeMeasureSpec(neededWidth, MeasureSpec.EXACTLY),
                            heightMeasureSpec);
                } else {
                    // Doh! We aren't actually ready
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
