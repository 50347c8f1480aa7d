/*
 * Turns server JSON into the app's model objects (users, categories, coupons, ads, videos and
 * comments), reads and writes small comma-separated lists kept in Paper storage, and offers share
 * intents and a tab-margin helper. The richest path is parseVideoFull: it reads the saved language
 * from Paper, builds the parent category with parseCategory and the category list with
 * parseCategories, builds the author through JarvisUtils.parseUserProfile, checks the like flag
 * with isTopicLiked, and runs parseComment on one comment. The only shared state is the instance
 * field likeUsers, which getLikedUsers, parseVideoFull and parseComment each overwrite, so its
 * value depends on which of them ran last. Most parsers catch their exceptions and return null, an
 * empty default object or a partly filled list instead of throwing.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.audio.ActionOption;
import app.feed.AdActionTag;
import app.feed.AdClickTarget;
import app.model.AppConfig;
import app.model.Category;
import app.model.Post;
import app.model.Sound;
import app.model.User2;
import app.model.Video;
import app.util.helpers.AppHelpers;

import com.dorvovik.dorvovik.bolo_action.model.Coupons;
import com.google.android.material.tabs.TabLayout;

import io.paperdb.Paper;

import app.util.json.JsonUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static members work only on their arguments and Paper storage, while the instance methods also
 * assign likeUsers, so one instance carries the last list handed to it.
 */
public class FeedJsonParser {
    /**
     * Set by getLikedUsers to a new list, and by parseVideoFull and parseComment to the caller's
     * own list reference, not a copy.
     */
    public ArrayList<String> likeUsers;

    /**
     * Maps a language display name to a two-letter code, for example "Tamil" to "ta". Any name
     * without a case, including "Hindi" and "Haryanvi", falls to "hi". A null name makes the
     * String switch throw NullPointerException.
     */
    public static String languageCodeFromName(String languageName) {
        switch (languageName) {
            case "Bengali":
                return "bn";
            case "English":
                return "en";
            case "Tamil":
                return "ta";
            case "Kannada":
                return "kn";
            case "Marathi":
                return "mr";
            case "Telugu":
                return "te";
            case "Malayalam":
                return "ml";
            case "Gujrati":
                return "gu";
            case "Punjabi":
                return "pa";
            case "Oriya":
                return "or";
            case "Sinhala":
                return "si";
            case "Bhojpuri":
                return "bh";
            default:
                return "hi";
        }
    }
    /**
     * Maps a language display name to the numeric id the rest of the app sends as a string, for
     * example "Punjabi" to "10". Unlike languageCodeFromName it has a case for "Haryanvi". Every
     * other name, "Hindi" included, gives "2", and a null name throws NullPointerException from
     * the switch.
     */
    public static String languageIdFromName(String languageName) {
        switch (languageName) {
            case "Bengali":
                return "5";
            case "English":
                return "1";
            case "Tamil":
                return "3";
            case "Kannada":
                return "6";
            case "Marathi":
                return "9";
            case "Telugu":
                return "4";
            case "Malayalam":
                return "7";
            case "Gujrati":
                return "8";
            case "Punjabi":
                return "10";
            case "Oriya":
                return "11";
            case "Sinhala":
                return "14" ;
            case "Bhojpuri":
                return "12";
            case "Haryanvi":
                return "13";
            default:
                return "2";
        }
    }
    /**
     * Uses the same name-to-id table as languageIdFromName, but takes the name from stored
     * preferences; when a language is added, both tables have to change together. A missing or
     * empty value becomes "Hindi", which has no case and so yields "2".
     */
    public static String languageIdFromPrefs(Context context) {
        // The stored value must be a String; any other stored type makes this cast throw
        // ClassCastException.
        String lang = (String) AppHelpers.readPaperValue(context, "language");
        if (lang == null || lang.isEmpty()) lang = "Hindi";
        switch (lang) {
            case "Bengali":
                return "5";
            case "English":
                return "1";
            case "Tamil":
                return "3";
            case "Kannada":
                return "6";
            case "Marathi":
                return "9";
            case "Telugu":
                return "4";
            case "Malayalam":
                return "7";
            case "Gujrati":
                return "8";
            case "Punjabi":
                return "10";
            case "Oriya":
                return "11";
            case "Sinhala":
                return "14";
            case "Bhojpuri":
                return "12";
            case "Haryanvi":
                return "13";
            default:
                return "2";
        }
    }
    /**
     * Builds a plain-text ACTION_SEND intent aimed at one target package through
     * AppHelpers.createIntent, then shows it through a chooser. If startActivity throws
     * ActivityNotFoundException, a short toast is shown and nothing is rethrown. The other three
     * share methods follow the same pattern and differ only in package name and toast text.
     */
    public static void shareToLinkedin(String text, Context context) {
        Intent iShare = AppHelpers.createIntent(Intent.ACTION_SEND, "text/plain",
                "com.linkedin.android", Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(iShare, "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Linkedin have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same send-through-chooser flow as shareToLinkedin, with a different target package and toast
     * message.
     */
    public static void shareToFacebook(String text, Context context) {
        Intent iShare = AppHelpers.createIntent(Intent.ACTION_SEND, "text/plain",
                "com.facebook.katana", Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(iShare, "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Facebook have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same send-through-chooser flow as shareToLinkedin, with a different target package and toast
     * message.
     */
    public static void shareToTwitter(String text, Context context) {
        Intent iShare = AppHelpers.createIntent(Intent.ACTION_SEND, "text/plain",
                "com.twitter.android", Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(iShare, "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Twitter have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Same send-through-chooser flow as shareToLinkedin, with a different target package and toast
     * message.
     */
    public static void shareToWhatsapp(String text, Context context) {
        Intent iShare = AppHelpers.createIntent(Intent.ACTION_SEND, "text/plain",
                "com.whatsapp", Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(Intent.createChooser(iShare, "Share via"));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Splits the stored "categories" string on commas into a new mutable list. For example, "3,7"
     * gives ["3","7"], and "3,7," gives the same because String.split drops trailing empty
     * strings. A null or empty value gives an empty list.
     */
    public ArrayList<String> getSavedCategories(Context context) {
        String savedValue = (String) AppHelpers.readPaperValue(context, "categories");
        if (savedValue != null && !savedValue.isEmpty())
            return new ArrayList<>(Arrays.asList(savedValue.split(",")));
        else return new ArrayList<>();
    }
    /**
     * The id falls back to 0 when the key is missing, is JSON null, or cannot be read as an int,
     * because the JSONException is caught here. The label comes from the "text" key.
     */
    public ActionOption parseActionOption(JSONObject data) {
        ActionOption option = new ActionOption();
        Integer id = 0;
        try {
            if (data.has("id") && !data.isNull("id")) {
                id = data.getInt("id");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        option.position = id;
        option.label = JsonUtils.getJsonString(data, "text");
        JsonUtils.getJsonBoolean(data, "is_active");
        return option;
    }
    /**
     * Returns the stored language name, or "Hindi" when none is saved. languageIdFromPrefs and
     * parseVideoFull use the same default.
     */
    public String getLanguage(Context context) {
        String lang = (String) AppHelpers.readPaperValue(context, "language");
        if (lang == null || lang.isEmpty()) lang = "Hindi";
        return lang;
    }
    /**
     * Resets likeUsers on every call, so a missing "like_user" value leaves an empty list rather
     * than the previous one. Unlike getSavedCategories, an empty stored string is not filtered
     * out: "".split(",") yields one empty element, so the list becomes [""].
     */
    public ArrayList<String> getLikedUsers(Context context) {
        likeUsers = new ArrayList<>();
        String likes = (String) AppHelpers.readPaperValue(context, "like_user");
        if (likes != null) {
            likeUsers = new ArrayList<>(Arrays.asList(likes.split(",")));
        }
        return likeUsers;
    }
    /**
     * Paper.init must run before Paper.book() can be used. Each id is written followed by a comma,
     * so ["4","9"] becomes "4,9," and an empty list writes "". The whole "follow_user" value is
     * replaced each time, and a later split on commas drops the trailing empty piece.
     */
    public static void saveFollowedUsers(Context context, ArrayList<String> followedUser) {
        Paper.init(context);
        StringBuilder followId = new StringBuilder();
        for (String id : followedUser) {
            followId.append(id).append(",");
        }
        Paper.book().write("follow_user", followId.toString());
    }
    /**
     * Reads "username" and "id" from the outer object and every other field from the nested
     * "userprofile". The required fields (profile_pic, name, bio, about and user) use strict
     * getString and getInt. If any of them is missing, the JSONException is logged through Timber
     * and a blank User2 is returned, so the result is never null. A null followed list throws
     * NullPointerException at the loop, and that exception is not caught here.
     */
    public static User2 parseUser(JSONObject jsonObject, ArrayList<String> followed) {
        try {
            JSONObject result = jsonObject.getJSONObject("userprofile");
            User2 user = new User2(result.getString("profile_pic"), result.getString("name"),
                    jsonObject.getString("username"), result.getString("bio"), result.getString("about"),
                    JsonUtils.getJsonString(result, "bolo_score"), result.getInt("user"),
                    JsonUtils.getJsonString(result, "follow_count"), JsonUtils.getJsonString(result, "follower_count"));
            user.coverPic = JsonUtils.getJsonString(result, "cover_pic");
            user.viewsCount = JsonUtils.getJsonString(result, "view_count");
            // questionCount and answerCount set here are overwritten with "0" further down, and
            // mobileNo and paytmNo are re-read through JsonUtils.getJsonString. The later assignments are the values
            // that remain.
            if (result.has("question_count")) {
                user.questionCount = "" + result.getInt("question_count");
            }
            if (result.has("answer_count")) {
                user.answerCount = "" + result.getInt("answer_count");
            }
            if (result.has("mobile_no")) {
                user.mobileNo = result.getString("mobile_no");
            }
            if (result.has("paytm_number")) {
                user.paytmNo = result.getString("paytm_number");
            }
            // The value read under this key is stored in user.email, so code that reads email gets
            // this value.
            if (result.has("paytm_num_last_modified")) {
                user.email = JsonUtils.getJsonString(result, "paytm_num_last_modified");
            }
            user.expert = JsonUtils.getJsonBoolean(result, "is_popular");
            user.questionCount = "0";
            user.answerCount = "0";
            user.viewsCount = JsonUtils.getJsonString(result, "view_count");
            user.instaLink = "";
            user.twitterLink = "";
            user.vbCount = JsonUtils.getJsonInt(result, "vb_count");
            user.superStar = JsonUtils.getJsonBoolean(result, "is_superstar");
            user.business = JsonUtils.getJsonBoolean(result, "is_business");
            user.coverPic = JsonUtils.getJsonString(result, "cover_pic");
            user.totalViewsCount = JsonUtils.getJsonString(result, "own_vb_view_count");
            user.mobileNo = JsonUtils.getJsonString(result, "mobile_no");
            user.paytmNo = JsonUtils.getJsonString(result, "paytm_number");
            user.genderCode = JsonUtils.getJsonString(result, "gender");
            // user.language receives the "income" value; code that reads language gets it.
            user.language = JsonUtils.getJsonString(result, "income");
            // following becomes true when any followed entry equals the outer "id" as a string, so
            // "7" matches id 7 but "07" does not. The outer "id" is read only inside this loop.
            // With an empty followed list, a missing id goes unnoticed; otherwise it throws and
            // the whole call returns a blank User2.
            for (String s : followed) {
                if (s.equals("" + jsonObject.getInt("id"))) {
                    user.following = true;
                }
            }
            return user;
        } catch (JSONException e) {
            timber.log.Timber.tag("HelperMethods")
                    .d("getUserFromJson: %s", e.getMessage());
            return new User2();
        }
    }
    /**
     * Chooses the title key by language. For Sinhala, Bengali and Kannada, the plain "title" is
     * used when the localized title is empty. The other listed languages take their own key even
     * when it is empty, and any unlisted language, "Hindi" included, reads "hindi_title". The
     * remaining fields are read the same way for every language.
     */
    public static Category parseCategory(JSONObject data, String language) {
        Category category = new Category();
        switch (language) {
            case "Sinhala":
                if (JsonUtils.getJsonString(data, "sinhala_title").isEmpty())
                    category.title = JsonUtils.getJsonString(data, "title");
                else
                    category.title = JsonUtils.getJsonString(data, "sinhala_title");
                break;
            case "Bengali":
                if (JsonUtils.getJsonString(data, "bengali_title").isEmpty())
                    category.title = JsonUtils.getJsonString(data, "title");
                else
                    category.title = JsonUtils.getJsonString(data, "bengali_title");
                break;
            case "Kannada":
                if (JsonUtils.getJsonString(data, "kannada_title").isEmpty())
                    category.title = JsonUtils.getJsonString(data, "title");
                else
                    category.title = JsonUtils.getJsonString(data, "kannada_title");
                break;
            case "English":
                category.title = JsonUtils.getJsonString(data, "title");
                break;
            case "Tamil":
                category.title = JsonUtils.getJsonString(data, "tamil_title");
                break;
            case "Telugu":
                category.title = JsonUtils.getJsonString(data, "telgu_title");
                break;
            case "Malayalam":
                category.title = JsonUtils.getJsonString(data, "malayalam_title");
                break;
            case "Gujrati":
                category.title = JsonUtils.getJsonString(data, "gujrati_title");
                break;
            case "Marathi":
                category.title = JsonUtils.getJsonString(data, "marathi_title");
                break;
            case "Punjabi":
                category.title = JsonUtils.getJsonString(data, "punjabi_title");
                break;
            case "Oriya":
                category.title = JsonUtils.getJsonString(data, "odia_title");
                break;
            default:
                category.title = JsonUtils.getJsonString(data, "hindi_title");
                break;
        }
        // parentCategory holds dark_category_image and is read with JsonUtils.getJsonString, like
        // the other fields.
        category.parentCategory = JsonUtils.getJsonString(data, "dark_category_image");
        // categoryId keeps whatever text the "id" key gives here, while parseCategories builds it
        // from getInt, so ids from the two paths are formed differently.
        category.categoryId = JsonUtils.getJsonString(data, "id");
        category.color = JsonUtils.getJsonString(data, "color");
        category.slug = JsonUtils.getJsonString(data, "slug");
        category.image = JsonUtils.getJsonString(data, "category_image");
        return category;
    }
    /**
     * Every field is read leniently through JsonUtils, but any exception is caught, printed and
     * turned into a null return, so callers must check for null. The Coupons constructor takes the
     * inactive banner URL before the active one, and this argument order has to be kept.
     */
    public static Coupons parseCoupon(JSONObject couponObject) {
        try {
            int id = JsonUtils.getJsonInt(couponObject, "id");
            String activeBannerUrl = JsonUtils.getJsonString(couponObject, "active_banner_img_url"), trackActiveUrl;
            trackActiveUrl = activeBannerUrl;
            String inactiveBannerUrl = JsonUtils.getJsonString(couponObject, "inactive_banner_img_url"), trackInactiveUrl;
            trackInactiveUrl = inactiveBannerUrl;
            long coinRequired = JsonUtils.getJsonLong(couponObject, "coins_required");
            String couponCode = JsonUtils.getJsonString(couponObject, "coupon_code");
            boolean active = JsonUtils.getJsonBoolean(couponObject, "is_active");
            boolean used = JsonUtils.getJsonBoolean(couponObject, "is_used");
            return new Coupons(id, coinRequired, trackInactiveUrl, trackActiveUrl, active, used, couponCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Selects the title the same way as parseCategories but returns only the titles. For every
     * language except Sinhala, the localized key is read with strict getString, so a missing key
     * throws. That ends the whole loop, keeping the titles collected so far and dropping the rest.
     * For example, with English and the entries [{id:3,title:"Music"},{id:58,title:"X"}], the
     * result is ["Music"].
     */
    public static ArrayList<String> parseCategoryTitles(JSONArray categoryArray, String language, ArrayList<String> savedIds) {
        ArrayList<String> categories = new ArrayList<>();
        try {
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject data = categoryArray.getJSONObject(i);
                String title;
                switch (language) {
                    case "Bengali":
                        title = data.getString("bengali_title");
                        break;
                    case "English":
                        title = data.getString("title");
                        break;
                    case "Tamil":
                        title = data.getString("tamil_title");
                        break;
                    case "Telugu":
                        title = data.getString("telgu_title");
                        break;
                    case "Malayalam":
                        title = data.getString("malayalam_title");
                        break;
                    case "Gujrati":
                        title = data.getString("gujrati_title");
                        break;
                    case "Kannada":
                        title = data.getString("kannada_title");
                        break;
                    case "Marathi":
                        title = data.getString("marathi_title");
                        break;
                    case "Punjabi":
                        title = data.getString("punjabi_title");
                        break;
                    case "Sinhala":
                        if (JsonUtils.getJsonString(data, "sinhala_title").isEmpty()) {
                            title = JsonUtils.getJsonString(data, "title");
                        } else {
                            title = JsonUtils.getJsonString(data, "sinhala_title");
                        }
                        break;
                    case "Oriya":
                        title = data.getString("odia_title");
                        break;
                    default:
                        title = data.getString("hindi_title");
                        break;
                }
                // An entry whose title is the literal string "None" is skipped entirely. Only for
                // the other entries is "id" read with getInt, which throws for a missing or
                // non-numeric id, and is savedIds consulted, so savedIds must then be non-null.
                if (!title.equals("None")) {
                    // the other category fields are read but only the title is returned
                    String categoryId = "" + data.getInt("id");
                    boolean selected = savedIds.contains(categoryId);
                    String color = AppUtils.getJsonStringOrEmpty(data, "color");
                    String slug = AppUtils.getJsonStringOrEmpty(data, "slug");
                    String image = AppUtils.getJsonStringOrEmpty(data, "category_image");
                    String darkImage = JsonUtils.getJsonString(data, "dark_category_image");
                    // The id "58" is always left out, even when its title is valid.
                    if (!categoryId.equals("58")) {
                        categories.add(title);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
    /**
     * Builds full Category objects, choosing titles the same way as parseCategoryTitles. A
     * category is marked selected only when its id appears in savedIds as an exact string. A
     * strict read failure stops the loop and returns the categories built before it. An entry is
     * dropped when its title is "None" or its id is "58".
     */
    public static ArrayList<Category> parseCategories(JSONArray categoryArray, String language, ArrayList<String> savedIds) {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            for (int i = 0; i < categoryArray.length(); i++) {
                JSONObject data = categoryArray.getJSONObject(i);
                Category category = new Category();
                switch (language) {
                    case "Bengali":
                        category.title = data.getString("bengali_title");
                        break;
                    case "English":
                        category.title = data.getString("title");
                        break;
                    case "Tamil":
                        category.title = data.getString("tamil_title");
                        break;
                    case "Telugu":
                        category.title = data.getString("telgu_title");
                        break;
                    case "Malayalam":
                        category.title = data.getString("malayalam_title");
                        break;
                    case "Gujrati":
                        category.title = data.getString("gujrati_title");
                        break;
                    case "Kannada":
                        category.title = data.getString("kannada_title");
                        break;
                    case "Marathi":
                        category.title = data.getString("marathi_title");
                        break;
                    case "Punjabi":
                        category.title = data.getString("punjabi_title");
                        break;
                    case "Sinhala":
                        if (JsonUtils.getJsonString(data, "sinhala_title").isEmpty()) {
                            category.title = JsonUtils.getJsonString(data, "title");
                        } else {
                            category.title = JsonUtils.getJsonString(data, "sinhala_title");
                        }
                        break;
                    case "Oriya":
                        category.title = data.getString("odia_title");
                        break;
                    default:
                        category.title = data.getString("hindi_title");
                        break;
                }
                if (!category.title.equals("None")) {
                    category.categoryId = "" + data.getInt("id");
                    category.selected = savedIds.contains(category.categoryId);
                    category.color = AppUtils.getJsonStringOrEmpty(data, "color");
                    category.slug = AppUtils.getJsonStringOrEmpty(data, "slug");
                    category.image = AppUtils.getJsonStringOrEmpty(data, "category_image");
                    // parentCategory receives the dark image URL here, matching what parseCategory
                    // does.
                    category.parentCategory = JsonUtils.getJsonString(data, "dark_category_image");
                    if (!category.categoryId.equals("58"))
                        categories.add(category);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return categories;
    }
    /**
     * Builds one AdActionTag for each entry of the "cta" array, keeping array order, then wraps
     * the tags with the ad's own fields. Any exception, for example an array element that is not
     * an object, is printed and the whole ad comes back as null, so one bad action discards the
     * ad.
     */
    public static AdClickTarget parseAdData(JSONObject adObject) {
        try {
            JSONArray ctas = JsonUtils.getJsonArray(adObject, "cta");
            ArrayList<AdActionTag> adActionTagList = new ArrayList<>();
            for (int i = 0; i < ctas.length(); i++) {
                JSONObject action = ctas.getJSONObject(i);
                adActionTagList.add(new AdActionTag(
                        JsonUtils.getJsonLong(action, "enable_time"),
                        JsonUtils.getJsonString(action, "action"),
                        JsonUtils.getJsonString(action, "code"),
                        JsonUtils.getJsonString(action, "title")));
            }
            return new AdClickTarget(
                    JsonUtils.getJsonLong(adObject, "ad_id"),
                    JsonUtils.getJsonString(adObject, "brand_name"),
                    JsonUtils.getJsonString(adObject, "brand_image"),
                    JsonUtils.getJsonString(adObject, "ad_video"),
                    JsonUtils.getJsonString(adObject, "thumbnail"),
                    JsonUtils.getJsonLong(adObject, "ad_length"),
                    adActionTagList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Treats the TabLayout's first child as the strip that holds the tab views; if that child is
     * not a ViewGroup, the method returns without any change. Margins are in pixels and applied on
     * both sides, so a margin of 8 puts 16 px between neighbouring tabs. Tabs whose layout params
     * do not support margins are skipped. requestLayout is needed so the new margins take effect.
     */
    public static void setTabMargins(TabLayout tabLayout, int margin) {
        View firstChild = tabLayout.getChildAt(0);
        if (!(firstChild instanceof ViewGroup)) return;
        ViewGroup slidingTabStrip = (ViewGroup) firstChild;
        for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
            View tab = slidingTabStrip.getChildAt(i);
            if (tab.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).leftMargin = margin;
                ((ViewGroup.MarginLayoutParams) tab.getLayoutParams()).rightMargin = margin;
            }
        }
        tabLayout.requestLayout();
    }

    /**
     * Reads "like_topic" straight from Paper, after the Paper.init call it requires, and compares
     * whole comma-separated entries. For example, "12,40" with videoId "4" gives false.
     * parseVideoFull calls this for every video, so each parsed video reads storage again.
     */
    public static boolean isTopicLiked(Context context, String videoId) {
        Paper.init(context);
        ArrayList<String> likes = new ArrayList<>();
        String idsFromPaper = (String) Paper.book().read("like_topic");
        if (idsFromPaper != null) {
            likes = new ArrayList<>(Arrays.asList(idsFromPaper.split(",")));
        }
        return likes.contains(videoId);
    }
    /**
     * Unlike parseVideoFull, this reads every field leniently through JsonUtils.getJsonString. It returns null only
     * when "user", "userprofile" or something else inside the try throws.
     */
    public static Video parseVideo(JSONObject videoObject, Category parent) {
        // The "user" object is required, and getJSONObject throws when it is missing, so the
        // method then returns null. The Video fields themselves are read leniently.
        try {
            JSONObject user = videoObject.getJSONObject("user");
            // is_media reaches the constructor as the string "true" or "false" built by
            // concatenation, whereas parseVideoFull always passes "true".
            Video video = new Video(JsonUtils.getJsonString(videoObject, "id"),
                    JsonUtils.getJsonString(videoObject, "title"),
                    JsonUtils.getJsonString(videoObject, "question_audio"),
                    JsonUtils.getJsonString(videoObject, "question_video"),
                    JsonUtils.getJsonString(videoObject, "slug"),
                    JsonUtils.getJsonString(videoObject, "date"),
                    "" + JsonUtils.getJsonBoolean(videoObject, "is_media"),
                    JsonUtils.getJsonString(videoObject, "language_id"),
                    JsonUtils.getJsonString(videoObject, "question_image"),
                    JsonUtils.getJsonString(videoObject, "view_count"),
                    JsonUtils.getJsonString(videoObject, "comment_count"),
                    JsonUtils.getJsonString(user, "id"),
                    parent);
            // verified copies "default". The brand partner's id is stored in avatarUrl only when
            // "default" is present and false and "brand_partner" exists. If "brand_partner" is not
            // an object, getJSONObject throws and the whole method returns null.
            video.verified = JsonUtils.getJsonBoolean(videoObject, "default");
            if (videoObject.has("default")) {
                boolean isDefault = video.verified;
                if (!isDefault && videoObject.has("brand_partner")) {
                    JSONObject brandPartner = videoObject.getJSONObject("brand_partner");
                    video.avatarUrl = JsonUtils.getJsonString(brandPartner, "id");
                }
            }
            // Several share counts and m3u8 fields are stored in Video fields with unrelated
            // names, such as mood, username, region, hashtags, musicTitle and language. Readers of
            // those fields get these values.
            video.mood = JsonUtils.getJsonString(videoObject, "whatsapp_share_count");
            video.username = JsonUtils.getJsonString(videoObject, "facebook_share_count");
            String linkShare = JsonUtils.getJsonString(videoObject, "linkedin_share_count");
            String twitterShare = JsonUtils.getJsonString(videoObject, "twitter_share_count");
            // shareCount is filled only on this path; parseVideoFull never sets it.
            video.shareCount = JsonUtils.getJsonString(videoObject, "other_share_count");
            video.region = JsonUtils.getJsonString(videoObject, "vb_score");
            video.source = JsonUtils.getJsonString(videoObject, "downloaded_url");
            video.hashtags = JsonUtils.getJsonString(videoObject, "m3u8_content");
            video.musicTitle = JsonUtils.getJsonString(videoObject, "audio_m3u8_content");
            video.language = JsonUtils.getJsonString(videoObject, "video_m3u8_content");
            video.likeCount = JsonUtils.getJsonString(videoObject, "likes_count");
            video.text = AppUtils.getJsonStringOrEmpty(videoObject, "media_duration");
            video.status = AppUtils.getJsonStringOrEmpty(videoObject, "video_cdn");
            video.note = AppUtils.getJsonStringOrEmpty(videoObject, "backup_url");

            // Fills the three URL fields from one another in a fixed order: status first takes
            // videoUrl (after videoUrl borrows note if empty), then note takes videoUrl, then
            // videoUrl takes note. For example, video_cdn "" with backup_url "b" and an empty
            // videoUrl leaves all three as "b". With video_cdn "c", backup "" and videoUrl "v",
            // the result is status "c", note "v" and videoUrl "v". Each step has its own try, so
            // an exception skips only that step.
            try {
                if (video.status.isEmpty()) {
                    if (video.videoUrl.isEmpty()) {
                        video.videoUrl = video.note;
                    }
                    video.status = video.videoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (video.note.isEmpty()) {
                    video.note = video.videoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (video.videoUrl.isEmpty()) {
                    video.videoUrl = video.note;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // "userprofile" is required inside "user". The author's userId is then replaced by the
            // user object's "id", which wins over whatever parseUserProfile set.
            JSONObject userProfile = user.getJSONObject("userprofile");
            User2 authot = JarvisUtils.parseUserProfile(userProfile);
            authot.userId = JsonUtils.getJsonInt(user, "id");
            video.author = authot;
            // sound is set only when "music" exists and is not JSON null; otherwise it keeps the
            // value from the Video constructor.
            if (videoObject.has("music") && !videoObject.isNull("music")) {
                JSONObject sound = videoObject.getJSONObject("music");
                video.sound = new Sound(JsonUtils.getJsonString(sound, "id"),
                        JsonUtils.getJsonString(sound, "title"),
                        JsonUtils.getJsonString(sound, "author_name"),
                        JsonUtils.getJsonString(sound, "s3_file_path"),
                        JsonUtils.getJsonString(sound, "image_path"),
                        JsonUtils.getJsonBoolean(sound, "is_extracted_audio"));
            }
            return video;
        } catch (Exception e) {
            // Any failure in the method is logged at error level through Timber and turns into a
            // null return, with no partial Video.
            timber.log.Timber.tag("HelperMethods").e("getVideoByteWithUser %s", e.toString());
            return null;
        }

    }

    /**
     * Stricter than parseVideo: id, title, question_audio, question_video, slug, date,
     * language_id, question_image, the user id and all three comment arrays are required, and a
     * missing one makes the method return null. It also stores the liked list into likeUsers and
     * needs a Context, because it reads Paper for the language and the like flag.
     */
    public Video parseVideoFull(JSONObject jsonObject, ArrayList<String> followed, ArrayList<String> liked, Context context, String userId) {
        likeUsers = liked;
        JSONObject category = null;
        try {
            // org.json's isNull is true for a missing key as well as for JSON null. So "category"
            // wins when it is present, otherwise the first element of "m2mcategory" is used. A
            // failure in this step leaves category null, and parent stays a blank Category.
            if (!jsonObject.isNull("category"))
                category = jsonObject.getJSONObject("category");
            else if (!jsonObject.isNull("m2mcategory")) {
                JSONArray arr = jsonObject.getJSONArray("m2mcategory");
                if (arr.length() > 0) {
                    category = arr.getJSONObject(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // All three comment arrays must exist, even though only one comment is later parsed; a
            // missing one throws and the method returns null.
            JSONArray comments = jsonObject.getJSONArray("video_comments");
            JSONArray audioComment = jsonObject.getJSONArray("audio_comments");
            JSONArray textComment = jsonObject.getJSONArray("text_comments");
            // Paper.init must come before Paper.book(). This direct read applies the same "Hindi"
            // default as getLanguage.
            Paper.init(context);
            String language = (String) Paper.book().read("language");
            if (language == null || language.isEmpty()) language = "Hindi";
            Category parent = new Category();
            if (category != null)
                parent = parseCategory(category, language);
            JSONObject userJson = jsonObject.getJSONObject("user");
            Video video = new Video("" + jsonObject.getInt("id"),
                    jsonObject.getString("title"),
                    jsonObject.getString("question_audio"),
                    jsonObject.getString("question_video"),
                    jsonObject.getString("slug"),
                    jsonObject.getString("date"),
                    "true",
                    jsonObject.getString("language_id"),
                    jsonObject.getString("question_image"),
                    JsonUtils.getJsonString(jsonObject, "view_count"),
                    JsonUtils.getJsonString(jsonObject, "comment_count"),
                    "" + userJson.getInt("id"),
                    parent);

            video.verified = JsonUtils.getJsonBoolean(jsonObject, "default");
            if (jsonObject.has("default")) {
                boolean isDefault = video.verified;
                if (!isDefault && jsonObject.has("brand_partner")) {
                    JSONObject brandPartner = jsonObject.getJSONObject("brand_partner");
                    video.avatarUrl = JsonUtils.getJsonString(brandPartner, "id");
                }
            }

            video.mood = JsonUtils.getJsonString(jsonObject, "whatsapp_share_count");
            video.username = JsonUtils.getJsonString(jsonObject, "facebook_share_count");
            String linkShare = JsonUtils.getJsonString(jsonObject, "linkedin_share_count");
            String twitterShare = JsonUtils.getJsonString(jsonObject, "twitter_share_count");
            video.source = JsonUtils.getJsonString(jsonObject, "downloaded_url");
            try {
                JsonUtils.getJsonInt(jsonObject, "vb_width");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The height is scaled by screen density and truncated to an int; for example, 200
                // at a density of 2.0 gives 400. When the product comes out as 0, the fallback
                // uses integer math, so a screenHeight of 1920 gives 70*1920/100 = 1344.
                video.rank = (int) (JsonUtils.getJsonInt(jsonObject, "vb_height") *
                        Resources.getSystem().getDisplayMetrics().density);
                // no height given: use 70% of the screen height
                if (video.rank == 0) video.rank = 70 * AppConfig.screenHeight / 100;
            } catch (Exception e) {
                e.printStackTrace();
            }
            video.region = JsonUtils.getJsonString(jsonObject, "vb_score");
            video.hashtags = JsonUtils.getJsonString(jsonObject, "m3u8_content");
            video.musicTitle = JsonUtils.getJsonString(jsonObject, "audio_m3u8_content");
            video.language = JsonUtils.getJsonString(jsonObject, "video_m3u8_content");
            video.username = JsonUtils.getJsonString(jsonObject, "facebook_share_count");
            video.mood = JsonUtils.getJsonString(jsonObject, "whatsapp_share_count");
            linkShare = JsonUtils.getJsonString(jsonObject, "linkedin_share_count");
            twitterShare = JsonUtils.getJsonString(jsonObject, "twitter_share_count");
            video.likeCount = JsonUtils.getJsonString(jsonObject, "likes_count");
            video.text = AppUtils.getJsonStringOrEmpty(jsonObject, "media_duration");
            // The liked flag comes from the "like_topic" entry in storage, not from the liked
            // argument.
            video.liked = isTopicLiked(context, video.id);
            // status and note are overwritten only when their keys exist. Otherwise they keep the
            // values from the Video constructor, and the fallback chain below works from those.
            if (jsonObject.has("video_cdn"))
                video.status = jsonObject.getString("video_cdn");
            if (jsonObject.has("backup_url")) video.note = jsonObject.getString("backup_url");
            // The same fill order as in parseVideo, with one try per step, so a failed step does
            // not stop the later ones.
            try {
                if (video.status.isEmpty()) {
                    if (video.videoUrl.isEmpty())
                        video.videoUrl = video.note;
                    video.status = video.videoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (video.note.isEmpty()) {
                    video.note = video.videoUrl;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (video.videoUrl.isEmpty()) video.videoUrl = video.note;
            } catch (Exception e) {
                e.printStackTrace();
            }
            timber.log.Timber.tag("HelperMethods")
                    .d("getVideoByteFromJson: " + video.caption + video.note + video.status);

            // the first comment is parsed but not kept
            if (comments.length() > 0)
                parseComment(comments.getJSONObject(0), userId, liked);
            else if (audioComment.length() > 0)
                parseComment(audioComment.getJSONObject(0), userId, liked);
            else if (textComment.length() > 0)
                parseComment(textComment.getJSONObject(0), userId, liked);
            // The author is built from "userprofile", which is required. following becomes true on
            // the first followed entry that equals the user id as a string, and the loop then
            // stops. A null followed list is allowed and leaves following false.
            JSONObject userProfile = userJson.getJSONObject("userprofile");
            User2 authot = JarvisUtils.parseUserProfile(userProfile);
            if (followed != null) {
                for (String s : followed) {
                    if (s.equals("" + userJson.getInt("id"))) {
                        authot.following = true;
                        break;
                    }
                }
            }
            video.author = authot;
            // coverUrl is set only when question_image is not the literal string "null".
            if (jsonObject.has("question_image") && !jsonObject.getString("question_image").equals("null")) {
                video.coverUrl = jsonObject.getString("question_image");
            }
            // When "m2mcategory" exists, video.categories is replaced by the list parseCategories
            // builds. Because that call gets an empty saved-id list, no entry is marked selected.
            // Without the key, the parent (a blank Category if none was found) is appended to the
            // constructor's list.
            if (jsonObject.has("m2mcategory")) {
                JSONArray categories = jsonObject.getJSONArray("m2mcategory");
                video.categories = parseCategories(categories, language, new ArrayList<>());
                // The parent is added only when m2mcategory is empty and its id is not "58".
                if (categories.length() == 0 && !parent.categoryId.equals("58"))
                    video.categories.add(parent);
            } else video.categories.add(parent);
            // Same optional music handling as parseVideo: sound is set only when "music" is
            // present and not JSON null.
            if (jsonObject.has("music") && !jsonObject.isNull("music")) {
                JSONObject sound = jsonObject.getJSONObject("music");
                video.sound = new Sound(JsonUtils.getJsonString(sound, "id"),
                        JsonUtils.getJsonString(sound, "title"),
                        JsonUtils.getJsonString(sound, "author_name"),
                        JsonUtils.getJsonString(sound, "s3_file_path"),
                        JsonUtils.getJsonString(sound, "image_path"),
                        JsonUtils.getJsonBoolean(sound, "is_extracted_audio"));
            }
            return video;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the liked list into likeUsers and fills a Post whose fields hold comment data:
     * likeCount holds the comment id, commentCount holds likes_count, caption holds the text and
     * location holds the date. Reads are strict, and a failure stops filling at that point. The
     * partly filled Post is still returned, never null.
     */
    public final Post parseComment(JSONObject jsonObject, String userId, ArrayList<String> liked) {
        likeUsers = liked;
        Post post = new Post();
        try {
            JSONObject userObj = jsonObject.getJSONObject("user");
            Random random = new Random();
            post.likeCount = jsonObject.getInt("id");
            // several values are read without being kept
            userObj.getInt("id");
            random.nextInt(3);
            jsonObject.getInt("modified_count");
            post.commentCount = jsonObject.getInt("likes_count");
            jsonObject.getInt("topic");
            post.caption = jsonObject.getString("comment");
            jsonObject.getString("comment_html");
            post.location = jsonObject.getString("date");
            jsonObject.getString("language_id");
            JSONObject userProfile = userObj.getJSONObject("userprofile");
            String myUserId = "" + userProfile.getInt("user");
            myUserId.equals(userId);
            // verified is true when liked holds the comment id as a string; for example, id 55
            // with liked ["55"] gives true. A null liked list leaves verified unset.
            if (liked != null)
                post.verified = liked.contains("" + post.likeCount);
            // The author is built last, so a failed read earlier in the try leaves author unset on
            // the returned Post.
            User2 authot = JarvisUtils.parseUserProfile(userProfile);
            post.author = authot;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post;
    }

}
