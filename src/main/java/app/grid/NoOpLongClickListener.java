/*
 * Two-argument lambda singleton returning Unit. As the default onItemLongClick it does nothing
 * until replaced, though ItemLongClickListener still reports the press as consumed.
 */
package app.grid;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpLongClickListener extends Lambda implements Function2 {
   public static final NoOpLongClickListener INSTANCE = new NoOpLongClickListener();

   @Override
   public Object invoke(Object item, Object position) {
      return Unit.INSTANCE;
   }

   public NoOpLongClickListener() {
      super(2);
   }
}
