/*
 * One-argument lambda singleton that ignores the position and returns Unit; it serves as
 * SmartGridAdapter's onNearEnd until another listener is assigned.
 */
package app.grid;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class NoOpPositionListener extends Lambda implements Function1 {
   public static final NoOpPositionListener INSTANCE = new NoOpPositionListener();

   public NoOpPositionListener() {
      super(1);
   }

   @Override
   public Object invoke(Object position) {
      return Unit.INSTANCE;
   }
}
