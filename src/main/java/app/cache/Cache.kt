/*
 * Stores and reads per-user app state in Paper key-value storage: ids, tokens, profile fields,
 * wallet currency, block flags, a follow list and a gift catalogue. Setters call Paper.init with
 * the given context before writing to the default book, and most getters go through
 * AppHelpers.readPaperValue and cast the result. Most string getters turn a missing or empty value
 * into a default, and boolean getters default to false, except getAllowCreateLive, which defaults
 * to true. Gifts are kept as one JSON string written by saveLiveGifts and parsed by getGiftsData,
 * and followed users as one comma-joined string.
 */
package app.cache

import android.content.Context
import android.provider.Settings
import app.brand.GetBrandResponse
import app.live.gifts.response.Currency
import app.live.gifts.response.Gift
import app.util.FeedJsonParser
import app.util.helpers.AppHelpers
import io.paperdb.Book
import io.paperdb.Paper
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber

/**
 * All members sit in the companion object, so callers use them as static helpers without creating
 * an instance.
 */
class Cache {
    companion object {
        /**
         * The class simple name, used as the Timber tag for every log line in this class.
         */
        val TAG = Cache::class.java.simpleName
        fun getUserId(context: Context?): String {
            val userId = AppHelpers.readPaperValue(context, "user_id") as String?
            Timber.tag(TAG).d("getUserId: $userId")
            // A missing id is returned as an empty string, so the non-null return type always
            // holds.
            return if(userId != null) userId else ""
        }

        fun getUserIp(context: Context?): String? {
            val ip = AppHelpers.readPaperValue(context, "ip") as String?
            Timber.tag(TAG).d("getUserIp: $ip")
            // Null and empty both fall back to an empty string, so callers never receive null
            // although the return type allows it.
            if (ip.isNullOrEmpty()) {
                return ""
            }
            return ip
        }

        fun getUserClickId(context: Context?): String? {
            val click_id = AppHelpers.readPaperValue(context, "click_id") as String?
            Timber.tag(TAG).d("getUserClickId: $click_id")
            // As with the ip, a missing or empty click id comes back as an empty string.
            if (click_id.isNullOrEmpty()) {
                return ""
            }
            return click_id
        }


        fun getLanguage(context: Context?): String? {
            val lang = AppHelpers.readPaperValue(context, "language") as String?
            Timber.tag(TAG).d("getLanguage: $lang")
            if (lang.isNullOrEmpty()) {
                // With no stored language the default is Hindi, and getLanguageId then converts
                // that default as well.
                return "Hindi"
            }
            return lang
        }

        fun getLiveActive(context: Context?): Boolean {
            val right = AppHelpers.readPaperValue(context, "live_active") as Boolean?
            Timber.tag(TAG).d("getLiveActive: $right")
            // A missing value reads as not active; setLiveActive writes this key.
            return right ?: false

        }

        fun getLanguageId(context: Context?): String {
            // getLanguage never returns null or empty here, so the parser always receives a name,
            // Hindi when nothing is stored.
            return FeedJsonParser.languageIdFromName(getLanguage(context))
        }

        fun getAuthHeader(context: Context?): String? {
            var authToken = AppHelpers.readPaperValue(context, "access_token") as String?
            if (authToken != null && authToken.isNotEmpty()) {
                Timber.tag(TAG).d("getAuthHeader")
                authToken = "Bearer $authToken"
            } else
                authToken = ""
            return authToken
        }

        fun setAuthToken(context: Context?, token: String) {
            // Each setter initialises Paper itself with the given context before writing, so it
            // does not depend on an earlier init call.
            Paper.init(context)
            // write returns the Book, and here that Book is only logged.
            val book = Paper.book().write("access_token", token)
            Timber.tag(TAG).d("setAuthToken: $book")
        }

        fun getProfilePicture(context: Context?): String? {
            val img = AppHelpers.readPaperValue(context, "user_image") as String?
            Timber.tag(TAG).d("getProfilePicture: $img")

            // Unlike the id getters, a missing picture is returned as null.
            return img
        }

        fun setProfilePicture(context: Context?, image: String) {
            Paper.init(context)
            val book = Paper.book().write("user_image", image)
            Timber.tag(TAG).d("setProfilePicture: $book")
        }

        fun getProfileName(context: Context?): String? {
            val name = AppHelpers.readPaperValue(context, "name") as String?
            Timber.tag(TAG).d("getProfileName: $name")

            return name
        }

        fun setProfileName(context: Context?, name: String) {
            Paper.init(context)
            val book = Paper.book().write("name", name)
            Timber.tag(TAG).d("setProfileName: $book")
        }

        fun setProfileIsBusiness(context: Context?, isBusiness: Boolean) {
            Paper.init(context)
            val book = Paper.book().write("is_business", isBusiness)
            Timber.tag(TAG).d("setProfileIsBusiness: $book")
        }

        fun setProfileIsPopular(context: Context?, isPopular: Boolean) {
            Paper.init(context)
            val book = Paper.book().write("is_popular", isPopular)
            Timber.tag(TAG).d("setProfileIsPopular: $book")
        }

        fun setProfileIsSuperstar(context: Context?, isSuperStar: Boolean) {
            Paper.init(context)
            val book = Paper.book().write("is_superstar", isSuperStar)
            Timber.tag(TAG).d("setProfileIsSuperstar: $book")
        }

        fun setProfileUserName(context: Context?, name: String) {
            Paper.init(context)
            val book = Paper.book().write("username", name)
            Timber.tag(TAG).d("setProfileUserName: $book")
        }

        fun setProfileFollower(context: Context?, count: String) {
            Paper.init(context)
            // The count is kept as a string under this key, which getProfileFollower reads back
            // unchanged.
            val book = Paper.book().write("follower_count_user_cache", count)
            Timber.tag(TAG).d("setProfileFollower: $book")
        }

        fun getAndroidId(context: Context?): String {
            // Any exception while reading ANDROID_ID is logged as a warning and turned into an
            // empty string.
            try {
                return Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
            } catch (e: Exception) {
                Timber.tag(TAG).w("getAndroidId")
            }
            return ""
        }

        fun getAndroidDump(context: Context?): String? {
            val androidDump = AppHelpers.readPaperValue(context, "android_dump") as String?
            Timber.tag(TAG).d("getAndroidDump: $androidDump")
            // A missing or empty dump comes back as an empty string.
            if (androidDump.isNullOrEmpty()) {
                return ""
            }
            return androidDump
        }

        fun setAllowCreateLive(context: Context?, liveBool: Boolean?) {
            Paper.init(context)
            Timber.tag(TAG).d("setAllowCreateLive: $liveBool")
            // A null argument leaves the stored flag untouched, so getAllowCreateLive keeps
            // returning the earlier value or its true default.
            if (liveBool != null) {
                Paper.book().write("is_allowed_live", liveBool)
            }
        }

        fun getAllowCreateLive(context: Context?): Boolean {
            val liveBool = AppHelpers.readPaperValue(context, "is_allowed_live") as Boolean?
            Timber.tag(TAG).d("getAllowCreateLive: %s", liveBool)

            // Defaults to true when nothing was stored, unlike the other boolean getters here,
            // which default to false.
            return liveBool ?: true
        }

        fun getUserUtm(context: Context?): String? {
            val utm = AppHelpers.readPaperValue(context, "utm") as String?
            Timber.tag(TAG).d("getUserUtm: $utm")
            if (utm.isNullOrEmpty()) {
                return ""
            }
            return utm
        }

        fun getUserPId(context: Context?): String? {
            val pid = AppHelpers.readPaperValue(context, "pid") as String?
            Timber.tag(TAG).d("getUserPId: $pid")
            if (pid.isNullOrEmpty()) {
                return ""
            }
            return pid
        }

        fun saveWalletCurrency(context: Context?, currency: Currency?) {
            Paper.init(context)
            // Each of the four currency fields goes to its own key, and the returned books are
            // only logged.
            val diamondsInString = Paper.book().write("diamonds_in_string", currency?.diamondsInString)
            val diamonds = Paper.book().write("diamonds", currency?.diamonds)
            val beansInString = Paper.book().write("beans_in_string", currency?.beansInString)
            val beans = Paper.book().write("beans", currency?.beans)
            Timber.tag(TAG).d("saveWalletCurrency: $diamondsInString $diamonds $beansInString $beans")
        }

        fun setLiveActive(context: Context?, active: Boolean) {
            Paper.init(context)
            Timber.tag(TAG).d("setLiveActive active: %s", active)
            // This is the key getLiveActive reads, with false when it was never written.
            Paper.book().write("live_active", active)
        }

        fun setRefreshToken(context: Context?, token: String) {
            Paper.init(context)
            val book = Paper.book().write("refresh_token", token)
            Timber.tag(TAG).d("setRefreshToken: $book")
        }

        fun getBlocked(context: Context?, liveGuestId: Long?): Boolean {
            Paper.init(context)
            // The key embeds the guest id, so id 42 reads live_block_42 and a null id reads
            // live_block_null; a missing entry means not blocked.
            val result = Paper.book().read<Boolean>("live_block_$liveGuestId")
            Timber.tag(TAG).d("getBlocked: %s%s", liveGuestId, result)
            return result ?: false
        }

        fun getUsersFollowed(context: Context?): ArrayList<String> {
            val user_followed = AppHelpers.readPaperValue(context, "follow_user") as String?
            Timber.tag(TAG).d("getUsersFollowed: $user_followed")
            // The stored string is split on commas, so "7,9" gives [7, 9], while an empty stored
            // string gives a list with one empty entry.
            if (user_followed != null) {
                val list: List<String> = ArrayList(user_followed.split(","))
                return ArrayList(list)
            } else
            return ArrayList()
        }

        fun setBrandResponse(context: Context?, brandResponse: GetBrandResponse, brand_id: String) {
            Paper.init(context)
            // Each brand gets its own key, brand_partnership_ followed by the id.
            val res: Book = Paper.book().write("brand_partnership_${brand_id}", brandResponse)
            Timber.tag(TAG).d("getBrandResponse: $res")
        }

        fun saveLiveGifts(context: Context?, items: List<Gift>?) {
            try {
                Paper.init(context)
                val gift_json = JSONArray()
                // A null list throws here, and that exception or any JSON error is swallowed by
                // the empty catch, so nothing new is written.
                for (i in items?.indices!!) {
                    val giftObject = JSONObject()
                    giftObject.put("id", items[i].id)
                    giftObject.put("diamonds_required", items[i].diamondsRequired)
                    giftObject.put("gift", items[i].gift)
                    giftObject.put("image_url", items[i].imageUrl)
                    giftObject.put("diamonds_required_in_string", items[i].diamondsRequiredInString)
                    // Writing at index i keeps the JSON array in the same order as items.
                    gift_json.put(i, giftObject)
                }
                // The whole list is stored as one JSON string, which getGiftsData parses back.
                Paper.book().write("live_gifts_diamonds_json", gift_json.toString())
            } catch (ex: Exception) {
            }
        }

        fun getReferralCode(context: Context?): String? {
            var referralCode = AppHelpers.readPaperValue(context, "code") as String?
            if (referralCode != null && referralCode.isNotEmpty()) {
                Timber.tag(TAG).d(AppHelpers.concatTwo("getReferralCode: ", referralCode))
            } else
                referralCode = "NOTRACK"
            // A missing or empty code is returned as NOTRACK, so callers never get null or empty.
            return referralCode
        }
    
        fun setUserId(context: Context?, userId: String) {
            Paper.init(context)
            val book = Paper.book().write("user_id", userId)
            Timber.tag(TAG).d("setUserId: $book")
        }

        fun setProfileDOB(context: Context?, dob: String) {
            Paper.init(context)
            val book = Paper.book().write("d_o_b", dob)
            Timber.tag(TAG).d("setProfileDOB: $book")
        }

        fun setProfileSubCategory(context: Context?, subCategory: List<String>) {
            Paper.init(context)
            // The list is copied into an ArrayList before writing, so the stored value is always
            // that concrete type, whatever List the caller passed.
            val book = Paper.book().write("sub_category", ArrayList(subCategory))
            Timber.tag(TAG).d("setProfileSubCategory: $book")
        }


        /**
         * These profile getters return the raw stored value, null when absent, with no default
         * applied.
         */
        fun getProfileUserName(context: Context?): String? {
            return AppHelpers.readPaperValue(context, "username") as String?
        }

        fun getProfileFollower(context: Context?): String? {
            return AppHelpers.readPaperValue(context, "follower_count_user_cache") as String?
        }

        fun getProfileIsBusiness(context: Context?): Boolean {
            // A missing flag reads as false, and the same holds for the two getters below.
            return AppHelpers.readPaperValue(context, "is_business") as Boolean? ?: false
        }

        fun getProfileIsPopular(context: Context?): Boolean {
            return AppHelpers.readPaperValue(context, "is_popular") as Boolean? ?: false
        }

        fun getProfileIsSuperstar(context: Context?): Boolean {
            return AppHelpers.readPaperValue(context, "is_superstar") as Boolean? ?: false
        }

        /**
         * Adds the id to the comma-joined "follow_user" list that getUsersFollowed reads, once.
         */
        fun addFollowedUsers(context: Context?, userId: String) {
            val followed = getUsersFollowed(context)
            // An id already present is skipped, so repeated calls for the same id write nothing.
            if (!followed.contains(userId)) {
                followed.add(userId)
                // context!! throws on a null context, but only when a new id is actually being
                // added.
                Paper.init(context!!)
                // Empty entries left from an empty store are dropped before joining, so ["", "5"]
                // is written as "5".
                Paper.book().write("follow_user", followed.filter { it.isNotEmpty() }.joinToString(","))
            }
        }

        /**
         * The gifts saveLiveGifts stored, or null when none were stored or they cannot be read.
         */
        fun getGiftsData(context: Context?): List<Gift>? {
            // A missing stored value returns null before any parsing is attempted.
            val json = AppHelpers.readPaperValue(context, "live_gifts_diamonds_json") as String? ?: return null
            return try {
                val array = JSONArray(json)
                (0 until array.length()).map { i ->
                    val item = array.getJSONObject(i)
                    // The opt getters fill absent fields with 0 or an empty string instead of
                    // throwing, so a partial entry still becomes a Gift.
                    Gift(
                        id = item.optLong("id"),
                        diamondsRequired = item.optLong("diamonds_required"),
                        gift = item.optString("gift"),
                        imageUrl = item.optString("image_url"),
                        diamondsRequiredInString = item.optString("diamonds_required_in_string")
                    )
                }
            } catch (ex: Exception) {
                // Malformed JSON or a non-object element makes the whole result null rather than a
                // partial list.
                null
            }
        }
    }
}
