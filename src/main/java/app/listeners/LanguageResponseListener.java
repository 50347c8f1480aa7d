/*
 * Shared, stateless Volley response listener. It casts the body to String and reads a static
 * constant of ChooseLanguagePage, and changes no state.
 */
package app.listeners;

import com.android.volley.Response;
import com.dorvovik.dorvovik.ChooseLanguagePage;

public final class LanguageResponseListener implements Response.Listener {
    public static final LanguageResponseListener INSTANCE = new LanguageResponseListener();

    @Override
    public final void onResponse(Object obj) {
        String str = (String) obj;
        int i = ChooseLanguagePage.TAG_DEFAULT;
    }
}
