/*
 * Runnable bound to one SmartGridRecyclerView. When run, it moves the grid into LOADING_MORE
 * through w0, but only if X0 is false, Q0 is null or its k_3 is set, and items are already loaded.
 */
package app.grid;

import com.giphy.sdk.ui.pagination.GPHContent;
import com.giphy.sdk.ui.universallist.SmartGridRecyclerView;

import app.network.NetworkState;

import kotlin.jvm.internal.Intrinsics;

/**
 * Requests more content when the grid is in a state that allows it.
 */
public final class LoadMoreRunnable implements Runnable {
   public final SmartGridRecyclerView grid;

   @Override
   public final void run() {
      SmartGridRecyclerView grid = this.grid;
      if(!grid.X0) {
         GPHContent content = grid.Q0;
         if(content == null || content.k_3) {
            NetworkState state = (NetworkState)grid.getNetworkState().d();
            // Only LOADED or LOADED_INITIAL with at least one item qualifies; LOADED with an empty
            // list does nothing.
            if((Intrinsics.areEqual(state, NetworkState.LOADED)
                    || Intrinsics.areEqual((NetworkState)this.grid.getNetworkState().d(), NetworkState.LOADED_INITIAL))
                    && !this.grid.getContentItems().isEmpty()) {
               this.grid.w0(NetworkState.LOADING_MORE);
            }
         }
      }

   }

   public LoadMoreRunnable(SmartGridRecyclerView grid) {
      this.grid = grid;
   }
}
