/*
 * Shows a description fetched by Volley in a WebView. It reads the "description" field from the
 * JSON reply, prefixes a style block with a 15px font and the given text colour, loads the result
 * as HTML and then hides the loading GIF.
 */
package app.util;

import android.view.View;
import android.webkit.WebView;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public final class DescriptionLoadListener implements Response.Listener {
    public final WebView webView;
    public final String textColor;
    public final GifImageView loader;

    public DescriptionLoadListener(WebView webView, String textColor, GifImageView loader) {
        this.webView = webView;
        this.textColor = textColor;
        this.loader = loader;
    }

    @Override
    public final void onResponse(Object s) {
        WebView webView = this.webView;
        String textColor = this.textColor;
        GifImageView loader = this.loader;

        try {
            // If the reply is not JSON or lacks the field, the error is printed and the WebView
            // keeps its old content; the loader is hidden either way.
            String text = new JSONObject((String) s).getString("description");
            // For example, textColor "#000" puts body{font-size:15px;color:#000} in front of the
            // text.
            text = "<style>body{font-size:15px;color:" + textColor + "}</style>" + text;
            webView.loadDataWithBaseURL((String) null, text, "text/html", "UTF-8", (String) null);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        loader.setVisibility(View.GONE);
    }
}
