/*
 * FrameLayout that measures its children normally, then keeps its own measured width and forces
 * its height to 9/16 of that width, whatever height the parent offered.
 */
package com.dorvovik.dorvovik.video_edit;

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

    // Integer division truncates before the multiply, so the height is a multiple of 9: width 1080
    // gives 67 * 9 = 603, not 607.5.
    setMeasuredDimension(width, (width / 16) * 9);
  }
}
