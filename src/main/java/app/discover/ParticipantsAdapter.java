/*
 * RecyclerView adapter over a list of Video items in which a null entry stands for a loading row.
 * getItemViewType maps real items to type 0 and nulls to type 1, and onCreateViewHolder inflates a
 * participant row or a progress row to match. onBindViewHolder hands the position to the holder.
 * Participant rows load each video's cover into a profile image with Glide and retry one second
 * after a failed load. A TopicPageClickListener built from the holder and position handles clicks
 * on the image.
 */
package app.discover;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.adapters.EmptyViewHolder;
import app.model.Video;
import app.util.helpers.AppHelpers;

import com.dorvovik.bolo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

public class ParticipantsAdapter extends RecyclerView.Adapter{

    public static final String TAG = "z1";
    public Context context;
    public int pageNumber;
    public String nextPageUrl;
    public ArrayList<Video> items;
    public String hashtag;

    /**
     * The list is held by reference, so a caller that changes it must notify this adapter; next is
     * not stored, and pageNumber starts at 1 with an empty nextPageUrl.
     */
    public ParticipantsAdapter(Context context, ArrayList<Video> items, String next) {
        this.context =context;
        this.items = items;
        this.pageNumber=1;
        this.nextPageUrl="";
    }



    /**
     * Drops the trailing null loading row and reports the removal at the old last index, which
     * equals the new size: with 5 items ending in null, index 4 is removed and
     * notifyItemRemoved(4) is sent. On an empty list the get throws, and the catch makes the call
     * a no-op.
     */
    public void removeLoadingItem(){
        try {
            if(items!=null && items.get(items.size()-1)==null && items.size()-1>=0){
                items.remove(items.size()-1);
                notifyItemRemoved(items.size());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a real video and type 1 the loading placeholder; onCreateViewHolder depends on
        // these values.
        return items.get(position)!=null ? 0 : 1;
    }

    /**
     * The cast throws ClassCastException for any holder that is not a BaseVideoViewHolder, so both
     * holder types created below must be one.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder dataObjectHolder;
        View view ;
        if (viewType == 0){
            view = AppHelpers.inflateView(parent,R.layout.item_participants, parent, false);
            dataObjectHolder = new ParticipantViewHolder(view);
        } else {
            view = AppHelpers.inflateView(parent,R.layout.item_progress_view, parent, false);
            dataObjectHolder = new EmptyViewHolder(view);
        }
        return dataObjectHolder;
    }


    @Override
    public int getItemCount() {
        return items!=null ? items.size() : 0;
    }


    public class ParticipantViewHolder extends BaseVideoViewHolder {
        public ImageView profileImage;
        public final ParticipantsAdapter adapter = ParticipantsAdapter.this;
        public ParticipantViewHolder(final View itemView) {
            super(itemView);
            profileImage=itemView.findViewById(R.id.iv_profile);
        }

        @Override
        public void bindPosition(int p) {
            position = p;
            Video item = items.get(p);

            // An empty cover URL skips loading and clears any image left from a recycled row;
            // a null coverUrl throws here.
            if (!item.coverUrl.isEmpty()){
                loadImage(profileImage,true, item.coverUrl);
            } else {
                Glide.with(context).clear(profileImage);
                profileImage.setImageDrawable(null);
            }

            // The listener captures the bound position, so it is rebuilt on each bind to stay
            // correct for recycled rows.
            profileImage.setOnClickListener(new TopicPageClickListener(this, p));

        }

        /**
         * With replace true, the URL is rewritten to the resized thumbnail path, and a failure
         * posts an ImageLoadRunnable 1000 ms later; returning false lets Glide carry on with its
         * own error handling. With replace false, the URL loads as is with no retry. Both paths
         * use a 60000 ms timeout.
         */
        public final void loadImage(ImageView view, boolean replace, final String url) {
            try {
                if (replace){

                    // Load the 200x300 thumbnail instead of the original image
                    Glide.with(context)
                            .load(url.replace("https://media-bucket.example/","http://media-bucket.example/200x300/"))
                            .timeout(60000)
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Retry the image a second later
                                    new  Handler().postDelayed(new ImageLoadRunnable(ParticipantViewHolder.this, view,url),1000);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            })
                            .into(view);
                }else {
                    Glide.with(context)
                            .asDrawable()
                            .load(url)
                            .timeout(60000)
                            .into(view);
                }

            } catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Nothing to refresh here; rows change only through bindPosition.
         */
        @Override
        public void updateView() {
        }

    }
}
