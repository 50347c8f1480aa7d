/*
 * FrameLayout that lets its children measure against the parent's original specs, then resizes
 * itself to a 16:9 box based on its measured width.
 */
package com.dorvovik.dorvovik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MovieWrapperView extends FrameLayout {

  public MovieWrapperView(Context context) {
    super(context);
  }

  public MovieWrapperView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MovieWrapperView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int width = getMeasuredWidth();

    // Both divisions are integer, so width 1000 gives 62 * 9 = 558 rather than 562.5; the height
    // spec passed in is not used here.
    setMeasuredDimension(width, (width / 16) * 9);
  }
}
