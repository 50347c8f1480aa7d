/*
 * FrameLayout that keeps its measured width and sets its height to 16/9 of it, giving a 9:16
 * portrait frame.
 */
package com.dorvovik.dorvovik.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PortraitFrameLayout extends FrameLayout{
    public PortraitFrameLayout(Context context) {
        super(context);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PortraitFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthMeasureSpec = getMeasuredWidth();

        // The parameter now holds a pixel width, not a spec. Width 1080 gives 120 * 16 = 1920, and
        // width 1000 truncates to 111 * 16 = 1776.
        setMeasuredDimension(widthMeasureSpec,(widthMeasureSpec / 9) * 16);
    }
}
