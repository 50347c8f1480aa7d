/*
 * Binds a Media item to a grid cell whose item view is a GifView, taking its look from the
 * adapter's shared AdapterHelper: fixed aspect ratio, scale type, background, rendition type,
 * placeholder and a shrink for some content types. GifViewHolderFactory creates it. The adapter
 * calls bind for each position, recycle when the cell leaves use, and isLoaded to learn whether
 * the gif has finished loading or to register a callback for when it does.
 */
package app.grid;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.ColorPalette;
import app.PlaceholderProvider;

import b.j.g.e.s_2;
import b.j.g.e.x_2;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.views.GifView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class GifViewHolder extends PaymentFragment {
   public static final Companion marker = new Companion(null);
   public final SmartGridAdapter.AdapterHelper adapterHelper;
   public final GifView gifView;

   @Override
   public void bind(Object data) {
      // Non-Media data is ignored entirely, so the view keeps whatever it showed before.
      if((Media)(!(data instanceof Media) ? null : data) != null) {
         GifView gifView = this.gifView;
         SmartGridAdapter.AdapterHelper helper = this.adapterHelper;
         Float aspectRatio;
         if(helper.centerCrop) {
            RecyclerView recyclerView = helper.getRecyclerView();
            RecyclerView.LayoutManager layoutManager;
            float ratio;
            // With centerCrop on, the ratio is 1.3 only when the adapter is attached, its recycler
            // view has a layout manager and that manager's p() is true; otherwise it is 1.0. With
            // centerCrop off, null removes any fixed ratio.
            if(recyclerView != null && (layoutManager = recyclerView.getLayoutManager()) != null && layoutManager.p()) {
               ratio = 1.3F;
            } else {
               ratio = 1.0F;
            }
            aspectRatio = ratio;
         } else {
            aspectRatio = null;
         }
         gifView.setFixedAspectRatio(aspectRatio);

         s_2 scaleType;
         if(this.adapterHelper.centerCrop) {
            int scaleTypeFlag = s_2.a;
            scaleType = x_2.b;
         } else {
            scaleType = null;
         }

         this.gifView.setScaleType(scaleType);
         this.gifView.setBackgroundVisible(this.adapterHelper.backgroundVisible);
         GPHContentType contentType = this.adapterHelper.contentType;
         boolean typeAtOrdinal1 = false;
         boolean typeAtOrdinal2 = false;
         boolean typeAtOrdinal3 = false;
         boolean typeAtOrdinal4 = false;
         if(contentType != null) {
            // The table maps ordinals to case numbers, and each flag is named for the ordinal that
            // sets it: ordinal 3 gives case 2 and so typeAtOrdinal3, while ordinal 2 gives case 3
            // and typeAtOrdinal2. Ordinal 0 or a null content type leaves all four flags false.
            switch(GifTypeSwitchMap.gifTypeOrdinals[contentType.ordinal()]) {
            case 1:
               typeAtOrdinal1 = true;
               break;
            case 2:
               typeAtOrdinal3 = true;
               break;
            case 3:
               typeAtOrdinal2 = true;
               break;
            case 4:
               typeAtOrdinal4 = true;
               break;
            default:
               break;
            }
         }

         PlaceholderProvider placeholderProvider = this.adapterHelper.placeholderProvider;
         Drawable placeholder;
         // A placeholder from the provider wins. Failing that, the cell gets a palette colour only
         // when every flag is false, chosen by position modulo palette size: position 7 with five
         // colours uses colors[2]. The palette must be non-empty or the modulo divides by zero.
         if(placeholderProvider == null || (placeholder = placeholderProvider.placeholderFor(this.getAdapterPosition())) == null) {
            if(!typeAtOrdinal1 && !typeAtOrdinal2 && !typeAtOrdinal3 && !typeAtOrdinal4) {
               int adapterPosition = this.getAdapterPosition();
               List<Integer> colors = ColorPalette.colors;
               placeholder = new ColorDrawable(((Number)colors.get(adapterPosition % colors.size())).intValue());
            } else {
               placeholder = null;
            }
         }

         Media media = (Media)data;
         this.gifView.setMedia(media, this.adapterHelper.renditionType, placeholder);
         // Hidden media is shown locked; other media calls the hierarchy's o with null and
         // invalidates so the view redraws.
         if(media.isHidden()) {
            this.gifView.setLocked();
         } else {
            GifView view = this.gifView;
            view.getHierarchy().o(null);
            view.invalidate();
         }

         // The content type at ordinal 4 keeps full scale.
         boolean shrink = typeAtOrdinal1 || typeAtOrdinal2 || typeAtOrdinal3;
         // Ordinal 0 or a null content type also keeps scale 1.0.
         this.gifView.setScaleX(shrink ? 0.7F : 1.0F);
         this.gifView.setScaleY(shrink ? 0.7F : 1.0F);
      }

   }

   @Override
   public void recycle() {
      this.gifView.j();
   }

   @Override
   public boolean isLoaded(Function0<Unit> onLoad) {
      if(!this.gifView.getLoaded()) {
         this.gifView.setOnPingbackGifLoadSuccess(new GifLoadCallback(onLoad));
      }

      return this.gifView.getLoaded();
   }

   public GifViewHolder(View itemView, SmartGridAdapter.AdapterHelper adapterHelper) {
      super(itemView);
      this.adapterHelper = adapterHelper;
      // The cast requires the item view to be a GifView; any other view throws ClassCastException
      // here.
      this.gifView = (GifView)itemView;
   }

   public static final class Companion {
      public Companion(DefaultConstructorMarker constructorMarker) {
      }
   }
}
