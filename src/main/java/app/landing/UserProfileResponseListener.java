/*
 * Stores the signed-in user's profile from a profile response. The body is passed through
 * AppUtils.fixUtf8 and parsed as JSON. The follow, follower and like arrays, and blocked hashes
 * when present, are cached under fixed keys. Scalar profile fields are then written one by one to
 * Paper storage. The landing page is only handed to the cache helper. Writes happen in order, so a
 * JSON error part way through leaves every earlier write in place.
 */
package app.landing;

import com.android.volley.Response;

import com.dorvovik.dorvovik.landing.LandingPage;

import timber.log.Timber;

import app.util.AppUtils;

import io.paperdb.Paper;

import org.json.JSONException;
import org.json.JSONObject;
import app.util.json.JsonUtils;

public final class UserProfileResponseListener implements Response.Listener {

  public final LandingPage landingPage;

  public UserProfileResponseListener(LandingPage landingPage) {
    this.landingPage = landingPage;
  }

  @Override public final void onResponse(Object response) {
    LandingPage landingPage = this.landingPage;
    JSONObject root;
      Timber.tag("popularVideoPl").d("onResponse: user profile %s", response);
      String fixedResponse = AppUtils.fixUtf8((String) response);
      try {
          root = new JSONObject(fixedResponse);
          // Both nested objects are required. getJSONObject throws JSONException if either is
          // missing, which skips every cache and Paper write below.
          JSONObject user = root.getJSONObject("user");
          JSONObject userProfile = user.getJSONObject("userprofile");
          AppUtils.cacheJsonArray(landingPage, "follow_user", root, "all_follow");
          AppUtils.cacheJsonArray(landingPage, "follower_user", root, "all_follower");
          AppUtils.cacheJsonArray(landingPage, "like_user", root, "comment_like");
          AppUtils.cacheJsonArray(landingPage, "like_topic", root, "topic_like");
          // block_hashes is the only array checked for presence. It is cached only when the
          // response has that key.
          if (root.has("block_hashes")) {
              AppUtils.cacheJsonArray(landingPage, "block_hashes", root, "block_hashes");
          }
          // The numeric id is stored as a string, so 42 becomes "42". getInt and getString throw
          // on a missing key, which ends the writes here with the arrays already cached.
          Paper.book().write("user_id", "" + userProfile.getInt("user"));
          Paper.book().write("name", userProfile.getString("name"));
          Paper.book().write("user_image", userProfile.getString("profile_pic"));
          String dob = JsonUtils.getJsonString(userProfile, "d_o_b");
          String gender = JsonUtils.getJsonString(userProfile, "gender");
          Paper.book().write("d_o_b", dob);
          // The mobile number is stored twice, under "mobile_no" and again under "user_phone_no".
          Paper.book().write("mobile_no", JsonUtils.getJsonString(userProfile, "mobile_no"));
          Paper.book().write("gender", gender);
          Paper.book().write("is_business", JsonUtils.getJsonBoolean(userProfile, "is_business"));
          Paper.book().write("username", JsonUtils.getJsonString(user, "username"));
          Paper.book().write("user_phone_no", JsonUtils.getJsonString(userProfile, "mobile_no"));
          Paper.book().write("user_country_code", JsonUtils.getJsonString(userProfile, "country_code"));
          Paper.book().write("user_paytm_no", JsonUtils.getJsonString(userProfile, "paytm_number"));
          Paper.book().write("paytm_num_last_modified", JsonUtils.getJsonString(userProfile, "paytm_num_last_modified"));
          Paper.book().write("user_bolo_actions", JsonUtils.getJsonString(userProfile, "bolo_score"));
          String language = JsonUtils.getJsonString(userProfile, "language");
          // This is a string switch written out as Java compiles it. The code's hashCode picks a
          // case, and equals then confirms the match, since different strings can share a hash. 49
          // is the hash of "1", and two-digit codes hash from 1567 for "10" to 1570 for "13".
          // Codes "1" and "3" through "13" break out. "2" and any other value reach default and
          // return.
          switch (language.hashCode()) {
              case 49:
                  if (language.equals("1")) {
                      break;
                  }
                  return;
              case 51:
                  if (language.equals("3")) {
                      break;
                  }
                  return;
              case 52:
                  if (language.equals("4")) {
                      break;
                  }
                  return;
              case 53:
                  if (language.equals("5")) {
                      break;
                  }
                  return;
              case 54:
                  if (language.equals("6")) {
                      break;
                  }
                  return;
              case 55:
                  if (language.equals("7")) {
                      break;
                  }
                  return;
              case 56:
                  if (language.equals("8")) {
                      break;
                  }
                  return;
              case 57:
                  if (language.equals("9")) {
                      break;
                  }
                  return;
              case 1567:
                  if (language.equals("10")) {
                      break;
                  }
                  return;
              case 1568:
                  if (language.equals("11")) {
                      break;
                  }
                  return;
              case 1569:
                  if (language.equals("12")) {
                      break;
                  }
                  return;
              case 1570:
                  if (language.equals("13")) {
                      break;
                  }
                  return;
              default:
                  return;
          }
      } catch (JSONException e) {
          e.printStackTrace();
      }
  }
}
