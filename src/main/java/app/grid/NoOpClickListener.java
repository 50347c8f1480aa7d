/*
 * Two-argument lambda singleton that ignores item and position and returns Unit; it is
 * SmartGridAdapter's default onItemClick, so clicks do nothing until it is replaced.
 */
package app.grid;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class NoOpClickListener extends Lambda implements Function2 {
   public static final NoOpClickListener INSTANCE = new NoOpClickListener();

   @Override
   public Object invoke(Object item, Object position) {
      return Unit.INSTANCE;
   }

   public NoOpClickListener() {
      super(2);
   }
}
