/*
 * Holds the state of a live-room screen: paged gift and live-event lists, the wallet coin balance
 * and its display text, follow state and the signed-in user's own profile. Every network call runs
 * in viewModelScope with the auth header read from Cache, and reports progress as Resource
 * loading, success or error values. The paged lists and follow results go to shared LiveData
 * fields that persist across calls. One-off lookups instead return a new LiveData on each call.
 * Paging works by calling a load method once with reset true and then again with false until its
 * exhausted flag is set.
 */
package app.live.room

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.cache.Cache
import app.follow.response.FollowUserResponse
import app.live.agora.config.data.model.LanritorRequest
import app.live.agora.config.data.model.UserInfo
import app.live.gifts.response.FetchAccountsResponse
import app.live.gifts.response.Gift
import app.live.gifts.response.GetGiftOptionsResponse
import app.live.gifts.response.GetLiveEventResponse
import app.live.gifts.response.ShortProfileResponse
import app.model.AppConfig
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import io.paperdb.Paper
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import app.live.agora.config.AgoraConfig
import app.live.gifts.response.ReceivedGiftsResponse
import app.live.gifts.response.SendGiftResponse
import app.live.gifts.response.TokenResponse
import io.agora.rtm.RtmChannelMember
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

class LiveRoomViewModel(application: Application) : AndroidViewModel(application) {

    var selectedGift: Gift? = null
    /**
     * Set once a page comes back empty or without a next link. loadGifts returns at once while
     * this is true, until a reset clears it.
     */
    var giftsExhausted = false
    /**
     * True from the start of a gift request until it ends, whether it succeeds or fails.
     */
    var giftsLoading = false
    /**
     * The 1-based page sent with the next gift request. It only advances after a non-empty page
     * that has a next link.
     */
    var giftsPage = 1L
    /**
     * Gathers every loaded page in order. A reset replaces the list with a new one instead of
     * clearing it, so a list already handed to observers keeps its old contents.
     */
    var gifts = mutableListOf<Gift>()
    val giftsResult = MutableLiveData<Resource<List<Gift>>>()
    var followedUsers = mutableListOf<LanritorRequest>()
    val followedUsersResult = MutableLiveData<Resource<List<LanritorRequest>>>()
    val followResult = MutableLiveData<Resource<String?>>()
    /**
     * The item count reported by the most recent gift response.
     */
    var giftsTotal: Long? = 0L
    /**
     * Taken from the server only on certain gift loads (see loadGifts), and otherwise adjusted
     * locally by updateCoins.
     */
    var coins: Long? = 0L
    var coinsText: String? = ""
    var firstGiftsLoad = true
    var followedUser: LanritorRequest? = null
    val followStatusByUser = hashMapOf<String, Boolean>()

    /**
     * Paper must be initialised before anything reads or writes Paper storage.
     */
    init {
        Paper.init(application)
        // Starting with a success value for the empty list gives observers a value before any
        // follow changes happen.
        followedUsersResult.value = Resource.success(followedUsers)
    }

    /**
     * The live-event paging state, kept the same way as the gift paging fields above.
     */
    var liveEventsPage = 1L
    var liveEventsExhausted = false
    var liveEvents = mutableListOf<GetLiveEventResponse>()
    val liveEventsResult = MutableLiveData<Resource<List<GetLiveEventResponse>>>()
    val statusResult = MutableLiveData<Resource<Boolean>>()
    /**
     * Exposed as a plain field to Java callers. It stays null until getMyProfile first runs.
     */
    @JvmField var myProfile: UserInfo? = null
    var sessionCount = 0
    var liveSettings: FetchAccountsResponse? = null
    var liveEvent: GetLiveEventResponse? = null
    var selectGiftResult = MutableLiveData<Resource<String>?>()

    companion object {
        val TAG = LiveRoomViewModel::class.java.simpleName
        // Long?.toString() turns a null id into the text "null", and that text is what gets
        // cached.
        fun updateFollowCache(viewModel: LiveRoomViewModel, followedUser: Long?) {
            timber.log.Timber.tag(TAG).i("updateFollowList $followedUser")
            val newUser = followedUser.toString()
            Cache.addFollowedUsers(viewModel.getApplication(), newUser)
        }
    }

    /**
     * Only a success or an error is posted to followResult; no loading state is posted first.
     */
    fun followUser(userId: Long?) {
        viewModelScope.launch {
            try {
                val authHeader = Cache.getAuthHeader(getApplication())
                // A single form field carries the followed id; a null userId is sent as "null".
                val requestBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart(
                        "user_following_id",
                        userId.toString()
                    ).build()

                val response: FollowUserResponse =
                    ApiServiceLocator.rootService.followUser(authHeader, requestBody)

                timber.log.Timber.tag(TAG).i("followUser $response")
                // The local follow cache is updated only after the server call returns without
                // throwing.
                updateFollowCache(this@LiveRoomViewModel, userId)

                followResult.value =
                    Resource.success(userId.toString())
            } catch (ex: Exception) {
                timber.log.Timber.tag(TAG).e("followUser $ex")
                followResult.value = Resource.error(ExceptionHolder().apply {
                    exception = ex
                })
            }
        }
    }

    /**
     * Unlike loadGifts, this never checks liveEventsExhausted, so callers must check it before
     * asking for the next page.
     */
    fun loadLiveEvents(reset: Boolean, search: String?) {
        if (reset) {
            liveEventsPage = 1L
            liveEvents = mutableListOf()
            liveEventsExhausted = false
        }

        // Loading is posted synchronously, so observers see it before the request starts.
        liveEventsResult.value = Resource.loading(null)

        viewModelScope.launch {
            try {
                val authToken = Cache.getAuthHeader(getApplication<Application>())
                // A null search is sent as an empty query.
                val response = ApiServiceLocator.rootService.getGoLiveSessions(
                    authToken, liveEventsPage, search ?: "", Cache.getUserId(getApplication())
                )

                timber.log.Timber.tag(TAG).i("getAllCurrentLiveEvents Success: $response")

                val events = response.results
                // A null results list throws here; the catch below then posts an error and leaves
                // the page unchanged.
                liveEvents.addAll(events!!)
                // The same list object is posted on every page, so observers receive the whole
                // list gathered so far.
                liveEventsResult.value = Resource.success<List<GetLiveEventResponse>>(liveEvents)

                val nextPage = response.next
                // For example, page 1 with 20 events and a non-null next moves to page 2, while an
                // empty page or a null next marks the list exhausted.
                if (events.isNotEmpty() && nextPage != null) {
                    liveEventsPage++
                } else {
                    liveEventsExhausted = true
                }
            } catch (ex: Exception) {
                timber.log.Timber.tag(TAG).e("getAllCurrentLiveEvents Exception: $ex")
                liveEventsResult.value = Resource.error(ExceptionHolder().apply {
                    exception = ex
                })
            }
        }
    }

    /**
     * Appends the next page of gifts to gifts and posts the whole list to giftsResult, also
     * refreshing the wallet from the response.
     */
    fun loadGifts(reset: Boolean) {
        // Start over from the first page on a reset; once every page has been loaded, load nothing more
        if (reset) {
            giftsPage = 1L
            gifts = mutableListOf()
            giftsExhausted = false
        }
        if (giftsExhausted) return
        // Loading is posted only when a request will actually be made.
        giftsResult.value = Resource.loading(null)

        viewModelScope.launch {
            try {
                giftsLoading = true
                val authHeader = Cache.getAuthHeader(getApplication())
                val userId = Cache.getUserId(
                    getApplication()
                )
                timber.log.Timber.tag(TAG).i("getGiftsOptions giftsPage: $giftsPage")
                val response: GetGiftOptionsResponse = ApiServiceLocator.tertiaryService.getGoLiveGifts(
                    authHeader,
                    giftsPage,
                    userId
                )
                timber.log.Timber.tag(TAG).i("getGiftsOptions Success: $response")

                giftsTotal = response.itemsCount
                // The server balance replaces coins only on a reset, on the first load, or when
                // AppConfig.uploadsEnabled is set. That flag is then cleared, so later pages keep
                // the balance as updateCoins adjusted it.
                if (reset || firstGiftsLoad || AppConfig.uploadsEnabled) {
                    AppConfig.uploadsEnabled = false
                    firstGiftsLoad = false
                    val currency = response.currency
                    coinsText = currency?.diamondsInString
                    coins = currency?.diamonds
                }
                // The wallet currency is cached on every page, whichever of the cases above
                // applies.
                Cache.saveWalletCurrency(getApplication(), response.currency)

                val responseGifts = response.data

                // Only the first page of gifts is written to the cache.
                if (giftsPage == 1L) {
                    Cache.saveLiveGifts(getApplication(), responseGifts)
                }
                // When data is null, nothing is appended or posted and the page is unchanged, so
                // giftsResult stays at loading.
                responseGifts?.let {
                    gifts.addAll(responseGifts)
                    giftsResult.value = Resource.success<List<Gift>>(gifts)

                    // The next link is checked with isNullOrEmpty, so an empty string also ends
                    // paging.
                    if (responseGifts.isNotEmpty() &&
                        !response.next.isNullOrEmpty()
                    ) {
                        giftsPage++
                    } else {
                        giftsExhausted = true
                    }
                }
                giftsLoading = false
            } catch (ex: Exception) {
                giftsLoading = false
                timber.log.Timber.tag(TAG).e("getGiftsOptions Exception: $ex")
                giftsResult.value = Resource.error(ExceptionHolder().apply {
                    exception = ex
                })
            }
        }
    }

    /**
     * Returns the same UserInfo object every time. The first call fills it from the cache at once,
     * then starts a refresh that rewrites the cache and fills the same object again. No LiveData
     * is notified, so callers see the new values only on that shared instance.
     */
    fun getMyProfile(): UserInfo {
        if (myProfile == null) {
            myProfile = UserInfo()
            loadCachedProfile()
            viewModelScope.launch {
                try {
                    val authToken = Cache.getAuthHeader(getApplication())
                    val userId = Cache.getUserId(getApplication())
                    val response = ApiServiceLocator.rootService.getUserShortProfile(
                        authToken, userId
                    )
                    timber.log.Timber.tag(TAG).i("getUserShortProfile Success: $response")
                    timber.log.Timber.tag(TAG).i(
                        TAG,
                        "getUserShortProfile Success: ${response.name} ${response.profilePic} ${response.username} ${response.followerCount} ${response.isPopular}"
                    )
                    // Any null field in the response throws at its !! and is only logged. The
                    // cache writes made before that field remain, and the ones after it are
                    // skipped.
                    Cache.setProfileName(
                        getApplication(), response.name!!
                    )
                    Cache.setProfileUserName(
                        getApplication(), response.username!!
                    )
                    Cache.setProfileFollower(getApplication(), response.followerCount!!)
                    Cache.setProfileIsBusiness(getApplication(), response.isBusiness!!)
                    Cache.setProfileIsPopular(getApplication(), response.isPopular!!)
                    Cache.setProfileIsSuperstar(getApplication(), response.isSuperstar!!)
                    Cache.setProfilePicture(
                        getApplication(), response.profilePic!!
                    )
                    // Copies the freshly cached values into the object that was already returned.
                    loadCachedProfile()
                } catch (ex: Exception) {
                    timber.log.Timber.tag(TAG).i("getUserShortProfile Exception: $ex")
                }
            }
        }
        return myProfile!!
    }

    fun toProfileModel(profileResponse: ShortProfileResponse?): UserInfo {
        return (UserInfo()).apply {
            name = if (profileResponse?.name == null || profileResponse.name!!
                    .isEmpty()
            ) {
                "@" + profileResponse?.username
            } else {
                profileResponse.name
            }
            profilePicture = profileResponse?.profilePic
            follower_count = profileResponse?.followerCount
            isBusiness = profileResponse?.isBusiness == true
            isPopular = profileResponse?.isPopular == true
            isSuperstar = profileResponse?.isSuperstar == true
            isRestricted = profileResponse?.isRestricted == true
        }
    }


    /**
     * Each call gets its own LiveData, and a null userId is sent as "null".
     */
    fun loadUserProfile(userId: String?): LiveData<Resource<ShortProfileResponse>> {
        val liveData = MutableLiveData<Resource<ShortProfileResponse>>()
        liveData.value = Resource.loading(null)

        val job = viewModelScope.launch {
            try {
                timber.log.Timber.tag(TAG).i("getUserShortProfile userId: $userId")
                val authToken = Cache.getAuthHeader(
                    getApplication()
                )
                val response: ShortProfileResponse = ApiServiceLocator.rootService.getUserShortProfile(
                    authToken,
                    userId.toString()
                )
                timber.log.Timber.tag(TAG).i("getUserShortProfile Success: $response")
                timber.log.Timber.tag(TAG)
                    .i(
                        TAG,
                        "getUserShortProfile Success: ${response.name} ${response.profilePic} ${response.username}"
                    )
                liveData.value = Resource.success<ShortProfileResponse>(response)
            } catch (ex: Exception) {
                timber.log.Timber.tag(TAG).e("getUserShortProfile Exception: $ex")
                liveData.value = Resource.error(ExceptionHolder().apply {
                    exception = ex
                })
            }
        }
        timber.log.Timber.tag(TAG).i("getUserShortProfile job1: $job")
        return liveData
    }

    /**
     * Only the first user with a matching id is removed. Stopping right after the removal avoids
     * the ConcurrentModificationException that continuing to iterate the changed list would cause.
     */
    fun removeFollowedUser(uid: String) {
        for (user in followedUsers) {
            if (user.userId == uid) {
                followedUsers.remove(user)
                // Observers are notified only when a match was found.
                followedUsersResult.value = Resource.success(followedUsers)
                break
            }
        }
    }

    /**
     * Every assignment uses a safe call, so this does nothing while myProfile is null.
     */
    fun loadCachedProfile() {
        myProfile?.name = Cache.getProfileName(getApplication<Application>())
        // Fall back to the user name when no display name is cached
        if (myProfile?.name == null || myProfile?.name!!.isEmpty()) {
            myProfile?.name = Cache.getProfileUserName(getApplication<Application>())
        }
        myProfile?.profilePicture = Cache.getProfilePicture(getApplication<Application>())
        myProfile?.follower_count = Cache.getProfileFollower(getApplication<Application>())
        myProfile?.isBusiness = Cache.getProfileIsBusiness(getApplication<Application>())
        myProfile?.isSuperstar = Cache.getProfileIsSuperstar(getApplication<Application>())
        myProfile?.isPopular = Cache.getProfileIsPopular(getApplication<Application>())
        // The user's own profile is never marked restricted.
        myProfile?.isRestricted = false
    }

    /**
     * A null amount changes nothing. Above 1,000,000 the text is millions with two decimals, so
     * 2,500,000 gives "2.50 M". Above 10,000 it is thousands, so 15,300 gives "15.30 K". Anything
     * else prints as plain digits.
     */
    fun updateCoins(giftAmount: Long?, isAdded: Boolean) {
        if (giftAmount != null) {
            coins = if (isAdded) {
                coins?.plus(giftAmount)
            } else {
                coins?.minus(giftAmount)
            }
            coinsText =
                if (coins!! > 1000000) {
                    (java.lang.String.format(
                        "%.2f",
                        coins!!.div(1000000f)
                    )).toString() + " M"
                } else {
                    if (coins!! > 10000) {
                        (java.lang.String.format("%.2f", coins!!.div(1000f))).toString() + " K"
                    } else {
                        coins.toString()
                    }
                }
        }
    }

    val moreLivesData = MutableLiveData<Resource<List<GetLiveEventResponse>>>()

    /**
     * Posts loading, then hands the same LiveData to getAccountsCoroutine to post its result into.
     */
    fun getAccounts(event: GetLiveEventResponse): LiveData<Resource<FetchAccountsResponse>> {
        val accounts = MutableLiveData<Resource<FetchAccountsResponse>>()
        accounts.value = Resource.loading(null)
        viewModelScope.launch { getAccountsCoroutine(event, accounts) }
        return accounts
    }

    /**
     * The short profiles of the channel's members, the creator left out, as one map from user id
     * to profile.
     */
    fun getUserInformation(members: List<RtmChannelMember?>, creatorId: String): LiveData<Resource<Map<String?, UserInfo?>?>> {
        val result = MutableLiveData<Resource<Map<String?, UserInfo?>?>>()
        result.value = Resource.loading(null)
        viewModelScope.launch {
            try {
                val authToken = Cache.getAuthHeader(getApplication())
                val profiles = HashMap<String?, UserInfo?>()
                // Profiles are fetched one after another. One failed fetch throws away all of them
                // and posts an error. Null members and the creator are skipped, and a repeated id
                // is fetched again and overwrites its earlier entry.
                for (member in members) {
                    val userId = member?.userId ?: continue
                    if (userId != creatorId) {
                        profiles[userId] = toProfileModel(ApiServiceLocator.rootService.getUserShortProfile(authToken, userId))
                    }
                }
                result.value = Resource.success(profiles)
            } catch (ex: Exception) {
                timber.log.Timber.tag(TAG).e("getUserInformation Exception: $ex")
                result.value = Resource.error(ExceptionHolder().apply { exception = ex })
            }
        }
        return result
    }

    /**
     * A single request for the session's gift transactions, posting into a new LiveData for each
     * call.
     */
    fun getReceivedGifts(sessionId: Long): LiveData<Resource<ReceivedGiftsResponse>> {
        val result = MutableLiveData<Resource<ReceivedGiftsResponse>>()
        result.value = Resource.loading(null)
        viewModelScope.launch {
            try {
                val response = ApiServiceLocator.rootService.getGiftTransaction(Cache.getAuthHeader(getApplication()), sessionId)
                result.value = Resource.success(response)
            } catch (ex: Exception) {
                timber.log.Timber.tag(TAG).e("getReceivedGifts Exception: $ex")
                result.value = Resource.error(ExceptionHolder().apply { exception = ex })
            }
        }
        return result
    }

    /**
     * Posts loading, then hands the LiveData to fetchLiveEventCoroutine.
     */
    fun fetchLiveEvent(liveEventId: Long): LiveData<Resource<GetLiveEventResponse>> {
        val result = MutableLiveData<Resource<GetLiveEventResponse>>()
        result.value = Resource.loading(null)
        viewModelScope.launch { fetchLiveEventCoroutine(liveEventId, result) }
        return result
    }

    /**
     * Posts loading, then hands the LiveData to fetchGiftCoroutine.
     */
    fun fetchGift(giftId: Long): LiveData<Resource<Gift>> {
        val result = MutableLiveData<Resource<Gift>>()
        result.value = Resource.loading(null)
        viewModelScope.launch { fetchGiftCoroutine(giftId, result) }
        return result
    }

    /**
     * No loading value is posted here, so observers see nothing until the job posts to the result.
     */
    fun endLiveSession(sessionId: Long): LiveData<Resource<GetLiveEventResponse>> {
        val result = MutableLiveData<Resource<GetLiveEventResponse>>()
        // The job is built with this view model and the session, then invoked as a function inside
        // the coroutine.
        viewModelScope.launch { UpdateEndSessionCoroutine(this@LiveRoomViewModel, true, sessionId, result)() }
        return result
    }

    fun sendGift(sessionId: Long, giftId: Long): LiveData<Resource<SendGiftResponse>> {
        val result = MutableLiveData<Resource<SendGiftResponse>>()
        result.value = Resource.loading(null)
        viewModelScope.launch { SendGiftJob(this@LiveRoomViewModel, sessionId, giftId, result)() }
        return result
    }

    /**
     * Nothing is returned, so the caller gets no result or error from this request.
     */
    fun restrictUser(userId: String?, sessionId: String) {
        viewModelScope.launch { RestrictUserJob(this@LiveRoomViewModel, userId, sessionId)() }
    }

    fun reportLiveSession(userId: String) {
        // liveEvent and myProfile are passed as they are at call time, and either may still be
        // null.
        viewModelScope.launch { GoLiveReportJob(liveEvent, myProfile, userId)() }
    }

    /**
     * Asks for this user's tokens for the channel; the RTM one is kept in AgoraConfig for logging
     * in, and the RTC one is handed on with the result.
     */
    fun fetchAgoraToken(channelId: String?): LiveData<Resource<TokenResponse>> {
        val result = MutableLiveData<Resource<TokenResponse>>()
        result.value = Resource.loading(null)
        viewModelScope.launch {
            try {
                // org.json drops a key whose value is null, so a null channelId leaves
                // channel_name out of the body.
                val body = JSONObject()
                    .put("channel_name", channelId)
                    .put("user_id", Cache.getUserId(getApplication()))
                    .toString()
                    .toRequestBody("application/json".toMediaTypeOrNull())
                val response = ApiServiceLocator.rootService.getAgoraToken(Cache.getAuthHeader(getApplication()), body)
                // A response without an RTM token still overwrites any token stored earlier.
                AgoraConfig.accessToken = response.rtmToken ?: ""
                result.value = Resource.success(response)
            } catch (ex: Exception) {
                timber.log.Timber.tag(TAG).e("getAgoraToken Exception: $ex")
                result.value = Resource.error(ExceptionHolder().apply { exception = ex })
            }
        }
        return result
    }
}
