/*
 * RecyclerView ListAdapter for GridItems, diffed by the supplied ItemCallback. Each item's
 * GridItemType ordinal is its view type, and onCreateViewHolder calls the matching type's
 * holderFactory with the parent and one AdapterHelper shared by every holder. Binding wires
 * clicks, reports near-end positions, binds the item's data and queues a load-more coroutine. All
 * callbacks are public and replaceable, and each starts as a no-op singleton.
 */
package app.grid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.GridAdapterHost;
import app.PlaceholderProvider;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.core.models.enums.RenditionType;
import com.giphy.sdk.ui.GPHContentType;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

public final class SmartGridAdapter extends ListAdapter<GridItem, PaymentFragment> implements GridAdapterHost {
   public final GridItemType[] viewTypes;
   public Function2<? super GridItem, ? super Integer, Unit> onItemClick;
   public Function2<? super GridItem, ? super Integer, Unit> onItemLongClick;
   public Function1<? super Integer, Unit> onNearEnd;
   public Function0<Unit> onLoadMore;
   public final SmartGridAdapter.AdapterHelper helper;
   public RecyclerView recyclerView;

   /**
    * Returns null both for non-Gif items and for Gif items whose data is not Media; an
    * out-of-range position fails inside getItem.
    */
   public Media getMediaAt(int position) {
      GridItem item = getItem(position);
      if(item.type == GridItemType.Gif) {
         Object data = item.data;
         if(data instanceof Media) {
            return (Media)data;
         }
      }

      return null;
   }

   // Lets the item listeners read items, as getItem is protected.
   GridItem itemAt(int position) {
      return getItem(position);
   }

   @Override
   public int getItemViewType(int position) {
      return getItem(position).type.ordinal();
   }

   @Override
   public PaymentFragment onCreateViewHolder(ViewGroup parent, int viewType) {
      GridItemType[] types = this.viewTypes;

      // This is a linear search over all types. Since getItemViewType returns an ordinal, a match
      // is expected, and the exception fires only for a viewType that is no ordinal.
      for(GridItemType type : types) {
         if(type.ordinal() == viewType) {
            return (PaymentFragment)type.holderFactory.invoke(parent, this.helper);
         }
      }

      throw new IllegalArgumentException("onCreateViewHolder: Invalid item type");
   }

   @Override
   public void onBindViewHolder(PaymentFragment holder, int position) {
      // This fires for the last 11 positions: with 100 items the threshold is 88, so positions 89
      // to 99 call onNearEnd. With fewer than 12 items, every position does.
      if(position > this.getItemCount() - 12) {
         this.onNearEnd.invoke(position);
      }

      // Listeners read the holder's current position when they fire, so moved items stay correct.
      holder.itemView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            int current = holder.getAdapterPosition();
            if(current != RecyclerView.NO_POSITION) {
               new ItemClickListener(SmartGridAdapter.this, current).onClick(v);
            }
         }
      });
      holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public boolean onLongClick(View v) {
            int current = holder.getAdapterPosition();
            return current != RecyclerView.NO_POSITION && new ItemLongClickListener(SmartGridAdapter.this, current).onLongClick(v);
         }
      });
      holder.bind(getItem(position).data);
      GlobalScope scope = GlobalScope.INSTANCE;
      // A new coroutine is launched on every bind and dispatched on the main thread after this
      // method returns, so onLoadMore is called once per bind, not only near the end.
      kotlinx.coroutines.BuildersKt.launch(scope, Dispatchers.getMain(), kotlinx.coroutines.CoroutineStart.DEFAULT, new LoadMoreCoroutine(this, null));
   }

   @Override
   public void onViewRecycled(PaymentFragment holder) {
      // Lets GifViewHolder release its view before the framework recycles the holder.
      holder.recycle();
      super.onViewRecycled(holder);
   }

   @Override
   public void onAttachedToRecyclerView(RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   public SmartGridAdapter(Context context, DiffUtil.ItemCallback<GridItem> diff) {
      super(diff);
      this.helper = new SmartGridAdapter.AdapterHelper();
      this.viewTypes = GridItemType.values();
      this.onNearEnd = NoOpPositionListener.INSTANCE;
      this.onLoadMore = NoOpAction.INSTANCE;
      MediaType gif = MediaType.gif;
      this.onItemClick = NoOpClickListener.INSTANCE;
      this.onItemLongClick = NoOpLongClickListener.INSTANCE;
   }

   public final class AdapterHelper {
      public PlaceholderProvider placeholderProvider;
      public RenditionType renditionType;
      public boolean centerCrop;
      public GPHContentType contentType;
      /**
       * GifViewHolder reads these fields on every bind, so a change affects cells bound
       * afterwards. Until set, centerCrop is false and the references are null, meaning no fixed
       * ratio, no scale type and no provider placeholder.
       */
      public boolean backgroundVisible = true;

      // The recycler view the owning adapter is attached to, if any.
      public RecyclerView getRecyclerView() {
         return recyclerView;
      }
   }
}
