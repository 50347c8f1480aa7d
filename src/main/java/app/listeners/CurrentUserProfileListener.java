/*
 * Turns the current user's profile response into page.currentUser and fills the profile page from
 * it. onResponse runs three steps in order. First it parses the JSON into a new User2 and caches
 * some fields in Paper. Then it binds that user to the page's views: images, counts, badges and
 * bio. Last it calls page.onProfileDetailsSet and writes the shown values to Paper cache keys. A
 * JSONException while parsing, or any exception while binding or caching, is logged, and the later
 * steps still run.
 */
package app.listeners;

import android.view.Menu;
import android.view.View;

import com.android.volley.Response;
import com.bumptech.glide.Glide;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.CurrentUserProfilePage;

import timber.log.Timber;

import app.model.User2;
import app.util.AppUtils;
import app.util.json.JsonUtils;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;

public final class CurrentUserProfileListener implements Response.Listener {
    public final CurrentUserProfilePage page;

    public CurrentUserProfileListener(final CurrentUserProfilePage currentUserProfilePage) {
page = currentUserProfilePage;
    }


    @Override
    public void onResponse(Object response) {
// The response is cast to String, so the request must deliver a String body; any other type throws
// ClassCastException before parsing starts.
Timber.tag("CurrentUser").d(
    "onResponse: %s", (String) response);
        JSONObject resp;
        String decodeResponse = AppUtils.fixUtf8((String) response);
        try {
            // Only the first element of "results" is read. A missing or empty array throws
            // JSONException, which skips the rest of this block, so currentUser keeps its previous
            // value into the binding step.
            resp = new JSONObject(decodeResponse).getJSONArray("results")
                .getJSONObject(0);
            final JSONObject userProfile = resp.getJSONObject("userprofile");
            // Fields read with getString or getInt must be present, or JSONException ends the
            // block; counts and flags are read through the JsonUtils helpers instead.
            page.currentUser = new User2(
                userProfile.getString("profile_pic"),
                userProfile.getString("name"),
                resp.getString("username"),
                userProfile.getString("bio"),
                userProfile.getString("about"),
                JsonUtils.getJsonString(userProfile, "bolo_score"),
                userProfile.getInt("user"),
                JsonUtils.getJsonString(userProfile, "follow_count"),
                JsonUtils.getJsonString(userProfile, "follower_count")
            );
            page.currentUser.verified = JsonUtils.getJsonBoolean(userProfile, "is_event_creator");
            page.currentUser.coverPic = JsonUtils.getJsonString(userProfile, "cover_pic");
            page.currentUser.vbCount = JsonUtils.getJsonInt(userProfile, "vb_count");
            page.currentUser.viewsCount = JsonUtils.getJsonString(userProfile, "view_count");
            // is_popular is read strictly, so a profile without it ends the block after the fields
            // above are already set on currentUser, leaving the user partly filled.
            page.currentUser.expert = userProfile.getBoolean("is_popular");
            page.currentUser.superStar = JsonUtils.getJsonBoolean(userProfile, "is_superstar");
            page.currentUser.business = JsonUtils.getJsonBoolean(userProfile, "is_business");
            // The email field takes the value of the paytm_num_last_modified key, and Paper caches
            // that value under the same key.
            page.currentUser.email = JsonUtils.getJsonString(userProfile, "paytm_num_last_modified");
            Paper.book().write("paytm_num_last_modified", page.currentUser.email);
            // The id is stored as a String, so an id of 42 is written as "42".
            Paper.book().write("user_id", "" + userProfile.getInt("user"));
            // The question and answer counts are set only when their keys exist; otherwise they
            // keep whatever a new User2 starts with.
            if (userProfile.has("question_count"))
                page.currentUser.questionCount = JsonUtils.getJsonString(userProfile, "question_count") + "";
            if (userProfile.has("answer_count"))
                page.currentUser.answerCount = JsonUtils.getJsonString(userProfile, "answer_count") + "";
            page.currentUser.totalViewsCount = JsonUtils.getJsonString(userProfile, "own_vb_view_count");
            Paper.book().write("cover_pic", JsonUtils.getJsonString(userProfile, "cover_pic"));

            // The coin totals have their own catch, so a bad value there is logged and the drawer
            // menu setup below still runs.
            try {
                if (userProfile.has("total_bolocoins"))
                    Paper.book().write("total_bolocoins", JsonUtils.getJsonString(userProfile, "total_bolocoins"));
                if (userProfile.has("total_bolocoins_raw"))
                    Paper.book().write("total_bolocoins_raw", JsonUtils.getJsonLong(userProfile, "total_bolocoins_raw"));
            } catch (Exception e) {
                Timber.tag("CurrentUser").e("getProfile %s", e.toString());
            }
            // The navigation view is looked up on every response. Verified users see the slots and
            // create_new menu items; all others have them hidden.
            page.navigationView = page.findViewById(R.id.nav_view_dashboard);
            final Menu drawerMenu = page.navigationView.getMenu();
            if (page.currentUser != null && page.currentUser.verified){
                drawerMenu.findItem(R.id.slots).setVisible(true);
                drawerMenu.findItem(R.id.create_new).setVisible(true);
            }else{
                drawerMenu.findItem(R.id.slots).setVisible(false);
                drawerMenu.findItem(R.id.create_new).setVisible(false);
            }
        }catch (JSONException e){
// After a JSON error nothing after the failing line in the block runs, including the drawer menu
// update.
Timber.tag("CurrentUser").e("getProfile: exception= %s", e.toString());
        }
        // Binding step. An exception here, for example from a null currentUser or a null
        // profilePic, skips the remaining view updates but not onProfileDetailsSet.
        try {
            // The cover comes from the fresh coverPic first, then from Paper's cover_pic, else a
            // tap on the cover goes to PermissionRequestClick. The parse step wrote cover_pic
            // already, so the cached value is this response's own unless parsing stopped before
            // that write. When an image loads, the hint is hidden and the cover's click handler is
            // cleared.
            if (page.currentUser != null && page.currentUser.coverPic != null && !page.currentUser.coverPic.isEmpty()) {
                Glide.with(page)
                    .load(page.currentUser.coverPic)
                    .into(page.coverImageView);
                page.coverHintView.setVisibility(View.GONE);
                page.coverImageView.setOnClickListener(null);
            } else {
                final String coverImage = Paper.book().read("cover_pic");
                if (coverImage != null && !coverImage.isEmpty()) {
                    Glide.with(page)
                        .asBitmap()
                        .load(coverImage)
                        .into(page.coverImageView);
                    page.coverHintView.setVisibility(View.GONE);
                    page.coverImageView.setOnClickListener(null);
                } else {
                    page.coverImageView.setOnClickListener(new PermissionRequestClick(page));
                }
            }
            // One URL fills both the large and small avatar views; an empty URL removes the large
            // avatar's click handler instead.
            if (!page.currentUser.profilePic.isEmpty()) {
                Glide.with(page.context).load(page.currentUser.profilePic).into(page.profileImageView);
                Glide.with(page.context).load(page.currentUser.profilePic).into(page.smallProfileImageView);
            } else {
                page.profileImageView.setOnClickListener(null);
            }
            page.totalViewsText.setText(page.currentUser.totalViewsCount + "");
            page.followerCountText.setText(String.valueOf(page.currentUser.followerCount));
            page.followersLabel.setText(page.getResources().getString(R.string.followers));
            page.usernameText.setText(page.currentUser.username);
            // All three badges are hidden first, so at most one shows. The cached is_business flag
            // (not the parsed business field) wins, then superStar, then expert.
            page.expertBadge.setVisibility(View.GONE);
            page.superStarBadge.setVisibility(View.GONE);
            page.businessBadge.setVisibility(View.GONE);
            if(Paper.book().read("is_business", false)){
                page.businessBadge.setVisibility(View.VISIBLE);
                page.expertBadge.setVisibility(View.GONE);
            }else {
                if (page.currentUser.superStar)
                    page.superStarBadge.setVisibility(View.VISIBLE);
                else if (page.currentUser.expert)
                    page.expertBadge.setVisibility(View.VISIBLE);
            }
            page.followersView.setOnClickListener(new FollowerDialogListener(page));
            page.followingCountText.setText(String.valueOf(page.currentUser.followCount));
            page.followingView.setOnClickListener(new FollowingDialogClickListener(page));
            page.nameText.setText(page.currentUser.getDisplayName());
            if (page.currentUser.bio != null && !page.currentUser.bio.isEmpty()) {
                page.bioText.setVisibility(View.VISIBLE);
                page.bioText.setText(page.currentUser.bio);
            } else {
                page.bioText.setVisibility(View.GONE);
            }
            page.videoCountText.setText(page.currentUser.vbCount + "");
            Paper.book().write("user_image", page.currentUser.profilePic);
        } catch (Exception e) {
            Timber.tag("CurrentUser").d("setProfileDetails: ERROR %s", e.toString());
            e.printStackTrace();
        }
        // Called after binding whether or not parsing or binding failed.
        page.onProfileDetailsSet();
        // Caching step: each non-null field goes to its *_user_cache key, and vbCount is always
        // written. A null currentUser skips every write.
        try {
            if (page.currentUser != null) {
                if (page.currentUser.coverPic != null)
                    Paper.book().write("cover_pic", page.currentUser.coverPic);
                if (page.currentUser.profilePic != null)
                    Paper.book().write("profile_pic_user_cache", page.currentUser.profilePic);
                if (page.currentUser.totalViewsCount != null)
                    Paper.book().write("total_views_user_cache", page.currentUser.totalViewsCount);
                if (page.currentUser.followerCount != null)
                    Paper.book().write("follower_count_user_cache", page.currentUser.followerCount);
                if (page.currentUser.username != null)
                    Paper.book().write("user_name_user_cache", page.currentUser.username);
                if (page.currentUser.followCount != null)
                    Paper.book().write("following_count_user_cache", page.currentUser.followCount);
                if (page.currentUser.getDisplayName() != null)
                    Paper.book().write("name_user_cache", page.currentUser.getDisplayName());
                Paper.book().write("vb_count_user_cache", page.currentUser.vbCount);
            }
        } catch (Exception e) {
            Timber.tag("CurrentUser").d("setProfileDetails: ERROR %s", e.toString());
            e.printStackTrace();
        }
    }
}
