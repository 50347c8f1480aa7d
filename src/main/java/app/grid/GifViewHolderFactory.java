/*
 * Two-argument Kotlin lambda that creates a fresh GifView in the parent's context and wraps it in
 * a GifViewHolder together with the adapter's AdapterHelper; the adapter's onCreateViewHolder
 * calls holder factories with exactly this parent and helper pair.
 */
package app.grid;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.giphy.sdk.ui.views.GifView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class GifViewHolderFactory extends Lambda implements Function2 {
   public static final GifViewHolderFactory INSTANCE = new GifViewHolderFactory();

   @Override
   public Object invoke(Object parentObject, Object helperObject) {
      ViewGroup parent = (ViewGroup)parentObject;
      SmartGridAdapter.AdapterHelper adapterHelper = (SmartGridAdapter.AdapterHelper)helperObject;
      Context context = parent.getContext();
      ImageView view = new GifView(context, null, 0, 6);
      // View.setForeground is available from API 23, so older devices get no selector.
      if(Build.VERSION.SDK_INT >= 23) {
         view.setForeground(context.getResources().getDrawable(com.giphy.sdk.ui.R.drawable.grid_view_selector));
      }

      return new GifViewHolder(view, adapterHelper);
   }

   public GifViewHolderFactory() {
      super(2);
   }
}
