/*
 * Drawee view that, during construction, reads GenericDraweeHierarchy XML attributes into a
 * GenericDraweeHierarchyBuilder and installs the hierarchy built from it. Drawables, scale types
 * and rounding settings go straight onto the builder. The progress-bar rotation interval, corner
 * radius and corner flags are collected locally and applied after the loop, so attribute order
 * does not matter. Corner flags can be cleared by physical or start/end attributes, and the
 * start/end ones are folded into physical corners by layout direction. Finally the builder's
 * aspect ratio is applied to the view and the hierarchy replaces any previous one.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

import b.j.j.r.b_2;

import com.facebook.drawee.R;
import com.facebook.drawee.drawable.AutoRotateDrawable;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import q.i.i.f;

public class GenericDraweeView extends DraweeView<GenericDraweeHierarchy> {

  public GenericDraweeView(Context context) {
    super(context);
    // With no attributes nothing is read, so the builder keeps its own defaults and no corner
    // radius or rotation is applied.
    initAttributes(context, null);
  }

  public GenericDraweeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(context, attrs);
  }

  public GenericDraweeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(context, attrs);
  }

  /**
   * Builds the drawee hierarchy from the GenericDraweeHierarchy XML attributes.
   */
  public void initAttributes(Context context, AttributeSet attrs) {
    b_2.b();
    b_2.b();

    Resources resources = context.getResources();
    GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(resources);

    // Every corner starts rounded, and an attribute can only switch one off. With no corner
    // attributes, a positive radius rounds all four corners.
    boolean roundTopLeft = true;
    boolean roundTopRight = true;
    boolean roundBottomRight = true;
    boolean roundBottomLeft = true;
    boolean roundTopStart = true;
    boolean roundTopEnd = true;
    boolean roundBottomStart = true;
    boolean roundBottomEnd = true;
    // Both stay 0 when absent, and they are applied later only when greater than 0.
    int roundedCornerRadius = 0;
    int progressBarAutoRotateInterval = 0;

    // The start/end fold sits inside this block, so null attrs leaves the raw true flags
    // untouched.
    if (attrs != null) {
      TypedArray gdhAttrs =
          context.obtainStyledAttributes(
              attrs,
              R.styleable.GenericDraweeHierarchy);

      // The finally block recycles the TypedArray and folds the corners even if reading an
      // attribute throws.
      try {
        // Only attributes actually present in the XML are visited, so unset ones never overwrite
        // builder defaults.
        final int indexCount =  gdhAttrs.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
          int index = gdhAttrs.getIndex(i);

          if (index == R.styleable.GenericDraweeHierarchy_actualImageScaleType) {
            builder.mActualImageScaleType = f.H0(gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_placeholderImage) {
            builder.mPlaceholderImage = f.t0(context, gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_pressedStateOverlayImage) {
            Drawable foreground = f.t0(context, gdhAttrs, index);
            // A null drawable clears any pressed overlay. A non-null one is wrapped so that it
            // draws only in the pressed state.
            if (foreground == null) {
              builder.mPressedStateOverlay = null;
            } else {
              StateListDrawable stateListDrawable = new StateListDrawable();
              stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, foreground);
              builder.mPressedStateOverlay = stateListDrawable;
            }
          } else if (index == R.styleable.GenericDraweeHierarchy_progressBarImage) {
            builder.mProgressBarImage = f.t0(context, gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_fadeDuration) {
            // The fallback 0 applies only when the attribute has no usable value.
            builder.mFadeDuration = gdhAttrs.getInt(index, 0);
          } else if (index == R.styleable.GenericDraweeHierarchy_viewAspectRatio) {
            builder.mDesiredAspectRatio = gdhAttrs.getFloat(index, 0.0F);
          } else if (index == R.styleable.GenericDraweeHierarchy_placeholderImageScaleType) {
            builder.mPlaceholderImageScaleType = f.H0(gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_retryImage) {
            builder.mRetryImage = f.t0(context, gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_retryImageScaleType) {
            builder.mRetryImageScaleType = f.H0(gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_failureImage) {
            builder.mFailureImage = f.t0(context, gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_failureImageScaleType) {
            builder.mFailureImageScaleType = f.H0(gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_progressBarImageScaleType) {
            builder.mProgressBarImageScaleType = f.H0(gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_progressBarAutoRotateInterval) {
            // Kept local because wrapping also needs the progress-bar image, which may appear
            // later in the loop.
            progressBarAutoRotateInterval = gdhAttrs.getInteger(index, progressBarAutoRotateInterval);
          } else if (index == R.styleable.GenericDraweeHierarchy_backgroundImage) {
            builder.mBackground = f.t0(context, gdhAttrs, index);
          } else if (index == R.styleable.GenericDraweeHierarchy_overlayImage) {
            Drawable foreground = f.t0(context, gdhAttrs, index);
            if (foreground == null) {
              // A null drawable clears the overlay list, and a non-null one becomes a
              // single-element list.
              builder.mOverlays = null;
            } else {
              builder.mOverlays = Arrays.asList(new Drawable[]{foreground});
            }
          } else if (index == R.styleable.GenericDraweeHierarchy_roundAsCircle) {
            // RoundingParams is created by whichever rounding attribute comes first, and later
            // attributes change that same instance.
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            builder.mRoundingParams.mRoundAsCircle = gdhAttrs.getBoolean(index, false);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundedCornerRadius) {
            // getDimensionPixelSize converts dp or sp to whole pixels. The radius waits until
            // every corner flag is known.
            roundedCornerRadius = gdhAttrs.getDimensionPixelSize(index, roundedCornerRadius);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundTopLeft) {
            roundTopLeft = gdhAttrs.getBoolean(index, roundTopLeft);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundTopRight) {
            roundTopRight = gdhAttrs.getBoolean(index, roundTopRight);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundBottomLeft) {
            roundBottomLeft = gdhAttrs.getBoolean(index, roundBottomLeft);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundBottomRight) {
            roundBottomRight = gdhAttrs.getBoolean(index, roundBottomRight);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundTopStart) {
            roundTopStart = gdhAttrs.getBoolean(index, roundTopStart);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundTopEnd) {
            roundTopEnd = gdhAttrs.getBoolean(index, roundTopEnd);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundBottomStart) {
            roundBottomStart = gdhAttrs.getBoolean(index, roundBottomStart);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundBottomEnd) {
            roundBottomEnd = gdhAttrs.getBoolean(index, roundBottomEnd);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundWithOverlayColor) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            RoundingParams roundingParams = builder.mRoundingParams;
            // A missing color falls back to 0.
            roundingParams.mOverlayColor = gdhAttrs.getColor(index, 0);
            // rounding method: overlay color
            roundingParams.mRoundingMethod = 1;
          } else if (index == R.styleable.GenericDraweeHierarchy_roundingBorderWidth) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            RoundingParams roundingParams = builder.mRoundingParams;
            // The pixel size is an int widened to float, so the border width is always whole
            // pixels.
            float borderWidth = gdhAttrs.getDimensionPixelSize(index, 0);
            f.v(borderWidth >= 0.0F, "the border width cannot be < 0");
            roundingParams.mBorderWidth = borderWidth;
          } else if (index == R.styleable.GenericDraweeHierarchy_roundingBorderColor) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            builder.mRoundingParams.mBorderColor = gdhAttrs.getColor(index, 0);
          } else if (index == R.styleable.GenericDraweeHierarchy_roundingBorderPadding) {
            if (builder.mRoundingParams == null) {
              builder.mRoundingParams = new RoundingParams();
            }
            RoundingParams roundingParams = builder.mRoundingParams;
            float padding = gdhAttrs.getDimensionPixelSize(index, 0);
            f.v(padding >= 0.0F, "the padding cannot be < 0");
            roundingParams.mPadding = padding;
          }
        }
      } finally {
        // Once recycled, the TypedArray must not be read again, which is why every value was
        // copied out first.
        gdhAttrs.recycle();

        // Example, left-to-right with roundTopEnd=false: roundTopRight becomes true && false =
        // false. In right-to-left the same attribute clears roundTopLeft instead.
        if (context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
          // Combine each physical corner with its start/end flag (right-to-left)
          roundTopLeft = roundTopLeft && roundTopEnd;
          roundTopRight = roundTopRight && roundTopStart;
          roundBottomRight = roundBottomRight && roundBottomStart;
          roundBottomLeft = roundBottomLeft && roundBottomEnd;
        } else {
          // Combine each physical corner with its start/end flag (left-to-right)
          roundTopLeft = roundTopLeft && roundTopStart;
          roundTopRight = roundTopRight && roundTopEnd;
          roundBottomRight = roundBottomRight && roundBottomEnd;
          roundBottomLeft = roundBottomLeft && roundBottomStart;
        }
      }
    }

    // Both a progress-bar image and a positive interval are needed. An interval of 0 or less, or
    // an interval without an image, leaves the image unwrapped.
    if (builder.mProgressBarImage != null && progressBarAutoRotateInterval > 0) {
      builder.mProgressBarImage =
          new AutoRotateDrawable(
              builder.mProgressBarImage,
              progressBarAutoRotateInterval);
    }

    // When no radius is set, the corner flags have no effect and the existing corner radii are not
    // touched.
    if (roundedCornerRadius > 0) {
      if (builder.mRoundingParams == null) {
        builder.mRoundingParams = new RoundingParams();
      }
      RoundingParams roundingParams = builder.mRoundingParams;
      float topLeft = roundTopLeft ? roundedCornerRadius : 0.0F;
      float topRight = roundTopRight ? roundedCornerRadius : 0.0F;
      float bottomRight = roundBottomRight ? roundedCornerRadius : 0.0F;
      float bottomLeft = roundBottomLeft ? roundedCornerRadius : 0.0F;
      // An existing radii array is reused rather than replaced, so it is written in place.
      if (roundingParams.mCornersRadii == null) {
        roundingParams.mCornersRadii = new float[8];
      }
      // The array holds an x and y radius for each corner, in the order top-left, top-right,
      // bottom-right, bottom-left. Example: radius 12 with roundBottomLeft=false gives
      // {12,12,12,12,12,12,0,0}.
      float[] radii = roundingParams.mCornersRadii;
      radii[1] = topLeft;
      radii[0] = topLeft;
      radii[3] = topRight;
      radii[2] = topRight;
      radii[5] = bottomRight;
      radii[4] = bottomRight;
      radii[7] = bottomLeft;
      radii[6] = bottomLeft;
    }

    b_2.b();

    // The aspect ratio is set on the view itself rather than carried into the hierarchy.
    setAspectRatio(builder.mDesiredAspectRatio);
    List<Drawable> overlays = builder.mOverlays;
    if (overlays != null) {
      // A null overlay makes Objects.requireNonNull throw NullPointerException before any
      // hierarchy is built.
      for (Drawable overlay : overlays) {
        Objects.requireNonNull(overlay);
      }
    }
    // The hierarchy is built last, after the rounding and the wrapped progress-bar image are
    // final, and setHierarchy replaces the one currently on the view.
    setHierarchy(new GenericDraweeHierarchy(builder));

    b_2.b();
  }
}
