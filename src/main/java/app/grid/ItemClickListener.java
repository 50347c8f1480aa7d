/*
 * Click handler that, when clicked, looks up the adapter's item at a fixed position and passes it
 * with that position to the adapter's current onItemClick, which defaults to a no-op.
 */
package app.grid;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemClickListener implements View.OnClickListener {
   public final SmartGridAdapter adapter;
   public final int position;

   @Override
   public final void onClick(View view) {
      SmartGridAdapter adapter = this.adapter;
      Function2<? super GridItem, ? super Integer, Unit> onItemClick = adapter.onItemClick;
      GridItem item = adapter.itemAt(this.position);
      onItemClick.invoke(item, this.position);
   }

   public ItemClickListener(SmartGridAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
}
