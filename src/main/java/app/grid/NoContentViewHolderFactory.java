/*
 * Two-argument Kotlin lambda that inflates the no-content item layout and wraps it in a
 * NoContentViewHolder; the AdapterHelper argument is not used.
 */
package app.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoContentViewHolderFactory extends Lambda implements Function2 {
   public static final NoContentViewHolderFactory INSTANCE = new NoContentViewHolderFactory();

   @Override
   public Object invoke(Object parentObject, Object helperObject) {
      ViewGroup parent = (ViewGroup)parentObject;
      SmartGridAdapter.AdapterHelper adapterHelper = (SmartGridAdapter.AdapterHelper)helperObject;
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      NoContentViewHolder.Companion companion = NoContentViewHolder.marker;
      // Passing the parent with attachToRoot false gives the view layout params from the parent
      // and leaves attaching it to the RecyclerView.
      View view = inflater.inflate(com.giphy.sdk.ui.R.layout.gph_no_content_item, parent, false);
      return new NoContentViewHolder(view);
   }

   public NoContentViewHolderFactory() {
      super(2);
   }
}
