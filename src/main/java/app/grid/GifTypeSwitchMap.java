package app.grid;

import com.giphy.sdk.ui.GPHContentType;

/**
 * Maps GPHContentType ordinals to the switch cases used when binding gifs.
 */
public final class GifTypeSwitchMap {
   /**
    * Indexed by GPHContentType ordinal; 0 means no case, so entry 0 falls to the default branch.
    */
   public static final int[] gifTypeOrdinals;

   static {
      GPHContentType.values();
      // Fixed at 5 entries; an enum with more constants would index past the end.
      int[] ordinals = new int[5];
      gifTypeOrdinals = ordinals;
      ordinals[1] = 1;
      ordinals[3] = 2;
      ordinals[2] = 3;
      ordinals[4] = 4;
   }
}
