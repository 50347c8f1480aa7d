/*
 * RecyclerView adapter that lists event banners from GetEventsResponse items. Each row loads the
 * event's thumbnail with Glide and opens its detail screen through EventDetailsClickListener.
 * Binding goes through the holder's bindPosition, which first clears the old image and then, for a
 * real position, fills the row from the item at that index.
 */
package app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.event.GetEventsResponse;

import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;

import timber.log.Timber;

import java.util.ArrayList;

public class ShowDynamicAdapter extends RecyclerView.Adapter {
    public final String TAG = ShowDynamicAdapter.class.getSimpleName();
    public ArrayList<GetEventsResponse> items;
    public Context context;

    public ShowDynamicAdapter(ArrayList<GetEventsResponse> arrayList, Context context) {
        this.items = arrayList;
        this.context = context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        // A null list counts as zero rows rather than failing.
        ArrayList<GetEventsResponse> arrayList = this.items;
        if (arrayList != null) {
            return arrayList.size();
        }
        return 0;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ((BaseVideoViewHolder) viewHolder).bindPosition(i);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ShowDynamicViewHolder(AppHelpers.inflateView(viewGroup, R.layout.item_show, viewGroup, false));
    }

    public class ShowDynamicViewHolder extends BaseVideoViewHolder {
        public ImageView imageView;

        public ShowDynamicViewHolder(View view) {
            super(view);
            this.imageView = (ImageView) view.findViewById(R.id.banner_image);
        }

        @Override // app.adapters.BaseVideoViewHolder
        public void updateView() {
            // Clearing the image first keeps a recycled row from showing the previous event's
            // banner while Glide loads the new one.
            this.imageView.setImageDrawable(null);
        }

        @Override // app.adapters.BaseVideoViewHolder
        public void bindPosition(int i) {
            this.position = i;
            updateView();
            // Position -1 only resets the row; any other position is read from items, so it must
            // be below getItemCount.
            if (i != -1) {
                GetEventsResponse getEventsResponse = ShowDynamicAdapter.this.items.get(i);
                Timber.tag(ShowDynamicAdapter.this.TAG).i("ShowDynamicActivity title= %s", getEventsResponse.getTitle());
                com.bumptech.glide.Glide.with(ShowDynamicAdapter.this.context).load(getEventsResponse.getThumbnail_img_url()).into(this.imageView);
                this.imageView.setOnClickListener(new EventDetailsClickListener(this, getEventsResponse));
            }
        }
    }
}
