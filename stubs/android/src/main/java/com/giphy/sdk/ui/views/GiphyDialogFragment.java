package com.giphy.sdk.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.core.models.enums.MediaType;
import com.giphy.sdk.ui.GPHContentType;
import com.giphy.sdk.ui.Giphy;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the GIPHY SDK's GIF picker, which can't be had here: a search box over a list of
 * the GIFs that GIPHY's search API names (trending ones while the box is empty); a tapped GIF goes
 * to the listener, and closing the picker tells it so.
 */
public class GiphyDialogFragment extends DialogFragment {
    /** Told what the user picked, searched for, or that the picker closed. */
    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    public GifSelectionListener gifSelectionListener;
    /** The GIFs listed, one image each, their slug as description. */
    public LinearLayout results;
    private String term = "";

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (gifSelectionListener == null && context instanceof GifSelectionListener) {
            gifSelectionListener = (GifSelectionListener) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText search = new EditText(context);
        search.setHint("Search GIPHY");
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        search.setOnEditorActionListener((v, actionId, event) -> {
            term = v.getText().toString().trim();
            if (gifSelectionListener != null) {
                gifSelectionListener.didSearchTerm(term);
            }
            load();
            return true;
        });
        root.addView(search);
        ScrollView scroll = new ScrollView(context);
        results = new LinearLayout(context);
        results.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(results);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        load();
        return root;
    }

    /** Trending GIFs for an empty search box, else the search results for its term. */
    private void load() {
        String key = URLEncoder.encode(String.valueOf(Giphy.INSTANCE.apiKey()), StandardCharsets.UTF_8);
        String url = term.isEmpty()
                ? "https://api.giphy.com/v1/gifs/trending?api_key=" + key + "&limit=25"
                : "https://api.giphy.com/v1/gifs/search?api_key=" + key + "&limit=25&q=" + URLEncoder.encode(term, StandardCharsets.UTF_8);
        Volley.newRequestQueue(requireContext()).add(new StringRequest(url, this::show, error -> results.removeAllViews()));
    }

    private void show(String response) {
        if (!isAdded()) {
            return;
        }
        results.removeAllViews();
        try {
            JSONArray data = new JSONObject(response).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject gif = data.getJSONObject(i);
                Media media = new Media(gif.getString("id"), gif.optString("slug"), MediaType.gif, gif.optString("url"));
                ImageView image = new ImageView(requireContext());
                image.setContentDescription(media.getSlug());
                image.setOnClickListener(v -> {
                    if (gifSelectionListener != null) {
                        // Always reports gif as the content type, here and on dismissal; the SDK's
                        // picker reports the tab in use, such as stickers or emoji.
                        gifSelectionListener.onGifSelected(media, term, GPHContentType.gif);
                    }
                    dismiss();
                });
                Glide.with(this).load(gif.getJSONObject("images").getJSONObject("fixed_width").getString("url")).into(image);
                results.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(GPHContentType.gif);
        }
    }
}
