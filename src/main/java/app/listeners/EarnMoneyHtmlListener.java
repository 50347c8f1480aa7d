/*
 * Volley success callback for the earn-money page. It parses the body as JSON and takes its
 * "description" field as HTML. It shows that HTML in the page's WebView after a style rule that
 * sets a 15px font and the color given at construction. The spinner is hidden whether parsing
 * worked or not.
 */
package app.listeners;

import android.view.View;
import com.android.volley.Response;
import com.dorvovik.dorvovik.EarnMoneyPage;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public final class EarnMoneyHtmlListener implements Response.Listener {
    public final EarnMoneyPage page;
    public final String textColor;

    public EarnMoneyHtmlListener(EarnMoneyPage earnMoneyPage, String str) {
        this.page = earnMoneyPage;
        this.textColor = str;
    }

    @Override
    public final void onResponse(Object obj) {
        EarnMoneyPage earnMoneyPage = this.page;
        String str = this.textColor;
        String str2 = (String) obj;
        Objects.requireNonNull(earnMoneyPage);
        try {
            Timber.tag("EarnMoneyAct").d("get html content %s", str2);
            String string = new JSONObject(str2).getString("description");
            // A textColor of "#333" gives the prefix body{font-size:15px;color:#333}. The null
            // base URL loads the HTML with no origin.
            earnMoneyPage.webView.loadDataWithBaseURL(null, "<style>body{font-size:15px;color:" + str + "}</style>" + string,
                    "text/html", "UTF-8", null);
        } catch (JSONException e) {
            Timber.tag("EarnMoneyAct").d("get html content %s", e.toString());
        }
        earnMoneyPage.progressBar.setVisibility(View.GONE);
    }
}
