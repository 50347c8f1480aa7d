/*
 * Adapts a mixed list of feed entries to a RecyclerView that shows one video row or one sponsored
 * row per item, picking the row kind from each entry's getPosition() value. Binding a row first
 * resets its recycled views, then fills them from the model. If the row's id matches
 * focusedTopicId and a listener is set, the row stores itself on the adapter and asks the
 * controlling fragment to start playback. Taps, likes, seeks and share-sheet choices go to that
 * listener, cast to FollowingFeedFragment, and to the player of its page. Likes are posted with
 * Volley through one queue that the adapter creates on first use.
 */
package app.feed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.analytics.WebEngageEvents;
import app.animation.ScaleToggle;
import app.model.Sound;
import app.model.User2;
import app.model.Video;
import app.util.AppUtils;
import app.util.JarvisUtils;
import app.widget.DoubleClickListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.android.exoplayer2.Player;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.following_for_you.TrendingFollowingPage;
import com.google.android.exoplayer2.ui.PlayerView;

import timber.log.Timber;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.util.json.JsonUtils;

/**
 * Also receives share-sheet choices through onOptionSelected, which runs the action for the chosen
 * option on selectedVideo.
 */
public class FeedAdapter extends RecyclerView.Adapter implements ShareBottomSheet.OnShareOptionListener {

    /**
     * Each entry's getPosition() decides its row kind, so entries of kind 101 must be FeedItem
     * instances and all others Video instances, because the bind methods cast to those types.
     */
    public List<PositionProvider> items;
    public Context context;
    public Activity activity;
    /**
     * focusedTopicId is compared case-insensitively with each bound item's id to find the row that
     * should play. authToken is sent as a Bearer header on likes only when it is non-null and
     * non-empty.
     */
    public String currentUserId,focusedTopicId,authToken;
    /**
     * Set during binding to the focused sponsored row or video row. The single-tap handler calls
     * showContent on videoHolder only while sponsoredHolder is still null.
     */
    public SponsoredViewHolder sponsoredHolder;
    public VideoViewHolder videoHolder;
    public boolean darkTheme;
    /**
     * Author ids in string form. A row hides its follow button when the author's id is in this
     * list.
     */
    public ArrayList<String> followedUserIds;

    /**
     * Stored from the constructor; nothing in this adapter reads it.
     */
    public boolean autoPlay;
    public ActionListener listener;
    public Video selectedVideo;
    /**
     * Created lazily on the first like and then reused, so all like requests from this adapter
     * share one Volley queue.
     */
    private RequestQueue likeQueue;

    /**
     * Runs the action for a share-sheet option id. Ids not listed fall to the default case and do
     * nothing, and nothing runs while listener or selectedVideo is null.
     */
    @Override
    public void onOptionSelected(int Id) {
        // Options work only while there is both a listener and a selected video. The listener is
        // assumed to be a FollowingFeedFragment.
        ActionListener actionListener = listener;
        if (actionListener != null) {
            Video video = selectedVideo;
            if (video != null) {
                FollowingFeedFragment controller = (FollowingFeedFragment) actionListener;
                // Most of the share cases log a named event, set the controller's platformCode and
                // packageName, and then let checkPermissionAndDownload carry on with the
                // controller's own share flow.
                switch (Id) {
                    // Cases 5431 and 5432 pass their own id to the same helper, which uses it to
                    // tell the two apart.
                    case 5431:
                        controller.shareToWhatsapp(video, 5431);
                        break;
                    case 5432:
                        controller.shareToWhatsapp(video, 5432);
                        break;
                    case 5433:
                        // Cases 5433, 5435 and 5436 differ only in the platformCode they store.
                        // All three set the same package name and log the same event name.
                        JarvisUtils.getUserActions(controller.context).recordNamedEvent("Shared_on_instagram", video.id);
                        controller.platformCode = 5433;
                        controller.packageName = "com.instagram.android";
                        controller.checkPermissionAndDownload(video);
                        controller.incrementCommentCount();
                        break;
                    case 5434:
                        JarvisUtils.getUserActions(controller.context).recordNamedEvent("Shared_on_telegram", video.id);
                        controller.platformCode = 5434;
                        controller.packageName = "org.telegram.messenger";
                        controller.checkPermissionAndDownload(video);
                        controller.incrementCommentCount();
                        break;
                    case 5435:
                        JarvisUtils.getUserActions(controller.context).recordNamedEvent("Shared_on_instagram", video.id);
                        controller.platformCode = 5435;
                        controller.packageName = "com.instagram.android";
                        controller.checkPermissionAndDownload(video);
                        controller.incrementCommentCount();
                        break;
                    case 5436:
                        JarvisUtils.getUserActions(controller.context).recordNamedEvent("Shared_on_instagram", video.id);
                        controller.platformCode = 5436;
                        controller.packageName = "com.instagram.android";
                        controller.checkPermissionAndDownload(video);
                        controller.incrementCommentCount();
                        break;
                    case 5437:
                        controller.platformCode = 5437;
                        controller.packageName = "com.twitter.android";
                        controller.shareOnTimeline("twitter_share", video);
                        controller.checkPermissionAndDownload(video);
                        controller.incrementCommentCount();
                        break;
                    case 5438:
                        // Copies a link made from the author's userId, the video id and
                        // thumbnailUrl, joined with slashes, to the clipboard, then shows a short
                        // toast. Nothing is downloaded in this case.
                        JarvisUtils.getUserActions(controller.context).recordNamedEvent("copied_on_clipboard", video.id);
                        ((ClipboardManager) controller.context.getSystemService(Context.CLIPBOARD_SERVICE))
                                .setPrimaryClip(ClipData.newPlainText("text",
                                        "https://www.videoapp.example/video_bytes/" + video.author.userId + "/"
                                                + video.id + "/" + video.thumbnailUrl));
                        Toast.makeText(controller.context, "Link Copied", Toast.LENGTH_SHORT).show();
                        break;
                    case 5439:
                        // packageName "none" with this platform code selects the plain download
                        // path. A timeline entry is also recorded under the name "download".
                        controller.packageName = "none";
                        controller.platformCode = 5439;
                        controller.shareOnTimeline("download", video);
                        controller.checkPermissionAndDownload(video);
                        controller.incrementCommentCount();
                        break;
                    case 5440:
                        // Logged-in users get the controller's share dialog. Otherwise the
                        // controller is asked to refresh the feed and no dialog opens.
                        if (controller.isLoggedIn) {
                            controller.showShareDialog(video);
                            break;
                        }
                        controller.notifyFeedRefresh();
                        break;
                    case 5441:
                        // Shares the same link text as the clipboard case straight to a fixed app
                        // package through JsonUtils, without the permission or download step.
                        controller.shareOnTimeline("linkedin_share", video);
                        JarvisUtils.getUserActions(controller.context).recordNamedEvent("Shared_on_linkedin", video.id);
                        JsonUtils.shareLinkToApp("https://www.videoapp.example/video_bytes/" + video.author.userId + "/" + video.id
                                + "/" + video.thumbnailUrl, controller.context, "com.linkedin.android");
                        controller.incrementCommentCount();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes the caller makes to it
     * show up in getItemCount and binding once the caller notifies the adapter.
     */
    public FeedAdapter(ArrayList<PositionProvider> items, Context context, String currentUserId,
                       boolean darkTheme, String focusedTopicId, String authToken, ArrayList<String> followedUserIds, boolean autoPlay) {
        this.items = items;
        this.context = context;
        this.currentUserId = currentUserId;
        this.darkTheme = darkTheme;
        this.focusedTopicId = focusedTopicId;
        this.authToken = authToken;
        this.followedUserIds = followedUserIds;
        this.autoPlay = autoPlay;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView binds no rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry maps to type 0 and so becomes a regular video row. Binding that row would
        // then fail at the cast of the null entry's fields.
        final PositionProvider positionProvider = items.get(position);
        return positionProvider != null
                ? positionProvider.getPosition()
                : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast is safe only because onCreateViewHolder builds both holder kinds on
        // BaseVideoViewHolder.
        BaseVideoViewHolder baseVideoViewHolder = (BaseVideoViewHolder) holder;

        // The type is read again here instead of taken from the holder, so the list entry at this
        // position must still have the kind it had when the holder was created.
        int feedType = getItemViewType(position);
        if (feedType == 101) {
            ((SponsoredViewHolder) baseVideoViewHolder).bindPosition(position);
        } else {
            ((VideoViewHolder) baseVideoViewHolder).bindPosition(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseVideoViewHolder holder;
        // View type 101 inflates the sponsored layout. Every other value inflates the regular feed
        // player layout.
        if (viewType == 101) {
            View sponsoredVideo = LayoutInflater.from(parent.getContext()).inflate(R.layout.sponsored_video, parent, false);
            holder = new SponsoredViewHolder(sponsoredVideo);
        } else {
            View videolist = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_player_layout, parent, false);
            holder = new VideoViewHolder(videolist);
        }
        return holder;
    }


    /**
     * One regular video row. updateView clears it, bindPosition fills it from the Video at its
     * position, and its listeners act on that Video and on the adapter's shared fields.
     */
    public class VideoViewHolder extends BaseVideoViewHolder {
        /**
         * Gives outside code, such as the click listener classes that receive this holder, a way
         * to reach the owning adapter.
         */
        public final FeedAdapter adapter = FeedAdapter.this;

        public PlayerView playerView;
        public ProgressBar progressBar, loadingBar;
        public ImageView videoThumbnail, expertBadge;
        public TextView userNameText, topicTitle, likeCountText, commentCountText, shareCountText, downloadCountText, durationText, musicText;
        public View gradientView;
        public ImageView notLikeIcon, likeIcon, commentIcon, shareIcon, downloadIcon, profilePic,playPauseIcon,whatsappDownloadIcon,reportIcon;
        public ImageView followButton;
        public ConstraintLayout shareLikeLayout;
        public RelativeLayout opinionLayout;
        public Button learnMoreButton,upNextButton;
        public String hashtags;
        public ScaleToggle likeToggle;
        public RelativeLayout fullScreenLayout;
        /**
         * likeSent is reset on every bind, so the double-tap like is sent at most once per binding
         * rather than once per holder lifetime.
         */
        public boolean isMuted, likeSent;
        /** Set while a follow request for this row's author is on its way. */
        public boolean followInProgress;
        public LinearLayout musicLayout,likeLayout;
        public SeekBar videoSeekBar;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.simpleExoPlayer);
            // Tags the player view with its row's root view, so code that only holds the
            // PlayerView can reach the whole row.
            playerView.setTag(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            userNameText = itemView.findViewById(R.id.tv_vb_user_name);
            topicTitle = itemView.findViewById(R.id.topic_title);
            likeCountText = itemView.findViewById(R.id.tv_like_count);
            commentCountText = itemView.findViewById(R.id.tv_comment_count);
            shareCountText = itemView.findViewById(R.id.tv_share_count);
            downloadCountText = itemView.findViewById(R.id.tv_download_count);
            durationText = itemView.findViewById(R.id.tv_duration);
            gradientView = itemView.findViewById(R.id.view_gradient);
            videoThumbnail = itemView.findViewById(R.id.video_image);
            learnMoreButton = itemView.findViewById(R.id.learn_more);
            expertBadge = itemView.findViewById(R.id.is_expert_or_businness);
            followButton = itemView.findViewById(R.id.follow);
            notLikeIcon = itemView.findViewById(R.id.iv_not_like);
            likeIcon = itemView.findViewById(R.id.iv_like);
            commentIcon = itemView.findViewById(R.id.iv_comment);
            shareIcon = itemView.findViewById(R.id.iv_share);
            downloadIcon = itemView.findViewById(R.id.iv_download);
            playPauseIcon = itemView.findViewById(R.id.iv_play_and_pause_icon);
            profilePic = itemView.findViewById(R.id.iv_vb_user_pic);
            reportIcon = itemView.findViewById(R.id.report_video);
            upNextButton = itemView.findViewById(R.id.btn_up_next);
            videoSeekBar = itemView.findViewById(R.id.progress_video);

            fullScreenLayout = itemView.findViewById(R.id.full_screen_rl);
            RelativeLayout progress_ll = itemView.findViewById(R.id.progress_ll);
            shareLikeLayout = itemView.findViewById(R.id.share_and_like_ll);
            likeLayout = itemView.findViewById(R.id.like_ll);
            opinionLayout = itemView.findViewById(R.id.rl_record_your_opinion_grow);
            whatsappDownloadIcon = itemView.findViewById(R.id.iv_whatsapp_download);
            ImageView insta_share = itemView.findViewById(R.id.iv_insta);
            ImageView telegram_btn = itemView.findViewById(R.id.iv_telegram);
            loadingBar = itemView.findViewById(R.id.progress_bar_loading);
            musicLayout = itemView.findViewById(R.id.ll_music);
            musicText = itemView.findViewById(R.id.tv_music);

        }

        @Override
        public void updateView() {
            // The player shutter and background follow the theme flag, so the area behind the
            // video matches the theme while nothing is rendered.
            if (darkTheme) {
                playerView.setShutterBackgroundColor(Color.parseColor("#000000"));
                playerView.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                playerView.setShutterBackgroundColor(Color.parseColor("#ffffff"));
                playerView.setBackgroundColor(Color.parseColor("#ffffff"));
            }

            // Clears text, badges and visibility left over from the previous item this recycled
            // holder showed. The loading bar stays visible until showPlayer hides it.
            expertBadge.setVisibility(View.GONE);
            userNameText.setText("");
            topicTitle.setText("");
            likeCountText.setText("");
            commentCountText.setText("");
            shareCountText.setText("");
            downloadCountText.setText("");
            durationText.setText("");
            musicText.setText("");
            musicLayout.setVisibility(View.INVISIBLE);

            profilePic.setImageResource(R.drawable.ic_profile_red);
            notLikeIcon.setVisibility(View.VISIBLE);
            likeIcon.setVisibility(View.GONE);
            followButton.setVisibility(View.GONE);
            opinionLayout.setVisibility(View.GONE);

            gradientView.setVisibility(View.VISIBLE);
            videoThumbnail.setVisibility(View.VISIBLE);
            topicTitle.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            shareLikeLayout.setVisibility(View.VISIBLE);

            loadingBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void bindPosition(int position) {
            // The stored position is what the seek-bar listener checks against -1 before it seeks.
            this.position = position;
            likeSent = false;

            // Reset runs before any model data is read, so fields that a branch below does not set
            // keep their neutral defaults.
            updateView();

            Video video = (Video) items.get(position);
            Timber.tag("Test_Player").i("fetchVideoBytes ViewHolder topic "+video.id+" "+video.caption);
            User2 user = video.author;

            Sound sound = video.sound;

            // bind video info
            if (focusedTopicId != null && focusedTopicId.equalsIgnoreCase(video.id)) {
                // Only the row whose id matches focusedTopicId, and only while a listener is set,
                // becomes the adapter's videoHolder, logs a play event and starts playback. Other
                // rows are bound but stay idle.
                if (listener != null) {
                    videoHolder = this;
                    new WebEngageEvents().logVideoPlayed(video);
                    // When the video is not verified, a brand-partner play is logged with
                    // avatarUrl parsed as a long. A non-numeric value throws, and the exception is
                    // only logged, so binding carries on.
                    try {
                        if (!video.verified) {
                            new WebEngageEvents().logBrandPartnerEvent("played", Long.parseLong(video.avatarUrl), "video");
                        }
                    } catch (Exception ex) {
                        Timber.tag("Test_Player").e("event log %s", ex.toString());
                    }
                    FollowingFeedFragment controller = (FollowingFeedFragment) listener;
                    Timber.tag("Test_Player").i("onPlay");
                    controller.playCurrentVideo();
                }
            }

            try {
                Glide.with(context).load(video.createdAt).into(videoThumbnail);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // The username gets an "@" prefix. A null author throws here, so every Video is
            // expected to carry one.
            userNameText.setText("@" + user.username);
            userNameText.setOnClickListener(new ProfileClick(this, user, video));
            // Without a sound the music strip stays invisible and keeps no click listener from
            // this bind. setSelected(true) lets the TextView treat itself as selected, which is
            // what a marquee layout needs to scroll.
            if (sound != null) {
                musicLayout.setVisibility(View.VISIBLE);
                musicText.setSelected(true);
                musicText.setText(sound.getCaption() + " - " + sound.title);
                musicLayout.setOnClickListener(new UseAudioClick(this, sound));
            } else {
                musicLayout.setVisibility(View.INVISIBLE);
            }
            String originalString = video.caption;

            // Anchor tags are swapped for their inner text. For example, "Go <a href=x>#fit</a>
            // now" becomes "Go #fit now". The caption must be non-null.
            String textWithoutLinks = originalString.replaceAll("<a[^>]*>(.*?)</a>", "$1");
            // Stripped captions over 80 characters show their first 80 characters plus "... More".
            // Tapping that suffix goes to ExpandableTextBinder, and the anchor texts are still
            // linkified through linkifyText.
            if (textWithoutLinks.length() > 80) {
                String truncatedText = textWithoutLinks.substring(0, 80);
                topicTitle.setText(truncatedText+"... More");
                AppUtils.linkifyText(topicTitle, "... More",new ExpandableTextBinder(this, video), context);
                linkifyText(video.caption);
            } else {
                topicTitle.setText(textWithoutLinks);
                // For short captions, each anchor's inner text is made clickable in the shown text
                // and opens through HashtagOrProfileOpener.
                Pattern pattern = Pattern.compile("<a[^>]*>(.*?)</a>");
                Matcher matcher = pattern.matcher(video.caption);
                while (matcher.find()) {
                    String username = matcher.group(1);
                    AppUtils.linkifyText(topicTitle, username, new HashtagOrProfileOpener(this, username), context);
                }
            }
            Timber.tag("Test_Player").i("likes count 1 = %s", video.likeCount);
            // likeCount is passed straight to setText, so the count is shown exactly as the model
            // formats it.
            likeCountText.setText(video.likeCount);
            commentCountText.setText(video.duration);
            // An empty profile-picture URL keeps the placeholder set in updateView. A null URL
            // would throw here.
            if (!user.profilePic.isEmpty())
                loadProfileImage(profilePic, true, video.author.profilePic);

            // Only one badge is shown, with business first, then superStar, then expert.
            try {
                if (user.business) {
                    expertBadge.setImageResource(R.drawable.bluetick_16dp);
                    expertBadge.setVisibility(View.VISIBLE);
                } else if (user.superStar) {
                    expertBadge.setImageResource(R.drawable.super_star_16dp);
                    expertBadge.setVisibility(View.VISIBLE);
                } else if (user.expert) {
                    expertBadge.setImageResource(R.drawable.redtick_16dp);
                    expertBadge.setVisibility(View.VISIBLE);
                } else {
                    expertBadge.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            try {
                downloadCountText.setText(video.mood);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            try {
                shareCountText.setText(video.shareCount);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            profilePic.setOnClickListener(new ProfileClickListener2(this, user, video));

            commentIcon.setOnClickListener(new EditTrendingClickListener(this, video));

            shareIcon.setOnClickListener(new ShareClickListener(this, video));

            // The share icon pulses without end. Repeat mode 2 is Animation.REVERSE, so the
            // animation grows and shrinks back and forth.
            Animation hashGrow = AnimationUtils.loadAnimation(context, R.anim.grow_hash);
            hashGrow.setRepeatCount(Animation.INFINITE);
            hashGrow.setRepeatMode(2);
            whatsappDownloadIcon.startAnimation(hashGrow);
            whatsappDownloadIcon.setOnClickListener(new WhatsAppShareClick(this, video));

            downloadIcon.setOnClickListener(new WhatsappShareClick(this, video));

            // A new toggle is built on each bind, so it always switches the current row's pair of
            // like icons.
            likeToggle = new ScaleToggle(notLikeIcon, likeIcon);

            likeLayout.setOnClickListener(new LikeClickListener(this, video));

            fullScreenLayout.setOnClickListener(new DoubleClickListener() {

                @Override
                public void onDoubleClick(View v) {
                    // A double tap only likes and never unlikes. likeSent makes sure at most one
                    // like request is sent per bound video.
                    if (video.liked == false) {
                        video.liked = true;
                        likeToggle.toggle();
                        video.adjustLikeCount(true);
                        Timber.tag("Test_Player").i("likes count 4 = %s", video.likeCount);
                        likeCountText.setText(video.likeCount);
                        if (!likeSent) {
                            sendLike(video);
                            likeSent = true;
                        }
                    }
                }

                @Override
                public void onSingleClick(View v) {
                    // Single taps act only while the listener is set. Whether a tap closes the
                    // overlay or toggles playback depends on the controller's comment layout
                    // visibility.
                    if (listener != null) {
                        FollowingFeedFragment controller = (FollowingFeedFragment) listener;
                        int visibility = controller.userCommentLayout.getVisibility();
                        boolean playing = false;
                        // An open overlay is closed first; otherwise the tap toggles playback
                        if (visibility == View.VISIBLE) {
                            controller.isCommentOpen = false;
                            controller.userCommentLayout.setVisibility(View.GONE);
                            controller.commentLayout.setVisibility(View.GONE);
                            FeedAdapter adapter = controller.feedAdapter;
                            if (adapter.sponsoredHolder == null) {
                                adapter.videoHolder.showContent();
                            }
                        } else {
                            // Playback is controlled through the page player that the controller
                            // exposes. Nothing happens when the page or its player is null.
                            FollowingFeedFragment.Marker playerHost = controller.pageListener;
                            if (playerHost != null) {
                                TrendingFollowingPage page = (TrendingFollowingPage) playerHost;
                                Player player = page.player;
                                if (player != null) {
                                    try {
                                        // In ExoPlayer, states 4 and 1 are ENDED and IDLE.
                                        // Playback counts as running only when the player is in
                                        // neither state and playWhenReady is true, and any
                                        // exception leaves playing false.
                                        if (player.getPlaybackState() != 4 && page.player.getPlaybackState() != 1 && page.player.getPlayWhenReady()) {
                                            playing = true;
                                        }
                                    } catch (Exception ex) {
                                    }
                                    // This flips the current state. A running player gets false
                                    // and pauses. An ended, idle or paused player gets true and
                                    // resumes.
                                    player.setPlayWhenReady(!playing);
                                }
                            }
                        }
                    }
                }
            });

            // The follow button is hidden for the user's own videos and for authors already in
            // followedUserIds. Ids are compared as strings built from user.userId.
            if (currentUserId.equals(""+user.userId)) {
                followButton.setVisibility(View.GONE);
            } else {
                if (followedUserIds.contains(""+user.userId)) {
                    followButton.setVisibility(View.GONE);
                } else {
                    followButton.setVisibility(View.VISIBLE);
                }

            }
            try {
                // Collects hashtags from the link-stripped caption by splitting on single spaces.
                // For example, "Hi #yoga #run #" gives "yoga,run,", because a lone "#" is skipped
                // and a comma follows every tag.
                String textWithoutLinks1 = originalString.replaceAll("<a[^>]*>(.*?)</a>", "$1");
                String[] splitHashtag = textWithoutLinks1.split(" ");
                StringBuilder fullHashtags = new StringBuilder();
                for (String string : splitHashtag) {
                    if (string.length() > 1) {
                        if (string.charAt(0) == '#') {
                            fullHashtags.append(string.substring(1)).append(",");
                        }
                    }
                }
                hashtags = fullHashtags.toString();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // With at least one hashtag, the pulsing opinion layout is shown and opens the upload
            // flow. Otherwise it stays hidden from updateView.
            if (hashtags.length() > 0) {
                Animation hashGrow1 = AnimationUtils.loadAnimation(context, R.anim.grow_hash);
                hashGrow1.setRepeatCount(Animation.INFINITE);
                hashGrow1.setRepeatMode(2);
                opinionLayout.startAnimation(hashGrow1);
                opinionLayout.setVisibility(View.VISIBLE);
                opinionLayout.setOnClickListener(new UploadClickListener(this));
            }

            reportIcon.setOnClickListener(new ReplyClick(this, video));

            followButton.setOnClickListener(new FollowClick(this));

            videoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    // The last argument is true only for user drags, so progress set from code
                    // never triggers a seek back into the player.
                    if (listener != null && position != -1 && b) {
                        long progress = i;
                        FollowingFeedFragment.Marker playerHost = ((FollowingFeedFragment) listener).pageListener;
                        if (playerHost != null) {
                            Player player = ((TrendingFollowingPage) playerHost).player;
                            if (player != null) {
                                // The progress value is passed as a position in milliseconds
                                // within the current window, so the bar's range has to be set in
                                // the same unit elsewhere.
                                player.seekTo(player.getCurrentWindowIndex(), progress);
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });

            upNextButton.setOnClickListener(new ItemClickListener(this));

            // Unverified videos show the learn-more button, which goes to the brand listener.
            // Verified ones hide it.
            if(!video.verified){
                learnMoreButton.setVisibility(View.VISIBLE);
                learnMoreButton.setOnClickListener(new BrandClickListener(this, video));
            } else {
                learnMoreButton.setVisibility(View.GONE);
            }
        }

        /**
         * Posts a like for the video. The liked analytics event is logged only when video.liked is
         * already true, so callers set the flag before calling this method.
         */
        public final void sendLike(Video video) {

         if (video.liked) {
                //webEngageLog
                new WebEngageEvents().logVideoLiked(video);
            }
            try {
                // One request queue is shared by all likes from this adapter.
                if (likeQueue == null) {
                    likeQueue = Volley.newRequestQueue(context);
                }
                RequestQueue e = likeQueue;
                String path = "https://www.videoapp.example/api/v1/like/";
                StringRequest stringRequest = new StringRequest(Request.Method.POST, path,
                        new ShareResponse(this, video),
                        new ErrorDismissHandler(this)) {
                    @Override
                    public Map<String, String> getParams() {
                        Map<String, String> hashMap = new HashMap<>();
                        hashMap.put("topic_id", video.id);
                        return hashMap;
                    }

                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> hashMap = new HashMap<>();
                        // With no token the request goes out without an Authorization header.
                        if (authToken != null && !authToken.isEmpty()) {
                            hashMap.put("Authorization", "Bearer " + authToken);
                        }

                        return hashMap;
                    }
                };

                try {
                    // This sets a 10-second timeout with zero retries, so a slow or failed like is
                    // not resent and the backoff multiplier has no effect.
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0f));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                e.add(stringRequest);
            } catch (Exception f) {
                f.printStackTrace();
            }
        }



        /**
         * Loads a profile image with a 60-second timeout. When busines is true it first asks for a
         * resized copy, made by rewriting one of two known host prefixes; when false it loads the
         * given URL as is.
         */
        public final void loadProfileImage(ImageView profilePic, boolean busines, String potico) {
            try {
                if (busines) {
                    // Load the resized 50x50 copy; after a failure the original URL is retried later
                    String newUrl;
                    // When neither prefix matches, replace leaves the URL unchanged, so the
                    // "resized" request then fetches the original address.
                    if (potico.contains("s3.amazonaws.com/media-app-prod")) {
                        newUrl = potico.replace("https://s3.amazonaws.com/media-app-prod", "http://media-app-prod.s3-website-us-east-1.amazonaws.com/50x50");
                    } else {
                        newUrl = potico.replace("https://in-media-app.s3.amazonaws.com", "http://in-media-app.s3-website.ap-south-1.amazonaws.com/50x50");
                    }

                    Timber.tag("Test_Player").d("FromurlFollow %s", potico);
                    Timber.tag("Test_Player").d("TourlFollow %s", newUrl);
                    RequestBuilder<Drawable> stringDrawable = (RequestBuilder<Drawable>) Glide.with(context)
                            .load(newUrl)
                            .timeout(60 * 1000);
                    stringDrawable
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException glideException, Object o, Target<Drawable> target, boolean b) {
                                    // A Handler made with no arguments posts to the calling
                                    // thread's looper, which is the main thread for Glide
                                    // callbacks, and DelayedImageLoad runs there one second later
                                    // with the original URL.
                                    Handler handler = new Handler();
                                    handler.postDelayed(new DelayedImageLoad(VideoViewHolder.this, profilePic, potico), 1000);
                                    // Returning false lets Glide go on with its own failure
                                    // handling for the target instead of treating the failure as
                                    // consumed.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable drawable, Object o2, Target<Drawable> target, DataSource dataSource, boolean b) {
                                    return false;
                                }
                            }).into(profilePic);
                } else {
                    // This branch skips the rewrite and the retry: a failure here is final.
                    RequestBuilder stringDrawable = (RequestBuilder) Glide.with(context)
                            .asDrawable()
                            .load(potico)
                            .timeout(60 * 1000);
                    stringDrawable
                            .into(profilePic);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


        /**
         * Brings back the caption, name, action bar, gradient and badge. The badge becomes visible
         * even for authors who have no badge.
         */
        public void showContent() {
            topicTitle.setVisibility(View.VISIBLE);
            userNameText.setVisibility(View.VISIBLE);
            shareLikeLayout.setVisibility(View.VISIBLE);
            gradientView.setVisibility(View.VISIBLE);
            expertBadge.setVisibility(View.VISIBLE);
        }

        /**
         * Swaps the thumbnail and loading bar for the live player and the play/pause icon once
         * playback is ready.
         */
        public void showPlayer() {
            try {
                playerView.setVisibility(View.VISIBLE);
                videoThumbnail.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                playPauseIcon.setVisibility(View.VISIBLE);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        /**
         * Makes each anchor's inner text in the given markup clickable in topicTitle, through
         * HashtagOrUserClickHandler.
         */
        public final void linkifyText(String text) {
            Pattern pattern = Pattern.compile("<a[^>]*>(.*?)</a>");
            Matcher matcher = pattern.matcher(text);
            while (matcher.find()) {
                String username = matcher.group(1);
                AppUtils.linkifyText(topicTitle, username,new HashtagOrUserClickHandler(this, username), context);
            }
        }

        /**
         * Puts back the collapsed caption. It expects the link-stripped text to have at least 80
         * characters, because substring(0, 80) throws on a shorter one, and the bind path only
         * collapses captions longer than that.
         */
        public final void showTruncatedText(String text) {
            String textWithoutLinks = text.replaceAll("<a[^>]*>(.*?)</a>", "$1");
            String truncatedText = textWithoutLinks.substring(0, 80);
            topicTitle.setText(truncatedText+"... More");
            linkifyText(text);
            AppUtils.linkifyText(topicTitle, "... More",new HideTextAction(this, text), context);
        }

    }


    /**
     * A sponsored row bound from a FeedItem. It shows a thumbnail, brand image and name, and up to
     * two action buttons built from the item's tags.
     */
    public class SponsoredViewHolder extends BaseVideoViewHolder {
        public final FeedAdapter adapter = FeedAdapter.this;
        public PlayerView playerView;
        public ProgressBar progressBar;
        public ImageView videoThumbnail;
        public CircleImageView profileImage;
        public TextView brandNameText, durationText;
        public Button button1, button2;

        public SponsoredViewHolder(@NonNull View itemView) {
            super(itemView);
            playerView = itemView.findViewById(R.id.simpleExoPlayer);
            playerView.setTag(itemView);
            progressBar = itemView.findViewById(R.id.progress_bar);
            brandNameText = itemView.findViewById(R.id.tv_brand_name);
            videoThumbnail = itemView.findViewById(R.id.video_image);
            profileImage = itemView.findViewById(R.id.iv_profile);
            durationText = itemView.findViewById(R.id.tv_duration);
            button1 = itemView.findViewById(R.id.btn_1);
            button2 = itemView.findViewById(R.id.btn_2);
        }

        @Override
        public void updateView() {
            // Same theme handling as the video row. Both buttons start hidden, so a row with fewer
            // tags shows fewer buttons.
            if (darkTheme) {
                playerView.setShutterBackgroundColor(Color.parseColor("#000000"));
                playerView.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                playerView.setShutterBackgroundColor(Color.parseColor("#ffffff"));
                playerView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
            brandNameText.setText("");
            durationText.setText("");
            videoThumbnail.setVisibility(View.VISIBLE);
            button1.setVisibility(View.GONE);
            button2.setVisibility(View.GONE);
        }

        @Override
        public void bindPosition(int position) {
            // Reset runs before the FeedItem is read, so values from the previously bound ad do
            // not remain.
            this.position = position;
            updateView();
            FeedItem feedItem = (FeedItem) items.get(position);
            // The focused ad row registers itself as sponsoredHolder, which tells the single-tap
            // handler to skip showContent, logs a played event and starts playback.
            if (focusedTopicId != null && focusedTopicId.equalsIgnoreCase(feedItem.id.toString())) {
                if (listener != null) {
                    sponsoredHolder = this;
                    Timber.tag("Test_Player").i("onBind %s", feedItem.imageUrl);
                    trackBrandPartnerEvent(feedItem, "played");
                    FollowingFeedFragment controller = (FollowingFeedFragment) listener;
                    Timber.tag("Test_Player").i("onPlay");
                    controller.playCurrentVideo();
                }
            }
            try {
                Glide.with(context).load(feedItem.link).into(videoThumbnail);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            try {
                Glide.with(context).load(feedItem.body).into(profileImage);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            brandNameText.setText(feedItem.title);
            List<UserTag> userTags = feedItem.tags;
            // Only the first two tags become buttons, and any later tags are ignored. A null tags
            // list throws here even though trackBrandPartnerEvent allows null.
            if (userTags.size() > 0) {
                UserTag userTag = userTags.get(0);
                bindActionButton(feedItem, button1, userTag);
            }
            if (userTags.size() > 1) {
                UserTag secondTag = userTags.get(1);
                bindActionButton(feedItem, button2, secondTag);
            }
        }

        /**
         * Logs a brand-partner event for the first tag whose username is "brand_partner", using
         * that tag's name parsed as a long.
         */
        public final void trackBrandPartnerEvent(FeedItem feedItem, String action) {
            if (feedItem.tags != null) {
                for (int i = 0; i < feedItem.tags.size(); i++) {
                    // A tag with a null username throws here, and the loop has no catch around it.
                    if (feedItem.tags.get(i).username.equals("brand_partner")) {
                        String brand_partner = feedItem.tags.get(i).name;
                        try {
                            new WebEngageEvents().logBrandPartnerEvent(action, Long.parseLong(brand_partner), "ad");
                        } catch (Exception ex) {
                            Timber.tag("Test_Player").e("brand partner %s", ex.toString());
                        }
                        // The break means only the first matching tag is logged.
                        break;
                    }
                }
            }
        }

        /**
         * Turns a tag into a visible action button and stores the tag on the button for the click
         * listener.
         */
        public final void bindActionButton(FeedItem feedItem, Button button1, UserTag userTag) {
            button1.setVisibility(View.VISIBLE);
            button1.setTag(userTag);
            // Tags with id 0 set the label from picture and enable the button. Any other id
            // disables it and keeps whatever text the recycled button already had.
            if (userTag.id == 0) {
                button1.setText(userTag.picture);
                button1.setEnabled(true);
            } else {
                button1.setEnabled(false);
            }
            // Username "skip" gets the secondary background and grey text. Everything else gets
            // the primary background and white text.
            if (userTag.username.equals("skip")) {
                button1.setBackground(context.getResources().getDrawable(R.drawable.button_background2, context.getTheme()));
                button1.setTextColor(context.getResources().getColor(R.color.grey_text));
            } else {
                button1.setBackground(context.getResources().getDrawable(R.drawable.button_background, context.getTheme()));
                button1.setTextColor(context.getResources().getColor(R.color.white));
            }
            // The listener receives the button, whose tag holds the UserTag, together with the
            // FeedItem, so one listener class serves both buttons.
            button1.setOnClickListener(new AdActionClickListener(this, button1, feedItem));
        }
    }

    /**
     * Declares no methods. Code that uses the listener casts it to FollowingFeedFragment, so any
     * other implementation would fail at those casts.
     */
    public interface ActionListener {
    }
}
