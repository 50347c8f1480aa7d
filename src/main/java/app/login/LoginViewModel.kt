/*
 * Holds the state of one login or signup flow and turns server responses into stored session data.
 * Callers fill the public fields as the user moves through the screens. The three is...Available
 * checks read the server response first and use these fields as a fallback. After a successful
 * call, saveToLocal stores the tokens and passes the user to saveUserProfile, which copies profile
 * fields into Cache and changes push topic subscriptions. The companion's trackUserLogin logs
 * analytics and starts push-token registration through FirebaseTokenListener. sendOtp posts the
 * phone number and reports its progress through LiveData.
 */
package app.login

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import app.analytics.WebEngageEvents
import app.auth.api.GoogleLoginResponse
import app.auth.api.SendOtpResponse
import app.auth.api.User
import app.auth.api.VerifyOtpResponse
import app.cache.Cache
import app.network.api.ApiServiceLocator
import app.recharge.state.ExceptionHolder
import app.recharge.state.Resource
import app.recharge.state.Resource.Status
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessaging
import io.paperdb.Paper
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import org.json.JSONException
import androidx.lifecycle.MutableLiveData
import timber.log.Timber

class LoginViewModel(
    application: Application) : AndroidViewModel(application) {

    var userId: String? = null
    var phoneNumber: String? = null
    var countryCode: String? = null
    /**
     * The availability checks prefer loginResponse whenever it is non-null, even if signupResponse
     * is also set.
     */
    var loginResponse: VerifyOtpResponse? = null
    var signupResponse: GoogleLoginResponse? = null
    /**
     * Set by trackUserLogin and read by FirebaseTokenListener for the Bearer header.
     */
    var authToken: String? = null
    var fullName: String? = null
    var gender: String? = null
    var dateOfBirth: String? = null
    var otpCode: String? = null
    val selectedCategories: MutableList<String> = mutableListOf()
    val interests: MutableList<String> = mutableListOf()
    val languages: MutableList<String> = mutableListOf()

    /**
     * Returns at once when from contains OTP Validated or user is null, so such calls store
     * nothing here. Matching is by substring, not equality. Only a from containing User Logged In
     * also stores the name, picture, birth date and subcategory.
     */
    fun saveUserProfile(
        user: User?,
        from: String,
    ) {
        if (from.contains(other = "OTP Validated") || user == null) return

        user.userName?.let {
            Cache.setProfileUserName(getApplication<Application>(), it)
        }

        user.userProfile?.let { profile ->
            profile.userRef?.let { userRef ->
                Cache.setUserId(getApplication<Application>(), userRef.toString())
            }

            // Written whenever a profile exists, whatever the value of from.
            Cache.setAllowCreateLive(getApplication<Application>(), profile.isGolive)
            if (from.contains(other = "User Logged In")) {
                profile.name?.let {
                    Cache.setProfileName(getApplication<Application>(), it)
                }
                profile.profilePic?.let {
                    Cache.setProfilePicture(getApplication<Application>(), it)
                }
                profile.dateOfBirth?.let {
                    Cache.setProfileDOB(getApplication<Application>(), it)
                }
                profile.subCategory?.let { subCategory ->
                    Cache.setProfileSubCategory(getApplication<Application>(), subCategory)
                }
            }
        }

        // these user ids are also subscribed to the test topic
        val userId = Cache.getUserId(getApplication<Application>())
        // userId is read back from Cache. It is the value just written above or, if the profile
        // had no userRef, whatever was stored earlier.
        if (userId == "41" ||
            userId == "19" ||
            userId == "40" ||
            userId == "328" ||
            userId == "1492" ||
            userId == "39342") {
            try {
                FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_test")
            } catch (e: Exception) {
                Timber.tag(TAG).e("dismissLoginFragmentAndSetAuth1 $e")
            }
        }
        // Overwrites the guest_user entry in Paper's default book on every call that gets this
        // far.
        Paper.book().write("guest_user", "")

        // The subscription calls are wrapped, so a FirebaseMessaging failure does not stop the
        // registration branch below.
        try {
            FirebaseMessaging.getInstance().subscribeToTopic("dorvovik_signup")
            FirebaseMessaging.getInstance().unsubscribeFromTopic("dorvovik_install")
        } catch (e: Exception) {
            Timber.tag(TAG).e("dismissLoginFragmentAndSetAuth2 $e")
        }

        if (from.contains(other = "User created")) {
            // queue an event request for a newly created user
            val trackEvent = io.branch.referral.util.BranchEvent(io.branch.referral.util.BRANCH_STANDARD_EVENT.COMPLETE_REGISTRATION)

            // The event is built in every case but logged only when getInstance returns non-null.
            if (io.branch.referral.Branch.getInstance() != null) {
                trackEvent.logEvent(getApplication<Application>())
            }

            // saveReferCode runs asynchronously, so saveUserProfile returns before it finishes,
            // and it is cancelled if the view model is cleared first.
            viewModelScope.launch {
                saveReferCode(this@LoginViewModel)
            }
        }
    }



    /**
     * Takes the birth date from loginResponse if that is non-null, otherwise from signupResponse,
     * otherwise from dateOfBirth. It falls back to dateOfBirth when the chosen value is null or
     * empty. Example: loginResponse is set with an empty profile date and dateOfBirth holds the
     * user's entry, so the second step takes dateOfBirth and the result is true. If both are
     * empty, the result is false.
     */
    fun isDobAvailable(): Boolean {
        var dob: String? = null
        if (loginResponse != null) {
            dob = loginResponse?.user?.userProfile?.dateOfBirth
        } else if (signupResponse != null) {
            dob = signupResponse?.user?.userProfile?.dateOfBirth
        } else {
            if (dateOfBirth != null) {
                dob = dateOfBirth
            }
        }

        if (dob.isNullOrEmpty()) {
            if (dateOfBirth != null) {
                dob = dateOfBirth
            }
        }

        Timber.tag(TAG).d("isDobAvailable $dob")
        return !dob.isNullOrEmpty()
    }

    /**
     * Uses the same precedence and fallback as isDobAvailable, applied to the gender field.
     */
    fun isGenderAvailable(): Boolean {
        var userGender: String? = null
        if (loginResponse != null) {
            userGender = loginResponse?.user?.userProfile?.gender
        } else if (signupResponse != null) {
            userGender = signupResponse?.user?.userProfile?.gender
        } else {
            if (gender != null) {
                userGender = gender
            }
        }

        if ((userGender.isNullOrEmpty())) {
            if (gender != null) {
                userGender = gender
            }
        }

        Timber.tag(TAG).d("isGenderAvailable " + userGender)
        return !userGender.isNullOrEmpty()
    }

    /**
     * Uses the same lookup as isDobAvailable, falling back to fullName.
     */
    fun isNameAvailable(): Boolean {
        var name: String? = null
        if (loginResponse != null) {
            name = loginResponse?.user?.userProfile?.name
        } else if (signupResponse != null) {
            name = signupResponse?.user?.userProfile?.name
        } else {
            if (fullName != null) {
                name = fullName
            }
        }

        if ((name.isNullOrEmpty())) {
            if (fullName != null) {
                name = fullName
            }
        }
        Timber.tag(TAG).d("isNameAvailable $name")
        return !name.isNullOrEmpty()
    }

    /**
     * Acts only for the three exact from values; null, empty or any other value stores nothing.
     * For OTP Validated only the tokens are kept, because saveUserProfile returns at once for that
     * value.
     */
    fun saveToLocal(
        from: String?,
        tokenLogin: String?,
        refreshToken: String?,
        user: User?,
    ) {
        // Only JSONException is caught here. Other exceptions from these calls propagate to the
        // caller.
        try {
            if (from.isNullOrEmpty()) return

            if (from == "User created" || from == "User Logged In" || from == "OTP Validated") {

                tokenLogin?.let {
                    Cache.setAuthToken(getApplication<Application>(), token = it)
                }
                refreshToken?.let {
                    Cache.setRefreshToken(getApplication<Application>(), token = it)
                }

                saveUserProfile(user = user, from = from)
            }
        } catch (e: JSONException) {
            Timber.tag(TAG).e("saveToLocal $e")
        }
    }

    /**
     * Returns a new LiveData already in LOADING. It then sets SUCCESS with the response, or ERROR
     * with the exception wrapped in an ExceptionHolder. Each call makes its own LiveData and
     * request, so observers must use the instance returned.
     */
    fun sendOtp(): LiveData<Resource<SendOtpResponse>> {
        val data = MutableLiveData<Resource<SendOtpResponse>>()
        data.setValue(Resource(Status.LOADING, null, null, null))

        viewModelScope.launch {
            try {
                // mobile_no is countryCode followed directly by phoneNumber, with no separator.
                // Both should be set first, because a null one is joined in as the text null.
                val requestBody: MultipartBody = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("mobile_no", countryCode + phoneNumber)
                    .build()
                Timber.tag(TAG).d("sendOtp body: $requestBody")

                val response: SendOtpResponse =
                    ApiServiceLocator.rootService.sendOtpWithCountryCode(requestBody = requestBody)

                Timber.tag(TAG).d("sendOtp Success: $response")
                // setValue is legal here because viewModelScope runs on the main dispatcher.
                data.setValue(Resource(Status.SUCCESS, response, null, null))
            } catch (e: Exception) {
                Timber.tag(TAG).e("sendOtp Failure: $e")

                data.setValue(Resource(Status.ERROR, null, ExceptionHolder().apply { exception = e }, null))
            }
        }
        return data
    }


    /**
     * Exposes the Application rather than an Activity as the Context.
     */
    val context: android.content.Context
        get() = getApplication<Application>()

    companion object {
        // Shared log tag, also used by FirebaseTokenListener.
        @JvmField
        val TAG: String = LoginViewModel::class.java.simpleName

        // Acts only for User created or User Logged In. It serializes User with Moshi into a
        // JSONObject for the attribute log. It logs a sign-up event when isSignup is true and a
        // login event otherwise, with null counting as login. When authToken is non-null, it
        // stores the token on the view model before requesting the Firebase instance ID, so
        // FirebaseTokenListener can read it.
        @JvmStatic
        fun trackUserLogin(
            viewModel: LoginViewModel,
            from: String?,
            mode: String?,
            isSignup: Boolean?,
            authToken: String?,
            user: User?,
        ) {
            if (from.isNullOrEmpty()) return

            if (from == "User created" || from == "User Logged In") {
                user?.let { WebEngageEvents().logUserAttributes(org.json.JSONObject(com.squareup.moshi.Moshi.Builder().add(com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory()).build().adapter(User::class.java).toJson(it))) }
                if (isSignup == true) {
                    WebEngageEvents().logUserSignedUpEvent(mode)
                } else {
                    WebEngageEvents().logUserLoggedInEvent(mode)
                }

                authToken?.let {
                    // the token is sent along with the device registration
                    viewModel.authToken = authToken
                    // Only failures while getting the instance or attaching the listener are
                    // caught here. The token itself arrives later in
                    // FirebaseTokenListener.onComplete.
                    try {
                        val token: FirebaseInstanceId = FirebaseInstanceId.getInstance()

                        token.instanceId.addOnCompleteListener(FirebaseTokenListener(loginViewModel = viewModel))
                    } catch (e: Exception) {
                        Timber.tag(TAG).e("trackUserLogin $e")
                    }
                }
            }
        }
    }
}
