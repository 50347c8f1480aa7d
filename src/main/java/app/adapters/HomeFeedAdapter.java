/*
 * Builds the home feed list, where each row is a banner carousel of campaigns, a horizontal strip
 * of upcoming shows, or a category card with its title, slug and a horizontal strip of video
 * bytes. getItemViewType picks the row kind, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder hands the position to that holder's bindPosition. The banner and shows holders
 * write their views and adapter back into outer fields. That lets updateShows refresh the shows
 * strip after the data arrives. moreShowsListener must be set before the shows holder is created,
 * or no paging scroll listener is attached.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.bolo_new.ui.brand_partnership.BrandPage;
import com.dorvovik.dorvovik.discover.CampaignPage;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.analytics.WebEngageEvents;
import app.campaign.model.Conversation;
import app.discover.HashFragment;
import app.discover.HashScrollListener;
import app.discover.VideoByteAdapter;
import app.event.GetEventsResponse;
import app.model.AppConfig;
import app.model.TagGroup;
import app.util.helpers.AppHelpers;
import app.widget.IndexClickListener;

public class HomeFeedAdapter extends RecyclerView.Adapter {
    public final String TAG = HomeFeedAdapter.class.getSimpleName();
    /**
     * Feed rows; may be null, which getItemCount treats as empty. Each row's tag.type drives
     * getItemViewType.
     */
    public final ArrayList<TagGroup> items;
    public final Context context;
    public final boolean isDarkTheme;
    /**
     * Campaigns for the banner carousel, paged through cyclically. It starts empty, so the
     * carousel has zero pages until this is replaced and the row rebinds.
     */
    public ArrayList<Conversation> banners;
    /**
     * Upcoming shows; replaced wholesale by updateShows and handed to each new ShowDynamicAdapter
     * on bind.
     */
    public ArrayList<GetEventsResponse> shows;
    /**
     * Views taken from the most recently created or bound banner and shows holders; each new
     * holder overwrites them, and updateShows works on whichever was set last.
     */
    public CarouselView bannerCarousel;
    public RecyclerView upcomingRecyclerView;
    public RelativeLayout headingLayout;
    /**
     * Set only when an upcoming-shows row binds; while it is null, updateShows just stores the
     * list for the next bind.
     */
    public ShowDynamicAdapter upcomingShowsAdapter;
    /**
     * Read only when an upcoming-shows holder is constructed, where it is cast to HashFragment.
     */
    public MoreShowsListener moreShowsListener;
    public IndexClickListener clickListener;

    public HomeFeedAdapter(ArrayList<TagGroup> items, Context context, boolean isDarkTheme) {
        this.items = items;
        this.context = context;
        this.isDarkTheme = isDarkTheme;
        this.banners = new ArrayList<>();
        this.shows = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        timber.log.Timber.tag("getItemViewType").i("position= " + position + " challengeWithVideoBytes.get(position).getChallenge().getId() " + this.items.get(position).tag.type);
        // Row 0 is always the banner, whatever its tag type. Otherwise type "-10" also means
        // banner, row 1 or type "-9" means upcoming shows, and anything else is a category. For
        // example, rows 0 to 3 with types "7","7","-9","4" give 0,1,1,2.
        if (position == 0) {
            return 0;
        }
        try {
            if (this.items.get(position).tag.type.equals("-10")) return 0;
            else if (position == 1 || this.items.get(position).tag.type.equals("-9")) return 1;
            else
                return 2;
        } catch (Exception e) {
            timber.log.Timber.tag("getItemViewType").i("e= %s", e.toString());
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Every holder this adapter creates is a BaseVideoViewHolder, so binding is delegated to the
     * holder's own bindPosition.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder) holder).bindPosition(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseVideoViewHolder viewHolder;
        // View types match getItemViewType: 0 is banner, 1 is upcoming shows, and any other value
        // is category.
        if (viewType == 0) {
            View view = AppHelpers.inflateView(parent, R.layout.layout_banner, parent, false);
            viewHolder = new BannerViewHolder(view);
        } else if (viewType == 1) {
            View view = AppHelpers.inflateView(parent, R.layout.layout_upcoming_shows, parent, false);
            viewHolder = new UpcomingShowsViewHolder(view);
        } else {
            View view = AppHelpers.inflateView(parent, R.layout.item_hash_with_video_bytes, parent, false);
            viewHolder = new CategoryViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Replaces the shows list. If a shows row has already bound, its adapter gets the new list and
     * redraws, and the heading is revealed when the list is non-empty; the heading is never hidden
     * here, only in bindPosition.
     */
    public void updateShows(ArrayList<GetEventsResponse> showsList) {
        this.shows = showsList;
        timber.log.Timber.tag("ShowDynamicActivity").i("showsList size= %s", showsList.size());
        if (this.upcomingShowsAdapter != null) {
            this.upcomingShowsAdapter.items = shows;
            this.upcomingShowsAdapter.notifyDataSetChanged();
            if (!showsList.isEmpty() && headingLayout.getVisibility() == View.GONE)
                headingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row of campaign banners. Its carousel is stored in the outer bannerCarousel field and builds
     * its pages on demand through viewListener.
     */
    public class BannerViewHolder extends BaseVideoViewHolder {
        public final HomeFeedAdapter adapter = HomeFeedAdapter.this;

        public BannerViewHolder(View itemView) {
            super(itemView);
            bannerCarousel = itemView.findViewById(R.id.banner_rv);
        }

        /**
         * Resets the carousel to no pages, so a recycled holder starts from zero before
         * bindPosition sets the real count.
         */
        @Override
        public void updateView() {
            bannerCarousel.setPageCount(0);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            bannerCarousel = itemView.findViewById(R.id.banner_rv);
            updateView();
            bannerCarousel.setPageCount(banners.size());
            bannerCarousel.setViewListener(viewListener);
        }

        /**
         * Builds one carousel page: it inflates a banner layout, loads the campaign's title field
         * as the image source and wires the click. The position wraps by banners.size(), so with 3
         * banners page 4 shows banners[1].
         */
        public ViewListener viewListener = new ViewListener() {
            @Override
            public View setViewForPosition(int position) {
                View customView = LayoutInflater.from(context).inflate(R.layout.layout_campaign_banner, null, false);
                ImageView imageView = customView.findViewById(R.id.banner_image);
                if (position != -1) {
                    final Conversation conversation = banners.get(position % banners.size());
                    com.bumptech.glide.Glide.with(context).load(conversation.title).into(imageView);
                    // Unmuted campaigns log a "viewed" event each time their page is built, with
                    // the timestamp field, the same value openCampaign later sends as brand_id.
                    if (!conversation.muted)
                        new WebEngageEvents().logBrandPartnerEvent("viewed", conversation.timestamp, "campaign");
                    imageView.setOnClickListener(new ChallengeItemClickListener(BannerViewHolder.this, conversation));
                }

                return customView;
            }
        };

        private HomeFeedAdapter getOuter() {
            return HomeFeedAdapter.this;
        }

        /**
         * A muted campaign opens CampaignPage with the whole object as the "campaign" extra. Any
         * other campaign logs "clicked" and opens BrandPage with the timestamp as a string
         * brand_id and "campaign" as landing_source; timestamp 42 gives brand_id "42".
         */
        public static void openCampaign(BannerViewHolder holder, Conversation campaign) {
            Intent intent;
            if (campaign.muted) {
                intent = new Intent(holder.getOuter().context, CampaignPage.class);
                intent.putExtra("campaign", campaign);
            } else {
                new WebEngageEvents().logBrandPartnerEvent("clicked", campaign.timestamp, "campaign");
                intent = new Intent(holder.getOuter().context, BrandPage.class);
                intent.putExtra("brand_id", String.valueOf(campaign.timestamp));
                intent.putExtra("landing_source", "campaign");
            }
            holder.getOuter().context.startActivity(intent);
        }
    }

    /**
     * Row holding the horizontal upcoming-shows strip, its heading and a view-all button.
     */
    public class UpcomingShowsViewHolder extends BaseVideoViewHolder {
        public final HomeFeedAdapter adapter = HomeFeedAdapter.this;

        public final TextView viewAllButton;

        public UpcomingShowsViewHolder(View itemView) {
            super(itemView);
            headingLayout = itemView.findViewById(R.id.rl_heading);
            upcomingRecyclerView = itemView.findViewById(R.id.banner_rv);
            TextView textView = itemView.findViewById(R.id.heading);
            viewAllButton = (TextView) itemView.findViewById(R.id.btn_view_all);

            // Paging scroll is attached only when moreShowsListener was set before this holder was
            // built, and once per holder since the constructor runs once. A listener that is not a
            // HashFragment throws ClassCastException here.
            if (moreShowsListener != null) {
                RecyclerView recyclerView = upcomingRecyclerView;
                HashFragment fragment = (HashFragment) moreShowsListener;
                timber.log.Timber.tag("HashFrag").i("getMoreShowsData: %s", recyclerView);
                if (recyclerView != null) {
                    recyclerView.addOnScrollListener(new HashScrollListener(fragment));
                }
            }
        }

        /**
         * Detaches the previous adapter before bindPosition installs a new one.
         */
        @Override
        public void updateView() {
            upcomingRecyclerView.setAdapter(null);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            headingLayout = itemView.findViewById(R.id.rl_heading);
            upcomingRecyclerView = itemView.findViewById(R.id.banner_rv);
            updateView();
            // The heading hides when there are no shows; updateShows can reveal it later without a
            // rebind.
            if (shows.isEmpty())
                headingLayout.setVisibility(View.GONE);
            else
                headingLayout.setVisibility(View.VISIBLE);
            // A fresh adapter on each bind, published in the outer field so updateShows can push
            // later data into it.
            upcomingShowsAdapter = new ShowDynamicAdapter(shows, context);
            upcomingRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            upcomingRecyclerView.setAdapter(upcomingShowsAdapter);

            // Tracks a "View All Event" with no properties on every bind, not on click; a tracking
            // failure is only logged.
            WebEngageEvents view = new WebEngageEvents();
            try {
                Map<String, Object> webEngageValue = new HashMap<>();
                view.analytics.track("View All Event", webEngageValue);
            }catch (Exception e){
                timber.log.Timber.tag(WebEngageEvents.TAG).i("logViewAllClick %s", e.toString());
            }

            viewAllButton.setOnClickListener(new ViewAllEventsClickListener(this));
        }
    }

    public interface MoreShowsListener {
    }

    /**
     * Category row: title, slug, a horizontal list of the group's video bytes and four sized
     * placeholder views.
     */
    public class CategoryViewHolder extends BaseVideoViewHolder {
        public final HomeFeedAdapter adapter = HomeFeedAdapter.this;
        public TextView categoryTitle;
        public RecyclerView videoBytesRecyclerView;
        public View firstView, secondView, thirdView, fourthView;
        public RelativeLayout categoryLayout;
        public RelativeLayout shimmerLayout;
        public TextView categoryViews;
        public LinearLayout categoryImageTintLayout;
        public VideoByteAdapter videoAdapter;

        public CategoryViewHolder(View itemView) {
            super(itemView);

            firstView = itemView.findViewById(R.id.view_1);
            secondView = itemView.findViewById(R.id.view_2);
            thirdView = itemView.findViewById(R.id.view_3);
            fourthView = itemView.findViewById(R.id.view_4);
            categoryViews = itemView.findViewById(R.id.category_views);
            categoryTitle = itemView.findViewById(R.id.category_title);
            shimmerLayout = itemView.findViewById(R.id.shimmer_ll);
            categoryLayout = itemView.findViewById(R.id.category_ll);
            videoBytesRecyclerView = itemView.findViewById(R.id.category_video_bytes_rv);
            categoryImageTintLayout = itemView.findViewById(R.id.iv_category_image_tint_ll);
        }

        /**
         * Clears both texts so a recycled holder shows nothing from its previous row before the
         * new values are set.
         */
        @Override
        public void updateView() {
            categoryViews.setText("");
            categoryTitle.setText("");
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            TagGroup tagGroup = items.get(position);
            categoryTitle.setText(tagGroup.tag.text);
            categoryViews.setText(tagGroup.tag.slug);
            // a quarter of AppConfig.screenWidth, falling back to 100 when that is not positive
            int videoSize = AppConfig.screenWidth * 25 / 100 <= 0 ? 100 : AppConfig.screenWidth * 25 / 100;
            // Each placeholder gets width videoSize and height 1.5 times that. With screenWidth
            // 1080 that is 270 by 405, and with screenWidth 0 it is 100 by 150. A view without
            // layout params throws, and the views after it keep their old sizes.
            try {
                firstView.getLayoutParams().width = videoSize;
                secondView.getLayoutParams().width = videoSize;
                thirdView.getLayoutParams().width = videoSize;
                fourthView.getLayoutParams().width = videoSize;
                firstView.getLayoutParams().height = (int) (videoSize * 1.5);
                secondView.getLayoutParams().height = (int) (videoSize * 1.5);
                thirdView.getLayoutParams().height = (int) (videoSize * 1.5);
                fourthView.getLayoutParams().height = (int) (videoSize * 1.5);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Shimmer shows while the group has no videos. INVISIBLE rather than GONE keeps its
            // space in the layout once videos exist.
            if (tagGroup.videos.size() == 0) {
                shimmerLayout.setVisibility(View.VISIBLE);
            } else {
                shimmerLayout.setVisibility(View.INVISIBLE);
            }
            // A new adapter on each bind, built over this group's videos list.
            videoAdapter = new VideoByteAdapter(tagGroup.videos, context);
            videoBytesRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            videoBytesRecyclerView.setAdapter(videoAdapter);
            // The listener gets the bound position, which stays fixed until the next bind.
            categoryLayout.setOnClickListener(new PhotoClickListener(this, position));
            // The outline drawable follows the theme flag fixed at construction.
            if (isDarkTheme)
                categoryImageTintLayout.setBackgroundResource(R.drawable.category_outline_white);
            else
                categoryImageTintLayout.setBackgroundResource(R.drawable.category_outline_black);

        }
    }
}
