/*
 * A Volley error callback shared through the single INSTANCE. On an error it only reads
 * ChooseLanguagePage.TAG_DEFAULT into a local and does nothing else.
 */
package app.listeners;

import com.dorvovik.dorvovik.ChooseLanguagePage;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ChooseLanguageErrorListener2 implements Response.ErrorListener {
	public static final ChooseLanguageErrorListener2 INSTANCE = new ChooseLanguageErrorListener2();

	@Override
	public final void onErrorResponse(VolleyError error) {
		int i = ChooseLanguagePage.TAG_DEFAULT;
	}
}
