/*
 * Spaces items from their adapter position as if they alternate between two columns, using a fixed
 * margin of 10 and ignoring the constructor arguments.
 */
package app.bookings;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int margin = 10;

    public SpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position

        // Even positions get left 20 and right 10; odd positions get left 10 and right 20. Only
        // positions 0 and 1 get a top of 20, and every item gets a bottom of 20.
        outRect.left = 2 * margin - position % 2 * (2 * margin) / 2;
        outRect.right = (position % 2 + 1) * (2 * margin) / 2;

        if (position < 2) {
            outRect.top = 2 * margin;
        }
        outRect.bottom = 2 * margin;
    }

}
