/*
 * Volley success callback for a request made through ProfileApi. It logs the raw body under the
 * owner's tag, repairs the text with AppUtils.fixUtf8 and parses it. It then hands the first entry
 * of "results" to WebEngageEvents.logUserAttributes.
 */
package app.listeners;

import app.analytics.WebEngageEvents;
import app.util.AppUtils;

import com.android.volley.Response;

import timber.log.Timber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedResponseListener implements Response.Listener {
	public final ProfileApi owner;

	public FeedResponseListener(ProfileApi owner) {
		this.owner = owner;
	}

	@Override
	public final void onResponse(Object response) {
		ProfileApi owner = this.owner;
		String response2 = (String) response;
		Timber.Tree logger = Timber.tag(owner.tag);
		String[] strArr = new String[1];
		strArr[0] = response2;
		logger.d("onResponse: %s", strArr);
		String fixedResponse = AppUtils.fixUtf8(response2);
		JSONObject feedResponse;
		try {
			feedResponse = new JSONObject(fixedResponse);
			// A missing "results" array, or an empty one read at index 0, throws JSONException.
			// The exception is printed and no attributes are sent.
			JSONArray jsonArray = feedResponse.getJSONArray("results");
			JSONObject firstResult = jsonArray.getJSONObject(0);
			WebEngageEvents events = new WebEngageEvents();
			events.logUserAttributes(firstResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
