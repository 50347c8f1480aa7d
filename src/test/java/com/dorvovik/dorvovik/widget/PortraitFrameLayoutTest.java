/*
 * Checks that PortraitFrameLayout sizes itself 9:16: given an exact width of 1080 and an unbounded
 * height, it must measure 1080 by 1920, as 1080 × 16 / 9 = 1920.
 */
package com.dorvovik.dorvovik.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PortraitFrameLayoutTest {
    @Test
    public void heightFollowsWidthInNineBySixteen() {
        PortraitFrameLayout layout = new PortraitFrameLayout(RuntimeEnvironment.getApplication());
        // UNSPECIFIED leaves the height wholly to the layout.
        layout.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(1080, layout.getMeasuredWidth());
        assertEquals(1920, layout.getMeasuredHeight());
    }
}
