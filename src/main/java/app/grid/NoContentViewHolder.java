/*
 * Holder for the no-content cell: bind shows a String as the error message and stretches the cell
 * across the grid, while recycle has nothing to release.
 */
package app.grid;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.giphy.sdk.ui.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoContentViewHolder extends PaymentFragment {
   public static final NoContentViewHolder.Companion marker = new NoContentViewHolder.Companion(null);

   @Override
   public void bind(Object data) {
      boolean isString = data instanceof String;
      ViewGroup.LayoutParams noParams = null;
      // Non-String data keeps whatever text the message view already shows, but the layout steps
      // below still run.
      String message = (String)(!isString ? null : data);
      if(message != null) {
         TextView textView = (TextView)this.itemView.findViewById(R.id.errorMessage);
         textView.setText(message);
      }

      View itemView = this.itemView;
      ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
      StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams)(!(layoutParams instanceof StaggeredGridLayoutManager.LayoutParams)
              ? null : layoutParams);
      // In a staggered grid, full span makes this one cell occupy every column instead of a single
      // one.
      if(staggeredParams != null) {
         staggeredParams.setFullSpan(true);
      }

      View sameItemView = this.itemView;
      ViewGroup.LayoutParams recyclerLayoutParams = sameItemView.getLayoutParams();
      // Staggered params are RecyclerView params too, so in a staggered grid both steps apply.
      ViewGroup.MarginLayoutParams recyclerParams = (RecyclerView.LayoutParams)(recyclerLayoutParams instanceof RecyclerView.LayoutParams
              ? recyclerLayoutParams : noParams);
      if(recyclerParams != null) {
         // The width comes from the whole display's metrics rather than the parent, so it is the
         // screen width in pixels.
         Resources system = Resources.getSystem();
         recyclerParams.width = system.getDisplayMetrics().widthPixels;
      }
   }

   public NoContentViewHolder(View view) {
      super(view);
   }

   @Override
   public void recycle() {
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
      }
   }
}
