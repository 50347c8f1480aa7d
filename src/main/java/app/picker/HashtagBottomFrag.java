/*
 * A bottom sheet for picking a hashtag. Text typed in the search field is limited to letters and
 * digits, and each change posts it to a suggestion endpoint; the returned tags, minus blocked
 * ones, fill a two-column grid. The search, its response listener and its error listener share the
 * requestPending flag, so only one request is in flight at a time. A tag chosen from the grid, or
 * submitted by the add button or the keyboard, goes to the host activity through HashtagListener.
 * Dismissing the sheet also notifies the host, which must implement that interface.
 */
package app.picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HashtagAdapter;
import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import app.util.json.JsonUtils;

public class HashtagBottomFrag extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used for the request queue, the adapters and the keyboard service.
     */
    public Context context;
    public HashtagListener listener;

    public EditText searchField;
    public ImageView arrowDown, addNewButton;
    public RecyclerView resultsList;

    public LinearLayout container, searchBar;

    /**
     * Backing list of the grid adapter; the response listener refills it, and picks and
     * submissions clear it.
     */
    public ArrayList<String> searchResults;
    public ArrayList<String> suggestions;
    /**
     * Tags never offered as suggestions: seeded from a stored comma-separated list or from
     * defaults, then grown by each picked tag.
     */
    public ArrayList<String> blockedHashes;
    public HashtagAdapter adapter;

    /**
     * True from the moment a search is queued until its response or error listener resets it;
     * while true, new searches are dropped.
     */
    public boolean requestPending = false;

    /**
     * Created lazily by fetchSuggestions, then stopped and dropped in onDestroy; the next fetch
     * builds a new one.
     */
    private RequestQueue requestQueue;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The cast fails at attach time if the host activity lacks HashtagListener, rather
            // than when the first tag is chosen.
            listener = (HashtagListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement HashtagBottomRedFrag");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_arrow_down:
                dismiss();
                break;
            // The add button submits the typed text as a new tag, the same way the keyboard's done
            // action does.
            case R.id.iv_add_new_ht:
                submitSearchText();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.hashtags_bottom_sheet_red, container, false);
        // The window is styled only when the dialog and its window exist: a transparent
        // background, no title, and no dim behind the sheet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host is told on every dismissal, including back presses and the error paths that
        // call dismiss().
        listener.onSheetDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        searchField = getView().findViewById(R.id.et_hashtag_search);
        resultsList = getView().findViewById(R.id.rv_hashtags_results);
        container = getView().findViewById(R.id.ll_container);
        arrowDown = getView().findViewById(R.id.iv_arrow_down);
        addNewButton = getView().findViewById(R.id.iv_add_new_ht);
        searchBar = getView().findViewById(R.id.ll_search_bar_button);

        arrowDown.setOnClickListener(this);
        addNewButton.setOnClickListener(this);
        searchField.requestFocus();

        suggestions = new ArrayList<>();
        blockedHashes = new ArrayList<>();
        searchResults = new ArrayList<>();

        // The stored value is comma-separated, so "a,b" becomes two entries; the defaults below
        // apply only when nothing was stored.
        String blocks = Paper.book().read("block_hashes");
        if (blocks != null) {
            blockedHashes.addAll(Arrays.asList(blocks.split(",")));
        }

        if (blockedHashes == null) {
            blockedHashes = new ArrayList<>();
        }

        if (suggestions == null) {
            suggestions = new ArrayList<>();
        }

        // The defaults list each spelling separately because contains() is an exact,
        // case-sensitive match.
        if (blockedHashes.size() == 0) {
            blockedHashes.add("trending");
            blockedHashes.add("Trending");
            blockedHashes.add("exampleapp");
            blockedHashes.add("exampleApp");
            blockedHashes.add("Exampleapp");
            blockedHashes.add("ExampleApp");
        }

        app.upload.adapters.HashtagAdapter sugAdapter = new app.upload.adapters.HashtagAdapter(suggestions, context, JsonUtils.isDarkModeEnabled(context));
        // The grid adapter shares searchResults, so clearing or refilling that list and then
        // calling notifyDataSetChanged updates the grid.
        adapter = new HashtagAdapter(searchResults, context, true);

        resultsList.setAdapter(adapter);
        resultsList.setLayoutManager(new GridLayoutManager(context, 2));

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the field, including the setText("") after a pick, clears the grid and
                // hides the add button; the transitions animate these visibility changes.
                if (searchField.getText().toString().isEmpty()) {
                    searchResults.clear();
                    adapter.notifyDataSetChanged();
                    if (addNewButton.getVisibility() == View.VISIBLE) {
                        androidx.transition.TransitionManager.beginDelayedTransition(searchBar, null);
                        addNewButton.setVisibility(View.INVISIBLE);
                    }
                } else {
                    if (resultsList.getVisibility() == View.GONE) {
                        androidx.transition.TransitionManager.beginDelayedTransition(container, null);
                        resultsList.setVisibility(View.VISIBLE);
                    }
                    if (addNewButton.getVisibility() == View.INVISIBLE) {
                        androidx.transition.TransitionManager.beginDelayedTransition(searchBar, null);
                        addNewButton.setVisibility(View.VISIBLE);
                    }
                    // Any failure while building or queueing the search closes the sheet and sends
                    // an error log.
                    try {
                        fetchSuggestions(HashtagBottomFrag.this, searchField.getText().toString());

                    } catch (Exception e) {
                        dismiss();
                        e.printStackTrace();
                        if (getActivity() != null) {
                            AppUtils.sendErrorLog(getActivity().getApplicationContext(), e.getMessage(), "upload_hashtag_error");
                        }
                    }
                }
            }
        });
        // Done or Enter on the keyboard submits, like the add button.
        searchField.setOnEditorActionListener(new HashtagEditorActionListener(this));

        // restricting the characters
        InputFilter filter = HashtagCharFilter.INSTANCE;
        // setFilters replaces any existing filters, so only letters and digits can be typed or
        // pasted.
        searchField.setFilters(new InputFilter[]{filter});
    }

    /**
     * One request queue is built on first use and reused. The request is queued only if none is pending,
     * so keystrokes made during a request are not searched.
     */
    public static void fetchSuggestions(HashtagBottomFrag frag, String hashtag) {
        if (frag.requestQueue == null) {
            frag.requestQueue = Volley.newRequestQueue(frag.context);
        }
        RequestQueue queue = frag.requestQueue;
        Request<String> searchRequest = new HashtagSearchRequest(frag,
                Request.Method.POST, "https://api.example/api/v1/hashtag_suggestion/",
                new HashtagResponseListener(frag), new HashtagErrorListener(frag),
                hashtag);
        if (!frag.requestPending) {
            frag.requestPending = true;
            try {
                // A 30000 ms timeout with zero retries gives a slow server one attempt; the 2.0
                // multiplier only affects retries.
                searchRequest.setRetryPolicy(
                        new DefaultRetryPolicy(
                                30000,
                                0,
                                2.0F));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // requestPending is cleared again by HashtagResponseListener or HashtagErrorListener
            // when this request completes.
            queue.add(searchRequest);
        }
    }

    /**
     * A failure to reach the input method service is only logged.
     */
    public void hideKeyboard(Context context, View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            timber.log.Timber.tag("HashtagBottomFrag").e("hideKeyboardFrom:  %s", e.toString());
        }
    }

    /**
     * Returns true whenever the text was handled, even when it was empty, so the editor action is
     * consumed. It returns false only after an exception has dismissed the sheet.
     */
    public final boolean submitSearchText() {
        try {
            String searchText = searchField.getText().toString().trim();
            // For "#summer vibes", the '#' is dropped and the text is cut at the first space,
            // giving "summer". A space at index 0 is not cut, since only indexes above 0 qualify.
            if (!searchText.isEmpty() && searchText.charAt(0) == '#') {
                searchText = searchText.substring(1);
            }
            int indexOfSpace = searchText.indexOf(" ");
            if (indexOfSpace > 0) {
                searchText = searchText.substring(0, indexOfSpace);
            }

            if (searchText.isEmpty()) {
                return true;
            }

            hideKeyboard(context, getView());
            // clear the entries from previous searches
            if (searchResults != null) {
                searchResults.clear();
            }
            // Clearing the field fires the text watcher, which empties the grid and hides the add
            // button.
            searchField.setText("");
            listener.onHashtagSelected(searchText);
            return true;
        } catch (Exception e) {
            dismiss();
            timber.log.Timber.tag("HashtagBottomFrag").e("onEditorAction:  %s", e.toString());
            if (getActivity() != null) {
                AppUtils.sendErrorLog(getActivity().getApplicationContext(), e.getMessage(), "upload_hashtag_error");
            }
            return false;
        }
    }

    /**
     * Implemented by the host activity; onHashtagSelected receives the tag without a leading '#'.
     */
    public interface HashtagListener {

        void onHashtagSelected(String hashtag);

        void onSheetDismissed();
    }
}
