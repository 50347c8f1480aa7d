/*
 * Turns app objects such as videos, users, live sessions, event listings, recharges and coupons
 * into property maps and sends them as named WebEngage analytics events. It also pushes the
 * signed-in user's account data into WebEngage as user attributes and a standard profile. The
 * constructor fetches the analytics tracker once. Each log method then builds a fresh map,
 * sometimes through the shared builders buildVideoProperties or buildListingProperties, and calls
 * track with a fixed event name. Every log method wraps its work in a catch-all that only writes a
 * Timber info line, so a bad argument or tracker error drops that one event and never reaches the
 * caller.
 */
package app.analytics;

import app.event.GetEventsResponse;
import app.event.SlotTime;
import app.live.gifts.response.Gift;
import app.live.gifts.response.GetLiveEventResponse;
import app.model.User2;
import app.model.Video;
import app.util.FeedJsonParser;

import com.webengage.sdk.android.Analytics;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.UserProfile;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.utils.Gender;

import io.paperdb.Paper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import app.util.json.JsonUtils;

public class WebEngageEvents {

    /**
     * Timber tag used by every diagnostic line this class writes, including the messages for
     * swallowed exceptions.
     */
    public static final String TAG = "a";
    /**
     * Tracker that every track call in this class goes through; it is public and not final, so
     * code outside the class can replace it.
     */
    public Analytics analytics;

    public WebEngageEvents() {
        // Looked up once here and reused by all log methods rather than fetched for each event.
        analytics = WebEngage.get().analytics();
    }

    /**
     * Converts a display count into a number. Text containing K drops its last character and is
     * multiplied by 1000, text containing M is multiplied by 1000000, and anything else is parsed
     * directly. Example: "1.5K" becomes "1.5" and then 1500, while "12.9" becomes 12 because the
     * cast truncates. Null input returns 0, and any parse failure also returns 0 after an info
     * log.
     */
    public final long parseLongFormatCount(final String count) {
        long getLong = 0L;
        try {
            if (count != null) {
                if (count.contains("K")) {
                    // Only the final character is cut, so a K that is not last leaves a
                    // non-numeric remainder. For example, "1K5" becomes "1K", which throws, and
                    // the result is 0.
                    getLong = (long) (Double.parseDouble(count.substring(0, count.length() - 1).trim()) * 1000.0);
                } else if (count.contains("M")) {
                    // K is tested first, so a string holding both letters is scaled by 1000.
                    getLong = (long) (Double.parseDouble(count.substring(0, count.length() - 1).trim()) * 1000000.0);
                } else {
                    getLong = (long)Double.parseDouble(count);
                }
            }
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("getLongFormatCount %s", exception.toString());
        }
        return getLong;
    }

    /**
     * Base map for the event-listing log methods: id, price, creator, and the start and end times
     * of the first slot the iterator yields. The slot keys are skipped only when slots is null. An
     * empty collection makes next() throw NoSuchElementException, which reaches the calling log
     * method's catch, so that event is not sent.
     */
    public final Map<String, Object> buildListingProperties(final GetEventsResponse event) {
        Map<String, Object> prop = new HashMap<>();
        prop.put("Id", event.getId());
        prop.put("Price", event.getPrice());
        if (event.getSlots()!=null) {
            // A new iterator is created for each key, so both times come from the same first slot.
            prop.put("Slots start date", event.getSlots().iterator().next().getStart_time());
            prop.put("Slots end date", event.getSlots().iterator().next().getEnd_time());
        }
        prop.put("Creator Id", event.getCreator_id());
        return prop;
    }

    /**
     * Maps the flags to a label with fixed precedence: business beats superstar, which beats
     * expert. For example, a user flagged both superstar and expert is reported as "Superstar",
     * and a user with no flag set is "General". logUserAttributes repeats this ladder for the JSON
     * flags.
     */
    public final Object getUserType(final User2 user) {
        if(user.business) {
            return "Business";
        } else if (user.superStar) {
            return "Superstar";
        } else if (user.expert) {
            return "Popular";
        } else {
            return "General";
        }
    }

    /* properties common to all video events */
    public final Map<String, Object> buildVideoProperties(final Video video) {
        // Used by the liked, played and commented events, which add at most one key before
        // tracking.
        Map<String, Object> prop = new HashMap<>();
        // A null author fails here, so no map is returned and the calling log method drops its
        // event.
        prop.put("Username", video.author.username);
        prop.put("Name", video.author.getDisplayName());
        prop.put("User Id", video.author.userId);
        prop.put("Likes", video.likeCount);
        prop.put("Shares", video.shareCount);
        prop.put("Comments", video.duration);
        prop.put("WhatsApp Share", video.mood);

        // Each count is sent twice: once as the text held on the video and once as a number. For
        // example, "2.3K" gives "Likes"="2.3K" and "Likes Num"=2300, and unparseable or null text
        // becomes 0 without failing the event.
        prop.put("Likes Num", parseLongFormatCount(video.likeCount));
        prop.put("Shares Num", parseLongFormatCount(video.shareCount));
        prop.put("Comments Num", parseLongFormatCount(video.duration));
        prop.put("WhatsApp Share Num", parseLongFormatCount(video.mood));

        prop.put("User Type", getUserType(video.author));
        prop.put("Language", video.shareUrl);
        prop.put("Video Link", video.status);
        prop.put("Video Id", video.id);
        return prop;
    }

    /**
     * The play time key is included only when playTime is non-empty. A null playTime throws on
     * isEmpty, and the catch then drops the event.
     */
    public void logAdStopVideoEvent(final String action, final long adId,
                                    final String playTime) {
        try{
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Action", action);
            prop.put("Ad Id", adId);
            if (!playTime.isEmpty()) {
                prop.put("Play time", playTime);
            }
             analytics.track("Ad Stop Video", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logAdEvent %s", exception.toString());
        }
    }

    /**
     * Records one brand partner action with its id and landing source; all three arguments go into
     * the map unchanged.
     */
    public void logBrandPartnerEvent(final String action, final long brandPartnerId,
                                     final String landingSource) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Action", action);
            prop.put("Brand Partner Id", brandPartnerId);
            prop.put("Landing Source", landingSource);
            analytics.track("Brand Partner", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logBrandPartnerEvent %s", exception.toString());
        }
    }

    /**
     * The Invalid key is written only for failed submissions, so a valid form sends just Form
     * Valid=true and the invalid argument is ignored.
     */
    public void logCreateEventSubmit(final boolean formValid, final String invalid) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Form Valid", formValid);
            if (!formValid) {
                prop.put("Invalid", invalid);
            }
            analytics.track("Event Submit", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logCreateEventSubmitClicked %s", exception.toString());
        }
    }

    /**
     * Records a moderation action from a live session; each of the four ban switches becomes its
     * own boolean property, alongside reason, reporter and source.
     */
    public void logLiveBanUser(final String userID,
                               final boolean endCurrentLive,
                               final boolean banGoLiveComment,
                               final boolean banUser,
                               final boolean banCreateLive,
                               final String reason,
                               final String reportedBy,
                               final String source) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("User Id", userID);
            prop.put("End Current Live", endCurrentLive);
            prop.put("Ban GoLive Comment", banGoLiveComment);
            prop.put("Ban User", banUser);
            prop.put("Ban Create Live", banCreateLive);
            prop.put("Ended Reason", reason);
            prop.put("Reported By", reportedBy);
            prop.put("Source", source);

            analytics.track("GoLive Ban User", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logLiveBanUser %s", exception.toString());
        }
    }

    /**
     * Records a gift sent in a live session. Host Id is omitted when the session has no creator,
     * while a null event or gift throws on field access and the event is dropped. Spent diamonds
     * and earned beans go in as longs, whereas the gift's price goes in as its string form.
     */
    public void logLiveGiftsGiven(final GetLiveEventResponse event, final String senderId,
                                  final Gift gift, final long spent, final long earned) {
        try{
            HashMap<String, Object> prop = new HashMap<>();
            if (event.creator != null) {
                prop.put("Host Id", event.creator.id);
            }
            prop.put("Session Id", event.id);
            prop.put("Sender Id", senderId);
            prop.put("Gift Name", gift.gift);
            prop.put("Gift Price Diamonds", gift.diamondsRequiredInString);
            prop.put("Diamonds Used", spent);//long
            prop.put("Beans Received", earned);//long
            analytics.track("Golive Gifts Given", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logLiveGiftsGiven %s", exception.toString());
        }
    }

    /**
     * Records a viewer joining a live session; a null isRestricted is reported as false, so the
     * property is always a boolean.
     */
    public void logLiveJoined(final GetLiveEventResponse event,
                              final String participantId,
                              final String source, final Boolean isRestricted) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            if (event.creator != null) {
                prop.put("Host Id", event.creator.id);
            }
            prop.put("Session Id", event.id);
            prop.put("Participant Id", participantId);
            prop.put("Source", source);
            prop.put("Is Restricted", isRestricted == null ? Boolean.FALSE : isRestricted);
            analytics.track("Golive Joined", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logLiveJoined %s", exception.toString());
        }
    }

    /**
     * Uses the same host and session keys as the other live events, plus who shared and the medium
     * used.
     */
    public void logLiveShared(final GetLiveEventResponse event, final String sharedBy, final String medium) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            if (event.creator != null) {
                prop.put("Host Id", event.creator.id);
            }
            prop.put("Session Id", event.id);
            prop.put("Shared By", sharedBy);
            prop.put("Medium", medium);
            analytics.track("Golive Shared", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logLiveShared %s", exception.toString());
        }
    }

    /**
     * Pushes the account JSON into WebEngage in a fixed order. First it logs in with the numeric
     * id converted to a string, then sets username and email. Only if a userprofile object exists
     * does it add the profile fields as custom attributes and build the standard profile. An
     * exception in the outer block stops the remaining writes at that point.
     */
    public void logUserAttributes(final JSONObject json) {
        try {
            String username = JsonUtils.getJsonString(json, "username");
            String email = JsonUtils.getJsonString(json, "email");

            User user = WebEngage.get().user();
            user.login(String.valueOf(JsonUtils.getJsonLong(json, "id")));
            user.setAttribute("Username", username);
            user.setAttribute("email", email);

            // Without a userprofile object, only the id, username and email are sent.
            if (json.has("userprofile")) {
                JSONObject userprofile = json.getJSONObject("userprofile");
                String countryCode = JsonUtils.getJsonString(userprofile, "country_code");
                long followerCount = JsonUtils.getJsonLong(userprofile, "follower_count");
                long followCount = JsonUtils.getJsonLong(userprofile, "follow_count");
                String viewCount = JsonUtils.getJsonString(userprofile, "view_count");
                String dob = JsonUtils.getJsonString(userprofile, "d_o_b");
                String gender = JsonUtils.getJsonString(userprofile, "gender");
                String state_name = JsonUtils.getJsonString(userprofile,"state_name");
                String city_name = JsonUtils.getJsonString(userprofile,"city_name");
                String language = JsonUtils.getJsonString(userprofile,"language");
                boolean is_business = JsonUtils.getJsonBoolean(userprofile,"is_business");
                boolean is_superstar = JsonUtils.getJsonBoolean(userprofile,"is_superstar");
                boolean is_expert = JsonUtils.getJsonBoolean(userprofile,"is_expert");
                String mobile_no = JsonUtils.getJsonString(userprofile,"mobile_no");
                String name = JsonUtils.getJsonString(userprofile,"name");

                String firstName, lastName = "";
                // Splits at the first space, so "Ana Maria Lopez" gives first name "Ana" and last
                // name "Maria Lopez". A name with no space becomes the first name, and the last
                // name stays at its empty default.
                if (name.indexOf(' ') != -1) {
                    firstName = name.substring(0, name.indexOf(' '));
                    lastName = name.substring(name.indexOf(' ')+1); // remaining part of the string
                } else {
                    firstName = name;
                }

                // Uses the same precedence as getUserType but reads the JSON flags; for example,
                // is_business and is_expert both true gives "Business".
                String type;
                if (is_business) {
                    type = "Business";
                } else if (is_superstar) {
                    type = "Superstar";
                } else if (is_expert) {
                    type = "Popular";
                } else {
                    type = "General";
                }

                timber.log.Timber.tag(TAG).i("first_name= " + firstName + " last_name= " + lastName);

                // Defaults to empty so that the language_id attribute is still written if the
                // lookup below fails.
                String language_id = "";
                // A separate try keeps a language lookup failure from aborting the remaining
                // attribute writes; that failure is logged at error level.
                try {
                    if (language.equals("")) { // fall back to the stored language
                        language = Paper.book().read("language");
                    }
                    // Converts the language name, possibly the one read from Paper storage, into
                    // the value sent as language_id.
                    language_id = FeedJsonParser.languageIdFromName(language);
                } catch (Exception e) {
                    timber.log.Timber.tag(TAG).e("logUserAttributes %s", e.toString());
                }

                // Every attribute below is written even when its value is empty. Followers and
                // Following are passed as longs, while Views stays a string.
                user.setAttribute("First Name",firstName);
                user.setAttribute("Last Name",lastName);
                user.setAttribute("Country",countryCode);
                user.setAttribute("Followers",followerCount);// long
                user.setAttribute("Following",followCount);// long
                user.setAttribute("Views",viewCount);
                user.setAttribute("d_o_b",dob);
                user.setAttribute("gender",gender);
                user.setAttribute("state_name",state_name);
                user.setAttribute("city_name",city_name);
                user.setAttribute("language",language);
                user.setAttribute("language_id",language_id);
                user.setAttribute("type",type);
                user.setAttribute("Phone Number",mobile_no);

                timber.log.Timber.tag(TAG).i("logUserAttributes language= %s", language);

                // default user profile
                UserProfile.Builder builder = new UserProfile.Builder();
                // The same name split, birth date, phone and email also fill WebEngage's built-in
                // profile fields, in addition to the custom attributes above.
                builder.setFirstName(firstName);
                builder.setLastName(lastName);
                builder.setBirthDate(dob);
                builder.setPhoneNumber(mobile_no);
                builder.setEmail(email);

                // Gender is set only when the string is non-empty; the raw value goes through
                // User2.genderLabel and then Gender.valueByString.
                if (!gender.equals("")) {
                    builder.setGender(Gender.valueByString(User2.genderLabel(gender)));
                }
                // The profile is attached only inside the userprofile branch, so accounts without
                // one get no standard profile.
                user.setUserProfile(builder.build());
            }
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).i("Events logUserAttributes= %s", e.toString());
        }
    }

    /**
     * Records a profile share; the profile id is an int here, and a flag records whether sharers
     * shared their own profile.
     */
    public void logProfileShared(final int profileUserId, final String medium,
                                 final boolean ownProfileShared) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Profile User Id", profileUserId);
            prop.put("Medium", medium);
            prop.put("Own Profile Shared", ownProfileShared);
            analytics.track("Profile Shared", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logProfileShared %s", exception.toString());
        }
    }

    /**
     * The recharge events share keys: Source here, Type on failure, Product Id and Type on
     * initiation, and Order Id added on success and pending.
     */
    public void logRechargeEntryPoint(final String source) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Source", source);
            analytics.track("Recharge Entry Point", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logRechargeEntryPoint %s", exception.toString());
        }
    }

    /**
     * Only the type is recorded on failure; no product or order id is sent.
     */
    public void logRechargeFailed(final String type) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Type", type);
            analytics.track("Recharge Failed", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logRechargeFailed %s", exception.toString());
        }
    }

    public void logRechargeInitiated(final String productId, final String type) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Product Id", productId);
            prop.put("Type", type);
            analytics.track("Recharge Initiated", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logRechargeInitiated %s", exception.toString());
        }
    }

    /**
     * Carries the same three keys as logRechargePending and differs only in event name.
     */
    public void logRechargeSuccessful(final String productId, final String orderId,
                                      final String type) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Product Id", productId);
            prop.put("Order Id", orderId);
            prop.put("Type", type);
            analytics.track("Recharge Successful", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logRechargeSuccessful %s", exception.toString());
        }
    }

    /**
     * Builds its own map with only the author, type, language and link fields that
     * buildVideoProperties also sets, without counts or the video id.
     */
    public void logSharedVideo(final Video video) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Username", video.author.username);
            prop.put("Name", video.author.getDisplayName());
            prop.put("User Id", video.author.userId);
            prop.put("User Type", getUserType(video.author));
            prop.put("Language", video.shareUrl);
            prop.put("Video Link", video.status);
            analytics.track("Shared Video", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logSharedVideoEvent %s", exception.toString());
        }
    }

    /**
     * Takes every value as a ready-made string, so User Type is whatever the caller passes rather
     * than a value from getUserType.
     */
    public void logUploadedVideo(final String link, final String language,
                                 final String length, final String type) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("User Type", type);
            prop.put("Language", language);
            prop.put("Video Length", length);
            prop.put("Video Link", link);
            analytics.track("Uploaded Video", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logUploadedVideoEvent %s", exception.toString());
        }
    }

    /**
     * Sends the same author-style fields the video events use, this time for the followed profile,
     * with the label from getUserType.
     */
    public void logUserFollowed(final User2 profile) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Username", profile.username);
            prop.put("Name", profile.getDisplayName());
            prop.put("User Id", profile.userId);
            prop.put("User Type", getUserType(profile));
            analytics.track("User Followed", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logUserFollowedEvent %s", exception.toString());
        }
    }

    /**
     * Sends the base video properties plus Comment Type, which is "giphy" or "text" depending on
     * the flag.
     */
    public void logVideoCommented(final Video video, final boolean isGiphy) {
        try {
            Map<String, Object> prop = buildVideoProperties(video);
            if (isGiphy) {
                prop.put("Comment Type", "giphy");
            } else {
                prop.put("Comment Type", "text");
            }
            analytics.track("Video Commented", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logVideoCommentedEvent %s", exception.toString());
        }
    }

    /**
     * Sends the base video properties with nothing added.
     */
    public void logVideoLiked(final Video video) {
        try {
            Map<String, Object> prop = buildVideoProperties(video);
            analytics.track("Video Liked", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logVideoLikedEvent %s", exception.toString());
        }
    }

    /**
     * Sends the same map as the liked event, under a different event name.
     */
    public void logVideoPlayed(final Video video) {
        try {
            Map<String, Object> prop = buildVideoProperties(video);
            analytics.track("Video Played", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logVideoPlayedEvent %s", exception.toString());
        }
    }

    /**
     * Signup and login both send a single Mode key and differ only in event name.
     */
    public void logUserSignedUpEvent(final String mode) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Mode", mode);
            analytics.track("User Signed Up", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logUserSignedUpEvent %s", exception.toString());
        }
    }

    public void logUserLoggedInEvent(final String mode) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Mode", mode);
            analytics.track("User Logged In", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logUserLoggedInEvent %s", exception.toString());
        }
    }

    /**
     * Records the chosen language name as given by the caller.
     */
    public void logLanguageSelectedEvent(final String language) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Language", language);
            analytics.track("Language Selected", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logLanguageSelectedEvent %s", exception.toString());
        }
    }

    /**
     * Tracked with an empty map because this event carries no properties; the catch still guards
     * the tracker call.
     */
    public void logWalletKnowMore() {
        try {
            analytics.track("Wallet Know More", new HashMap<String, Object>());
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logWalletKnowMore %s", exception.toString());
        }
    }

    public void logRechargePending(final String productId, final String orderId,
                                   final String type) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Product Id", productId);
            prop.put("Order Id", orderId);
            prop.put("Type", type);
            analytics.track("Recharge Pending", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logRechargePending %s", exception.toString());
        }
    }

    /**
     * Also tracked with an empty property map.
     */
    public void logAllCoupons() {
        try {
            analytics.track("All Coupons", new HashMap<String, Object>());
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logAllCoupons %s", exception.toString());
        }
    }

    /**
     * Coupon id, coin amount and used flag keep their numeric and boolean types in the map.
     */
    public void logCouponRedeemed(final String brandName, final int couponId, final long coins,
                                  final boolean used) {
        try {
            HashMap<String, Object> prop = new HashMap<>();
            prop.put("Brand Name", brandName);
            prop.put("Coupon Id", couponId);
            prop.put("Coins", coins);
            prop.put("Is Used", used);
            analytics.track("Coupon Redeemed", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logCouponRedeemed %s", exception.toString());
        }
    }

    /**
     * Sends the listing base map from buildListingProperties with nothing added.
     */
    public void logCheckDetailsEventsClick(final GetEventsResponse event) {
        try {
            analytics.track("Check Details Events Click", buildListingProperties(event));
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logCheckDetailsEventsClick %s", exception.toString());
        }
    }

    /**
     * Sends the same listing map as the details click, under the register event name.
     */
    public void logEventRegisterClick(final GetEventsResponse event) {
        try {
            analytics.track("Event Register Click", buildListingProperties(event));
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logEventRegisterClick %s", exception.toString());
        }
    }

    /**
     * The slot keys are left out when no slot is chosen yet.
     */
    public void logEventSlotSelected(final GetEventsResponse event, final SlotTime slot) {
        try {
            Map<String, Object> prop = buildListingProperties(event);
            // The chosen slot's keys are named differently from the base map's first-slot keys, so
            // both sets can appear in one event.
            if (slot != null) {
                prop.put("Slot Id", slot.getId());
                prop.put("Slot start time", slot.getStart_time());
                prop.put("Slot end time", slot.getEnd_time());
            }
            analytics.track("Event Slot Selected", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logEventSlotSelected %s", exception.toString());
        }
    }

    /**
     * Sends a Slot Selected boolean on every successful call and adds Slot Id only when a slot
     * exists; slot times are not sent here.
     */
    public void logEventConfirmAndPay(final GetEventsResponse event, final SlotTime slot) {
        try {
            Map<String, Object> prop = buildListingProperties(event);
            prop.put("Slot Selected", slot != null);
            if (slot != null) {
                prop.put("Slot Id", slot.getId());
            }
            analytics.track("Event Confirm And Pay", prop);
        } catch (Exception exception) {
            timber.log.Timber.tag(TAG).i("logEventConfirmAndPay %s", exception.toString());
        }
    }
}
