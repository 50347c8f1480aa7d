/*
 * Zero-argument Kotlin lambda that runs the wrapped callback and then returns Unit;
 * GifViewHolder.isLoaded wraps its onLoad action in it.
 */
package app.grid;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class GifLoadCallback extends Lambda implements Function0 {
   public final Function0 callback;

   @Override
   public Object invoke() {
      this.callback.invoke();
      return Unit.INSTANCE;
   }

   public GifLoadCallback(Function0 callback) {
      super(0);
      this.callback = callback;
   }
}
