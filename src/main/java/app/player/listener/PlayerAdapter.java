/*
 * Drives a full-screen, vertically paged video feed in a RecyclerView. It inflates a sponsored
 * layout for view type 101 and a regular video layout for every other type, and each holder's
 * bindPosition fills its views from the item at that position and wires the click listeners. A
 * static currentPosition holds the id of the item that should play. The holder whose item matches
 * it, or the row at position 0 when it is empty, becomes the active holder and asks the host, cast
 * to LandingPage, to start playback. Share-sheet choices arrive in onOptionSelected and act on the
 * video field, and like and follow are sent as Volley POST requests.
 */
package app.player.listener;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.animation.ScaleToggle;
import app.analytics.WebEngageEvents;
import app.feed.FeedItem;
import app.feed.PositionProvider;
import app.feed.ShareBottomSheet;
import app.feed.UserTag;
import app.model.Sound;
import app.model.User2;
import app.model.Video;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.JarvisUtils;
import app.util.helpers.AppHelpers;
import app.widget.DoubleClickListener;

import com.google.android.exoplayer2.Player;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.landing.LandingPage;
import com.google.android.exoplayer2.ui.PlayerView;

import de.hdodenhof.circleimageview.CircleImageView;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import app.util.json.JsonUtils;

/**
 * Each row's view type comes from the item itself, and every holder clears its recycled views in
 * updateView before bindPosition fills them again.
 */
public class PlayerAdapter extends RecyclerView.Adapter implements ShareBottomSheet.OnShareOptionListener{
	/**
	 * Rows hold either Video or FeedItem objects. getItemViewType decides which holder binds a
	 * row, and that holder casts the item to its own model type.
	 */
	public final List<PositionProvider> items;
	/**
	 * This field is static, so every adapter instance shares one value, and the constructor and
	 * setCurrentPosition overwrite it. An empty string means the row at position 0 should play.
	 * VideoHolder calls isEmpty on it without a null check, so it must be non-null whenever video
	 * rows bind.
	 */
	public static String currentPosition;
	/**
	 * While this is null, binding never starts playback, the seek bar and single tap do nothing,
	 * and onOptionSelected ignores every choice.
	 */
	public PlayerHost host;
	/**
	 * Points at the holder whose video is playing. A bind at position 0 claims it only while it is
	 * still null, but a bind whose video id matches currentPosition always claims it.
	 */
	public VideoHolder activeHolder;
	public final Context context;
	/**
	 * Compared as a string with the author's userId to hide the follow controls on the user's own
	 * videos.
	 */
	public final String currentUserId;
	/**
	 * Read once in the constructor. Follows made later are not reflected here until a new adapter
	 * is built.
	 */
	public final ArrayList<String> followedUserIds;
	public final boolean darkMode;
    public boolean loggedIn;
    public String accessToken;
    public Activity activity;
    /**
     * The video the share sheet acts on. It must be assigned before the sheet reports a choice,
     * because onOptionSelected does nothing while it is null.
     */
    public Video video;
	/**
	 * These five overlay references stay null until a VideoHolder bind runs while resetPending is
	 * set and copies in that holder's views. showOverlays skips any that are still null.
	 */
	public LinearLayout shareLayout;
	public TextView captionView;
	public RelativeLayout userDetailsLayout;
	public LinearLayout bottomLayout;
	public RelativeLayout shareDetailsLayout;
	public SponsoredHolder activeSponsoredHolder;
	public boolean hideLink = false;
	/**
	 * A one-shot flag. The next VideoHolder bind clears it, hides that holder's overlays and hands
	 * their references to the adapter.
	 */
	public boolean resetPending;

	public PlayerAdapter(ArrayList<PositionProvider> items, Context context, String currentPosition,
                         boolean loggedIn, String accessToken) {
		this.items = items;
		this.context = context;
		this.currentUserId = JsonUtils.getUserId(context);
		this.followedUserIds = JsonUtils.getFollowedUserIds(context);
		this.loggedIn = loggedIn;
		this.accessToken = accessToken;
		this.resetPending = false;
		String followingList = (String) AppHelpers.readPaperValue(context, "like_user");
		if (followingList != null) {
			List<String> list = new ArrayList<>(Arrays.asList(followingList.split(",")));
		}
		String darkModeValue = Paper.book().read("dark_mode");
		// darkMode is true only when the stored value is exactly "yes", so null, empty or any
		// other value selects light mode. It is read once, so changing the setting needs a new
		// adapter to take effect.
		this.darkMode = darkModeValue != null && !darkModeValue.isEmpty() && darkModeValue.equals("yes");
		this.currentPosition = currentPosition;
	}

	/* Handles the option picked in the share sheet for the current video
	*  */
	@Override
	public void onOptionSelected(int id) {
		// Both the host and a selected video are required, otherwise the selection is dropped
		// silently. Option ids that match no case are ignored as well.
		if (host != null && video != null) {
			LandingPage landingPage = (LandingPage) host;
			// The branches that set shareTarget and packageName do so before calling
			// checkDownloadPermission(video), so that call already sees the current choice.
			switch (id) {
				case 5431:
					landingPage.shareOnWhatsapp(video, 5431);
					break;
				case 5432:
					landingPage.shareOnWhatsapp(video, 5432);
					break;
				case 5437:
					landingPage.shareTarget = 5437;
					landingPage.packageName = "com.twitter.android";
					landingPage.shareOnTimeline("twitter_share", video);
					landingPage.checkDownloadPermission(video);
					landingPage.updateCommentCount();
					break;
				case 5441:
					landingPage.shareOnTimeline("linkedin_share", video);
					JarvisUtils.getUserActions(landingPage).recordNamedEvent(video.id, "Shared_on_linkedin");
					// The shared link is built from the author id, the video id and thumbnailUrl.
					// The copy-link case builds the same format, so keep the two in step.
					String videoPlink = "https://www.clipsapp.example/video_bytes/" + video.author.userId + "/" + video.id + "/" + video.thumbnailUrl;
					JsonUtils.shareLinkToApp(videoPlink, landingPage, "com.linkedin.android");
					landingPage.updateCommentCount();
					break;
				case 5433:
					JarvisUtils.getUserActions(landingPage).recordNamedEvent(video.id, "Shared_on_instagram");
					landingPage.shareTarget = 5433;
					landingPage.packageName = "com.instagram.android";
					landingPage.checkDownloadPermission(video);
					landingPage.updateCommentCount();
					break;
				case 5434:
					JarvisUtils.getUserActions(landingPage).recordNamedEvent(video.id, "Shared_on_telegram");
					landingPage.shareTarget = 5434;
					landingPage.packageName = "org.telegram.messenger";
					landingPage.checkDownloadPermission(video);
					landingPage.updateCommentCount();
					break;
				case 5435:
					JarvisUtils.getUserActions(landingPage).recordNamedEvent(video.id, "Shared_on_instagram");
					landingPage.shareTarget = 5435;
					landingPage.packageName = "com.instagram.android";
					landingPage.checkDownloadPermission(video);
					landingPage.updateCommentCount();
					break;
				case 5436:
					JarvisUtils.getUserActions(landingPage).recordNamedEvent(video.id, "Shared_on_instagram");
					landingPage.shareTarget = 5436;
					landingPage.packageName = "com.instagram.android";
					landingPage.checkDownloadPermission(video);
					landingPage.updateCommentCount();
					break;
				case 5440:
					// This uses LandingPage's own loggedIn flag, not the loggedIn value passed to
					// this adapter.
					if (landingPage.loggedIn) {
						landingPage.showVideoOptions(video);
					} else {
						landingPage.requestLogin();
					}
					break;
				case 5439:
					landingPage.packageName = "none";
					landingPage.shareTarget = 5439;
					landingPage.shareOnTimeline("download", video);
					landingPage.checkDownloadPermission(video);
					landingPage.updateCommentCount();
					break;
				case 5438:
					JarvisUtils.getUserActions(landingPage).recordNamedEvent(video.id, "copied_on_clipboard");
					// Copies the same link format used for sharing to the system clipboard and
					// confirms it with a short toast.
					ClipboardManager clipboard = (ClipboardManager) landingPage.getSystemService(Context.CLIPBOARD_SERVICE);
					String videoPlayLink = "https://www.clipsapp.example/video_bytes/" + video.author.userId + "/" + video.id + "/" + video.thumbnailUrl;
					ClipData clip = ClipData.newPlainText("text", videoPlayLink);
					clipboard.setPrimaryClip(clip);
					Toast.makeText(landingPage, "Link Copied", Toast.LENGTH_SHORT).show();
					break;
			}
		}
	}

	/**
	 * Only the static id changes here, and nothing is rebound. The new value takes effect at the
	 * next bind whose item matches it.
	 */
	public void setCurrentPosition(String position) {
		currentPosition = position;
		timber.log.Timber.tag("PlayerAdapter").d("setCurrent_position: %s",
				currentPosition);
	}

	/**
	 * Makes the overlays visible again after a reset bind hid them. It only reaches the views of
	 * the holder that handled that reset.
	 */
	public void showOverlays() {
		if (userDetailsLayout != null) userDetailsLayout.setVisibility(View.VISIBLE);
		if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
		if (shareLayout != null) shareLayout.setVisibility(View.VISIBLE);
		if(captionView!=null)captionView.setVisibility(View.VISIBLE);
		if(shareDetailsLayout!=null)shareDetailsLayout.setVisibility(View.VISIBLE);
	}

	@Override public int getItemCount() {
		// A null list yields zero rows, so the RecyclerView binds nothing.
		return items != null ? items.size() : 0;
	}

	@Override public int getItemViewType(int position) {
		// The item's getPosition value becomes the view type, and 101 selects the sponsored
		// layout. A null item yields 0, which falls through to the video layout.
		if (items.get(position) != null) return items.get(position).getPosition();
		return 0;
	}

	/**
	 * Each holder type overrides bindPosition to fill its own views. The position is passed in so
	 * the holder can read items itself.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((BaseVideoViewHolder) holder).bindPosition(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Only view type 101 gets the sponsored layout. Every other value, including 0, gets the
		// full-screen video layout.
		if (viewType == 101) {
			// Inflate the sponsored video layout and return a SponsoredHolder instance
			View view = AppHelpers.inflateView(parent,
					R.layout.sponsored_video, parent, false);
			return new SponsoredHolder(view);
		} else {
			// Inflate the full-screen player layout and return a FullScreenHolder instance
			View view = LayoutInflater.from(context)
					.inflate(R.layout.fragment_full_screen_player, parent, false);
			return new VideoHolder(view);
		}
	}

	// Collects the #hashtags of a caption as a comma-separated list
	public String extractHashtags(String caption) {
		// Splits only on single spaces and keeps words that start with '#' and have at least one
		// more character. For example, "fun #dance # #a,#b" gives "dance,a,#b,". The lone "#" is
		// skipped, the comma-joined word stays whole, and every entry ends with a trailing comma.
		StringBuilder builder = new StringBuilder();
		for (String word : caption.split(" ")) {
			if (word.length() > 1 && word.charAt(0) == '#') {
				builder.append(word.substring(1));
				builder.append(",");
			}
		}
		return builder.toString();
	}

	/**
	 * Binds a regular Video row: counts, caption links, author badge, follow state and like state.
	 * It also sends like and follow requests and loads the avatar.
	 */
	public class VideoHolder extends BaseVideoViewHolder {
		public final PlayerAdapter adapter = PlayerAdapter.this;
		public PlayerView playerView;
		public ProgressBar progressBar;
		public TextView captionView;
		public ImageView playIcon;
		public Button seeMoreButton;
		public TextView userNameView;
		public ImageView userPicView;
		public ImageView expertBadge;
		public Button followButton;
		public Button unfollowButton;
		public ImageView backIcon;
		public Button upNextButton;
		public Button learnMoreButton;

		public ScaleToggle likeToggle;
		public ImageView likeIcon;
		public ImageView notLikeIcon;
		public LinearLayout likeLayout;
		public TextView viewCountView;
		public TextView likeCountView;
		public TextView commentCountView;
		public TextView shareCountView;
		public TextView downloadCountView;
		public SeekBar seekBar;
		public TextView durationView;
		public ImageView monetizeIcon;
		public ImageView videoImage;
		public LinearLayout fullScreenLayout;
		public ImageView shareIcon;
		public ImageView whatsappShareIcon;
		public ImageView reportIcon;
		public ImageView followIcon;
		public ImageView commentIcon;
		public TextView postingCommentView;
		public RelativeLayout recordOpinionLayout;
		public RelativeLayout recordOpinionGrowLayout;
		public RelativeLayout shareDetailsLayout;
		public RelativeLayout userDetailsLayout;
		public LinearLayout bottomLayout;
		public LinearLayout shareLayout;
		/**
		 * Set after the first double-tap like request so one bind sends at most one request.
		 * updateView clears it when the holder is reused.
		 */
		public boolean likeSent;
		/**
		 * trackFollow queues a request only while this is false. updateView resets it on each
		 * bind.
		 */
		public boolean followInFlight;
		public final TextView musicView;
		public final LinearLayout musicLayout;
		public String hashtags;
		public TextView trendHashtagsView ;
		public ImageView whatsappDownloadIcon;
		public ProgressBar loadingBar;

		public VideoHolder(View itemView) {
			super(itemView);
			this.captionView = itemView.findViewById(R.id.topic_title);
			this.viewCountView = itemView.findViewById(R.id.vb_tv_view_count);
			this.likeCountView = itemView.findViewById(R.id.tv_like_count);
			this.commentCountView = itemView.findViewById(R.id.tv_comment_count);
			this.monetizeIcon = itemView.findViewById(R.id.monetize);
			this.notLikeIcon = itemView.findViewById(R.id.iv_not_like);
			this.likeIcon = itemView.findViewById(R.id.iv_like);
			this.likeLayout = itemView.findViewById(R.id.like_ll);
			this.seeMoreButton = itemView.findViewById(R.id.see_more);
			this.shareDetailsLayout = itemView.findViewById(R.id.share_details_ll);
			this.reportIcon = itemView.findViewById(R.id.report_video);
			this.shareCountView = itemView.findViewById(R.id.tv_share_count);
			this.videoImage = itemView.findViewById(R.id.video_image);
			this.userDetailsLayout = itemView.findViewById(R.id.topic_and_user_details);
			this.bottomLayout = itemView.findViewById(R.id.bottom_ll);
			this.playIcon = itemView.findViewById(R.id.icon_player);
			this.userNameView = itemView.findViewById(R.id.tv_vb_user_name);
			this.userPicView = itemView.findViewById(R.id.iv_vb_user_pic);
			this.expertBadge = itemView.findViewById(R.id.is_expert_or_businness);
			this.followButton = itemView.findViewById(R.id.follow);
			this.unfollowButton = itemView.findViewById(R.id.un_follow);
			this.backIcon = itemView.findViewById(R.id.iv_back);
			this.upNextButton = itemView.findViewById(R.id.up_next);
			this.learnMoreButton = itemView.findViewById(R.id.learn_more);
			this.playerView = itemView.findViewById(R.id.simpleExoPlayer);
			this.playerView.setTag(itemView);
			this.progressBar = itemView.findViewById(R.id.progress_bar);
			this.seekBar = itemView.findViewById(R.id.progress_video);
			this.durationView = itemView.findViewById(R.id.tv_duration);
			this.fullScreenLayout = itemView.findViewById(R.id.full_screen_view);
			this.shareIcon = itemView.findViewById(R.id.iv_share);
			this.whatsappShareIcon = itemView.findViewById(R.id.iv_whatsapp_share);
			this.followIcon = itemView.findViewById(R.id.follow_2);
			this.commentIcon = itemView.findViewById(R.id.comment);
			this.downloadCountView = itemView.findViewById(R.id.tv_download_count);
			this.postingCommentView = itemView.findViewById(R.id.tv_posting_comment);
			// The posting-comment label starts hidden in every newly created holder.
			this.postingCommentView.setVisibility(View.INVISIBLE);
			ImageView cancelCommentPost = itemView.findViewById(R.id.iv_close_selected_comment);
			Button deletePostById = itemView.findViewById(R.id.iv_delete_comment);
			Button editPostById = itemView.findViewById(R.id.iv_edit_comment);
			TextView textView = itemView.findViewById(R.id.be_the_first_to_comment);
			TextView textView1 = itemView.findViewById(R.id.comment_text);
			ProgressBar progressBar = itemView.findViewById(R.id.progress);
			trendHashtagsView = itemView.findViewById(R.id.tv_trend_hashtags);
			LinearLayout trendHashtagsList = itemView.findViewById(R.id.ll_trending_hashtags_list);
			recordOpinionLayout = itemView.findViewById(R.id.rl_record_your_opinion);
			recordOpinionGrowLayout = itemView.findViewById(R.id.rl_record_your_opinion_grow);
			shareLayout = itemView.findViewById(R.id.share_ll);
			whatsappDownloadIcon = itemView.findViewById(R.id.iv_whatsapp_download);
			loadingBar = itemView.findViewById(R.id.progress_bar_loading);
			musicLayout = itemView.findViewById(R.id.ll_music);
			musicView = itemView.findViewById(R.id.tv_music);
		}

		@Override
		public void bindPosition(int pos) {
			position = pos;
			// updateView runs first so that leftovers from the holder's previous video, such as
			// listeners, follow state and text, are cleared before the new values are set.
			updateView();
			// The item must be a Video here. Only non-101 view types reach this holder.
			Video video = (Video) items.get(pos);
			Sound sound = video.sound;
			timber.log.Timber.tag("PlayerAdapter").d("onBind: %s",
					pos);
			timber.log.Timber.tag("PlayerAdapter").d("onBind: %s || %s || %s || %s",
					video.status, video.avatarUrl, video.verified, video.id);

			// This rule starts the first video of a fresh feed. With currentPosition "" and no
			// active holder, binding row 0 plays it, while binding row 1 plays nothing until
			// currentPosition names its id.
			if (PlayerAdapter.currentPosition.isEmpty() && pos == 0 && activeHolder == null) {
				activeHolder = this;
				if (host != null) {
					/*
						webengage
					*/
					WebEngageEvents webEngageEvents = new WebEngageEvents();
					webEngageEvents.logVideoPlayed(video);
					try {
						if (!video.verified) {
							// avatarUrl is parsed as a long. A value that is not numeric is caught
							// and only logged, as in the matching branch below.
							new WebEngageEvents().logBrandPartnerEvent("played", Long.parseLong(video.avatarUrl), "video");
						}
					} catch (Exception ex) {
						timber.log.Timber.tag("PlayerAdapter").e("log event %s", ex.toString());
					}
					((LandingPage) host).playVideo();
				}
			} else if (PlayerAdapter.currentPosition.equals(video.id)) {
				// A holder whose video id matches currentPosition takes over activeHolder even if
				// another holder already holds it.
				activeHolder = this;
				if (host != null) {
					/*
						webengage
					*/
					WebEngageEvents webEngageEvents = new WebEngageEvents();
					webEngageEvents.logVideoPlayed(video);
					try {
						if (!video.verified) {
							new WebEngageEvents().logBrandPartnerEvent("played", Long.parseLong(video.avatarUrl), "video");
						}
					} catch (Exception ex) {
						timber.log.Timber.tag("PlayerAdapter").e("log event %s", ex.toString());
					}
					((LandingPage) host).playVideo();
				}
			}
			// A video without a sound hides the music strip. Otherwise the strip shows the sound
			// caption, " - " and the title, and setSelected lets the view mark itself as selected.
			if (sound != null) {
				musicLayout.setVisibility(View.VISIBLE);
				musicView.setSelected(true);
				StringBuilder caption = new StringBuilder();
				caption.append(sound.getCaption());
				caption.append(" - ");
				AppHelpers.setTextFromBuilder(caption, sound.title, musicView);
				musicLayout.setOnClickListener(new MusicClickListener(this, sound));
			} else {
				musicLayout.setVisibility(View.INVISIBLE);
			}
			try {
				// Only the first bind after a reset consumes the flag. The adapter's overlay
				// fields then point to this holder's views, which are hidden here and brought back
				// by showOverlays.
				if (resetPending) {
					resetPending = false;
					PlayerAdapter.this.userDetailsLayout = this.userDetailsLayout;
					PlayerAdapter.this.bottomLayout = this.bottomLayout;
					PlayerAdapter.this.captionView = this.captionView;
					PlayerAdapter.this.shareDetailsLayout = this.shareDetailsLayout;
					PlayerAdapter.this.shareLayout = this.shareLayout;
					shareLayout.setVisibility(View.GONE);
					captionView.setVisibility(View.GONE);
					bottomLayout.setVisibility(View.GONE);
					shareDetailsLayout.setVisibility(View.GONE);
					userDetailsLayout.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// Load the video thumbnail
			try {
				// The image shown under the player is loaded from video.createdAt. A load that
				// throws is only printed, so the placeholder state from updateView remains.
				com.bumptech.glide.Glide.with(context).load(video.createdAt).into(videoImage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			User2 userInfo = video.author;
			// Strip anchor tags from the caption
			String caption = video.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1");
			// The 80-character limit applies to the caption after anchor tags are stripped. A
			// 100-character caption shows its first 80 characters plus "... More", 88 in all.
			// Mentions are then linked by searching the raw caption's anchor texts.
			if (caption.length() > 80) {
				String firstPart = caption.substring(0, 80);
				caption = firstPart + "... More";
				captionView.setText(caption);
				AppUtils.linkifyText(captionView, "... More", new ExpandCaptionListener(this, video), context);
				linkMentions(video.caption);
			} else {
				// In a short caption each anchor's inner text is linked as a hashtag. In a long
				// one it is linked as a user mention through linkMentions.
				captionView.setText(caption);
				String regex = "<a[^>]*>(.*?)</a>";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(video.caption);
				while (matcher.find()) {
					String hashtagTag = matcher.group(1);
					AppUtils.linkifyText(captionView, hashtagTag, new HashtagClickListener(this, hashtagTag), context);
				}
			}
			Typeface tf_mb = androidx.core.content.res.ResourcesCompat.getFont(context, R.font.proxima_nova_bold);
			trendHashtagsView.setTypeface(tf_mb);
			try {
				// The tag list is built from the stripped caption, so anchor text such as "#tag"
				// is counted too. A failure leaves hashtags as it was from the previous bind.
				hashtags = extractHashtags(video.caption.replaceAll("<a[^>]*>(.*?)</a>", "$1"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			viewCountView.setText(video.viewCount);
			timber.log.Timber.tag("PlayerAdapter").i("likes count 1 = %s",
					video.likeCount);
			likeCountView.setText(video.likeCount);
			// The comment count view shows video.duration, and the next two views show video.mood
			// and video.shareCount. Keep these pairings if the model fields are renamed.
			commentCountView.setText(video.duration);
			try {
				downloadCountView.setText(video.mood);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				shareCountView.setText(video.shareCount);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			// Liked or not liked
			video.liked = FeedJsonParser.isTopicLiked(context, video.id);
			if (video.liked) {
				likeIcon.setVisibility(View.VISIBLE);
				notLikeIcon.setVisibility(View.GONE);
			} else {
				likeIcon.setVisibility(View.GONE);
				notLikeIcon.setVisibility(View.VISIBLE);
			}
			// Toggles for LikeIcon and NotLikeIcon
			likeToggle = new ScaleToggle(notLikeIcon,
					likeIcon);
			// Adding click listeners
			likeLayout.setOnClickListener(new VideoClickListener2(this, video));
			// Load the avatar
			if (!userInfo.profilePic.isEmpty()) {
				loadAvatar(userPicView, true, userInfo.profilePic);
			}
			userPicView.setOnClickListener(new UserProfileClickListener(this, userInfo));
			AppHelpers.setTextFromBuilder(AppHelpers.newBuilderWith("@"),
					userInfo.username, userNameView);
			userNameView.setOnClickListener(new VideoProfileClickListener(this, video));
			// Setting expert icon
			if (userInfo.business) {
				// Badges take priority in this order: business, then superStar, then expert. A
				// user with none of these flags gets no badge.
				expertBadge.setImageResource(R.drawable.bluetick_16dp);
				expertBadge.setVisibility(View.VISIBLE);
			} else if (userInfo.superStar) {
				expertBadge.setImageResource(R.drawable.super_star_16dp);
				expertBadge.setVisibility(View.VISIBLE);
			} else if (userInfo.expert) {
				expertBadge.setImageResource(R.drawable.redtick_16dp);
				expertBadge.setVisibility(View.VISIBLE);
			} else {
				expertBadge.setVisibility(View.GONE);
			}
			// A match swaps follow for unfollow and marks the author as followed. The loop does
			// not break, so a duplicated id just repeats the same work.
			for (String followedId : followedUserIds) {
				if (("" + userInfo.userId).equals(followedId)) {
					followButton.setVisibility(View.GONE);
					unfollowButton.setVisibility(View.VISIBLE);
					userInfo.following = true;
				}
			}
			try {
				// This runs after the followed-id loop, so on the user's own video both buttons
				// end up hidden whatever the loop set.
				if (currentUserId != null && currentUserId.equals("" + userInfo.userId)) {
					followButton.setVisibility(View.GONE);
					unfollowButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The follow listeners get the row position rather than the video, so they read the
			// item again from items.
			followButton.setOnClickListener(new FollowClickListener(this, pos));
			unfollowButton.setOnClickListener(new RetryClickListener(this, pos));
			backIcon.setOnClickListener(new BackClickListener(this));
			shareIcon.setOnClickListener(new ShareClickListener(this, video));
			// whatsapp download icon animation
			Animation growAnimation = AnimationUtils.loadAnimation(context, R.anim.grow_hash);
			// The icon pulses endlessly, growing and shrinking, and the animation restarts on
			// every bind.
			growAnimation.setRepeatCount(Animation.INFINITE);
			growAnimation.setRepeatMode(Animation.REVERSE);
			whatsappDownloadIcon.startAnimation(growAnimation);
			whatsappDownloadIcon.setOnClickListener(new WhatsAppShareListener(this, video));
			whatsappShareIcon.setOnClickListener(new DownloadClickListener(this, video));
			upNextButton.setOnClickListener(new PageClickListener(this, pos));
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// The fromUser check keeps progress set by code from triggering a seek. A drag
					// seeks the host's player, within its current window, to the seek bar's
					// progress value.
					if (host != null && pos != -1 && fromUser) {
						LandingPage landingPage = (LandingPage) host;
						Player player = landingPage.player;
						if (player != null) {
							player.seekTo(player.getCurrentWindowIndex(), progress);
						}
					}
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}
			});
			reportIcon.setOnClickListener(new ItemClickListener(this, video));
			commentIcon.setOnClickListener(new VideoClickListener(this, video));
			/*
				this adds double tap to like video
			*/
			fullScreenLayout.setOnClickListener(new DoubleClickListener() {
				@Override
				public void onDoubleClick(View view) {
					// Double tap only likes and never unlikes. The count is raised and shown
					// locally before the request goes out, and the request is sent once per bind.
					if (!video.liked) {
						video.liked = true;
						likeToggle.toggle();
						video.adjustLikeCount(true);
						timber.log.Timber.tag("PlayerAdapter").i("likes count 4 = %s",
								video.likeCount);
						likeCountView.setText(video.likeCount);
						if (!likeSent) {
							likeVideo(video);
							likeSent = true;
						}
					}

				}

				@Override
				public void onSingleClick(View view) {
					// Single tap flips playWhenReady, then sets the play icon on the adapter's
					// activeHolder, not necessarily this holder, based on isPlaying() as read
					// after the flip.
					if (host != null) {
						LandingPage landingPage = (LandingPage) host;
						Player player = landingPage.player;
						if (player != null) {
							player.setPlayWhenReady(!landingPage.isPlaying());
							if (landingPage.isPlaying()) {
								landingPage.adapter.activeHolder.playIcon.setVisibility(View.GONE);
							} else {
								landingPage.adapter.activeHolder.playIcon.setVisibility(View.VISIBLE);
							}
						}
					}
				}


			});
			recordOpinionLayout.setOnClickListener(new UploadClickListener(this));
			// hide the follow icon for the own profile and for followed users
			if (currentUserId.equals(userInfo.userId + "")) {
				followIcon.setVisibility(View.GONE);
			} else {
				if (followedUserIds.contains("" + userInfo.userId)) {
					followIcon.setVisibility(View.GONE);
				} else {
					followIcon.setVisibility(View.VISIBLE);
				}
			}
			followIcon.setOnClickListener(new PlayerToggleListener(this));
			// The learn-more button appears only for unverified videos that have an avatarUrl.
			// That is the same condition under which a brand-partner event is logged on play.
			if (!video.verified && video.avatarUrl != null) {
				learnMoreButton.setVisibility(View.VISIBLE);
				learnMoreButton.setOnClickListener(new BrandClickListener(this, video));
			} else {
				learnMoreButton.setVisibility(View.GONE);
			}
		}

		@Override
		public void updateView() {
			// Clears every field a previous bind may have set, including texts, visibility,
			// listeners and in-flight flags, so a recycled holder never shows another video's
			// state.
			durationView.setText("");
			viewCountView.setText("");
			likeCountView.setText("");
			commentCountView.setText("");
			downloadCountView.setText("");
			shareCountView.setText("");
			shareLayout.setVisibility(View.VISIBLE);
			bottomLayout.setVisibility(View.VISIBLE);
			userDetailsLayout.setVisibility(View.VISIBLE);
			monetizeIcon.setVisibility(View.GONE);
			followButton.setVisibility(View.VISIBLE);
			unfollowButton.setVisibility(View.GONE);
			seeMoreButton.setVisibility(View.GONE);
			expertBadge.setVisibility(View.GONE);
			recordOpinionLayout.setVisibility(View.GONE);
			recordOpinionGrowLayout.setVisibility(View.GONE);
			userPicView.setImageResource(R.drawable.ic_profile_red);
			userNameView.setOnClickListener(null);
			userPicView.setOnClickListener(null);
			followButton.setOnClickListener(null);
			unfollowButton.setOnClickListener(null);
			likeLayout.setOnClickListener(null);
			seeMoreButton.setOnClickListener(null);
			musicView.setText("");
			musicLayout.setVisibility(View.INVISIBLE);
			followInFlight = false;
			likeSent = false;
			progressBar.setVisibility(View.VISIBLE);
			followIcon.setVisibility(View.GONE);
			loadingBar.setVisibility(View.VISIBLE);
			videoImage.setVisibility(View.VISIBLE);
			seekBar.setEnabled(false);
			// Light mode only sets the unfollow button and player colours. The up-next button and
			// the two gradient backgrounds keep whatever they had before.
			if (darkMode) {
				unfollowButton.setBackgroundResource(R.drawable.border_curved_white_outline);
				upNextButton.setBackgroundResource(R.drawable.border_curved_white_outline);
				userDetailsLayout.setBackgroundResource(R.drawable.gradient_top_to_down);
				bottomLayout.setBackgroundResource(R.drawable.gradient_shadow_down_to_up);
				playerView.setShutterBackgroundColor(Color.parseColor("#000000"));
				playerView.setBackgroundColor(Color.parseColor("#000000"));
			} else {
				unfollowButton.setBackgroundResource(R.drawable.border_curved_black_outline);
				playerView.setShutterBackgroundColor(Color.parseColor("#ffffff"));
				playerView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
		}

		/**
		 * Builds the follow request on every call but queues it only when no follow is in flight,
		 * using a new RequestQueue each time. The bearer token is read when the headers are built,
		 * and no Authorization header is sent while it is missing or empty.
		 */
		public final void trackFollow(int pos) {
			Video video = (Video) items.get(pos);
			new WebEngageEvents().logUserFollowed(video.author);
			RequestQueue queue = Volley.newRequestQueue(context);
			String url = "https://www.clipsapp.example/api/v1/follow_user/";
			Request<String> request = new StringRequest(Request.Method.POST, url,
					new LikeResponseListener(this, video), new LikeErrorListener(this, video)
			) {
				@Override public Map<String, String> getHeaders() {
					String token = Paper.book().read("access_token");
					HashMap<String, String> headers = new HashMap<String, String>();
					if (token != null && !token.isEmpty()) {
						AppHelpers.putConcatenated("Bearer ", token, headers, "Authorization");
					}
					return headers;
				}

				@Override public Map<String, String> getParams() {
					HashMap<String, String> params = new HashMap<>();
					params.put("user_following_id", "" + video.author.userId);
					return params;
				}
			};
			if (!followInFlight) {
				followInFlight = true;
				try {
					// A 10-second timeout with zero retries, so the 2.0 backoff multiplier never
					// applies.
					request.setRetryPolicy(new DefaultRetryPolicy(10000, 0,
							2.0F)
					);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				queue.add(request);
			}
		}

		/**
		 * The liked analytics event is logged only when video.liked is true. The like request is
		 * sent either way, with headers from JsonUtils and topic_id set to the video id.
		 */
		public final void likeVideo(Video video) {
			if (video.liked) {
				WebEngageEvents webEngageEvents = new WebEngageEvents();
				webEngageEvents.logVideoLiked(video);
			}
			try {
				RequestQueue queue = Volley.newRequestQueue(context);
				String url = "https://www.clipsapp.example/api/v1/like/";
				Request<String> request = new StringRequest(Request.Method.POST, url,
						new ShareResponseListener(this, video),
						new FollowErrorListener(this)) {
					@Override
					public Map<String, String> getHeaders() {
						return JsonUtils.getHeaders(context);
					}

					@Override
					public Map<String, String> getParams() {
						HashMap<String, String> params = new HashMap<>();
						params.put("topic_id", video.id);
						return params;
					}
				};
				try {
					request.setRetryPolicy(new DefaultRetryPolicy(10000, 0, 2.0F));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				queue.add(request);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * With resize on, a known storage prefix is swapped for a resized 50x50 media prefix. A
		 * URL matching neither prefix passes through unchanged. Exceptions are printed and leave
		 * the current image in place.
		 */
		public final void loadAvatar(ImageView imageView, boolean resize, String url) {
			try {
				if (resize) {
					String redirectionUrl;
					if (url.contains("s3.amazonaws.com/clipsapp-prod")) {
						redirectionUrl = url.replace("https://s3.amazonaws.com/clipsapp-prod",
								"http://clipsapp-prod.media.example/50x50");
					} else {
						redirectionUrl = url.replace("https://in-clipsapp.storage.example",
								"http://in-clipsapp.media.example/50x50");
					}
					timber.log.Timber.tag("PlayerAdapter").d("Fromurl %s", url);
					timber.log.Timber.tag("PlayerAdapter").d("Tourl %s", redirectionUrl);
					com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(redirectionUrl).timeout(60_000);
					// On failure a ImageLoadRunnable is posted 1000 ms later with the original
					// URL. Both callbacks return false, so Glide's own failure and success
					// handling still runs on the target.
					request.listener(new ImageLoader() {
								@Override
								public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model,
												 com.bumptech.glide.request.target.Target target,
												 boolean isFirstResource) {
									Handler handler = new Handler();
									// retry loading the original avatar after a failure
									handler.postDelayed(new ImageLoadRunnable(this, imageView, url), 1000L);
									return false;
								}

								@Override
								public boolean onResourceReady(Object resource, Object model,
												 com.bumptech.glide.request.target.Target target,
												 com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
									return false;
								}
							}).into(imageView);
				} else {
					com.bumptech.glide.RequestBuilder request = (com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asDrawable().load(url).timeout(60_000);
					request.into(imageView);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Glide listener of loadAvatar; a failed load is retried through ImageLoadRunnable.
		 */
		public abstract class ImageLoader implements com.bumptech.glide.request.RequestListener {
			/**
			 * Lets the anonymous Glide listeners reach the enclosing VideoHolder.
			 */
			public final VideoHolder holder = VideoHolder.this;
		}

		public final void linkMentions(String caption) {
			String regex = "<a[^>]*>(.*?)</a>";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(caption);
			while (matcher.find()) {
				String mention = matcher.group(1);
				AppUtils.linkifyText(captionView, mention, new UserMentionClickListener(this, mention), context);
			}
		}

		/**
		 * Collapses an expanded caption back to 80 characters plus "... More". The stripped
		 * caption must be at least 80 characters long, or substring throws.
		 */
		public final void showCollapsedCaption(String caption) {
			String caption1 = caption.replaceAll("<a[^>]*>(.*?)</a>", "$1");
			caption1 = caption1.substring(0, 80);
			captionView.setText(caption1 + "... More");
			linkMentions(caption);
			AppUtils.linkifyText(captionView, "... More", new CaptionExpandListener(this, caption), context);
		}
	}

	/**
	 * Binds a sponsored FeedItem row: brand name, images and up to two action buttons. It can also
	 * start playback and log a brand-partner event.
	 */
	public class SponsoredHolder extends BaseVideoViewHolder {
		public final PlayerAdapter adapter = PlayerAdapter.this;
		public PlayerView playerView;
		public ProgressBar progressBar;
		public ImageView videoImage;
		public CircleImageView profileImage;
		public Button firstButton;
		public Button secondButton;
		public TextView durationView;
		public TextView brandNameView;

		public SponsoredHolder(View itemView) {
			super(itemView);
			this.playerView = itemView.findViewById(R.id.simpleExoPlayer);
			this.playerView.setTag(itemView);
			this.progressBar = itemView.findViewById(R.id.progress_bar);
			this.brandNameView = itemView.findViewById(R.id.tv_brand_name);
			this.videoImage = itemView.findViewById(R.id.video_image);
			this.profileImage = itemView.findViewById(R.id.iv_profile);
			this.durationView = itemView.findViewById(R.id.tv_duration);
			this.firstButton = itemView.findViewById(R.id.btn_1);
			this.secondButton = itemView.findViewById(R.id.btn_2);
		}

		@Override public void bindPosition(int pos) {
			position = pos;
			updateView();
			// The item must be a FeedItem here. Only view type 101 reaches this holder.
			FeedItem feedItem = (FeedItem) items.get(pos);
			// Unlike the video holder, this check tolerates a null currentPosition and compares
			// case-insensitively with the item's id.
			if (PlayerAdapter.currentPosition != null &&
					PlayerAdapter.currentPosition.equalsIgnoreCase(feedItem.id.toString())) {
				// activeSponsoredHolder is claimed only when a host exists, and the "played" event
				// is logged before playback starts.
				if (host != null) {
					activeSponsoredHolder = this;
					timber.log.Timber.tag("PlayerAdapter").i("onBind %s",
							feedItem.imageUrl);
					trackBrandPartner(feedItem, "played");
					((LandingPage) host).playVideo();
				}
			}
			try {
				// The large image is loaded from feedItem.link and the round profile image from
				// feedItem.body.
				com.bumptech.glide.Glide.with(context).load(feedItem.link).into(videoImage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				com.bumptech.glide.Glide.with(context).load(feedItem.body).into(profileImage);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			brandNameView.setText(feedItem.title);
			// tags must be non-null here. Only the first two tags become buttons, and any further
			// tags are ignored.
			List<UserTag> buttons = feedItem.tags;
			if (buttons.size() > 0) {
				UserTag button = buttons.get(0);
				bindActionButton(feedItem, firstButton, button);
			}
			if (buttons.size() > 1) {
				UserTag button = buttons.get(1);
				bindActionButton(feedItem, secondButton, button);
			}
		}

		@Override
		public void updateView() {
			// Resets the player colours and the texts, and hides both action buttons, so a
			// sponsored row without tags shows none.
			if (darkMode) {
				playerView.setShutterBackgroundColor(Color.parseColor("#000000"));
				playerView.setBackgroundColor(Color.parseColor("#000000"));
			} else {
				playerView.setShutterBackgroundColor(Color.parseColor("#ffffff"));
				playerView.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			brandNameView.setText("");
			durationView.setText("");
			videoImage.setVisibility(View.VISIBLE);
			firstButton.setVisibility(View.GONE);
			secondButton.setVisibility(View.GONE);
		}

		/**
		 * Finds the first tag whose username is "brand_partner" and logs the event with that tag's
		 * name parsed as a long id. A non-numeric name is only logged, and the loop stops after
		 * the first match either way.
		 */
		public final void trackBrandPartner(FeedItem item, String event) {
			if (item.tags != null) {
				for (int i = 0; i < item.tags.size(); i++) {
					if (item.tags.get(i).username.equals("brand_partner")) {
						String userId = item.tags.get(i).name;
						try {
							new WebEngageEvents().logBrandPartnerEvent(event, Long.parseLong(userId), "ad");
						} catch (Exception ex) {
							timber.log.Timber.tag("PlayerAdapter").e("brand partner %s",
									ex.toString());
						}
						break;
					}
				}
			}
		}

		// Common method to bind action buttons
		public final void bindActionButton(FeedItem item, Button button, UserTag buttonContent) {
			// The tag is stored on the button so the click handler can read which action it
			// represents.
			button.setVisibility(View.VISIBLE);
			button.setTag(buttonContent);
			// An id of 0 enables the button and shows the tag's picture text. Any other id
			// disables it and leaves the text as it was.
			if (buttonContent.id.longValue() == 0) {
				button.setText(buttonContent.picture);
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}
			// A "skip" tag gets the secondary background and grey text. Every other tag gets the
			// primary background and white text.
			if (buttonContent.username.equals("skip")) {
				AppHelpers.setButtonBackground(context, context.getResources(), R.drawable.button_background2, button);
				button.setTextColor(androidx.core.content.res.ResourcesCompat.getColor((context.getResources()), R.color
						.grey_text, context.getTheme()));
			} else {
				AppHelpers.setButtonBackground(context, context.getResources(), R.drawable.button_background, button);
				button.setTextColor(androidx.core.content.res.ResourcesCompat.getColor(context.getResources(), R.color.white,
						context.getTheme()));
			}
			button.setOnClickListener(new AdClickListener(this, button, item));
		}
	}

	/**
	 * Holds no methods. The holders cast the host to LandingPage to reach the player and the share
	 * actions.
	 */
	public interface PlayerHost {

	}

	}
