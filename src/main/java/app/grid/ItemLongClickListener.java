/*
 * Long-click handler that looks up the adapter's item at a fixed position and passes it with that
 * position to the adapter's current onItemLongClick.
 */
package app.grid;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ItemLongClickListener implements View.OnLongClickListener {
   public final SmartGridAdapter adapter;
   public final int position;

   @Override
   public final boolean onLongClick(View view) {
      SmartGridAdapter adapter = this.adapter;
      Function2<? super GridItem, ? super Integer, Unit> onItemLongClick = adapter.onItemLongClick;
      GridItem item = adapter.itemAt(this.position);
      onItemLongClick.invoke(item, this.position);
      // Returning true marks the long press as consumed.
      return true;
   }

   public ItemLongClickListener(SmartGridAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
   }
}
