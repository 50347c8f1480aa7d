/*
 * Presents a bottom sheet where the user types a hashtag, sees server suggestions in a two-column
 * grid, and picks or submits one to the host. The TextWatcher set up in onViewCreated calls
 * requestHashtagSuggestions on each change. HashtagResponseListener then fills hashtagResults,
 * leaving out entries in blockedHashtags. HashtagClickListener or submitHashtag delivers the
 * chosen tag through the OnHashtagSelectedListener taken from the host in onAttach. The loading
 * flag is shared with the response and error listeners, which clear it, so at most one suggestion
 * request is queued at a time.
 */
package app.report;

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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.HashtagAdapter;
import app.util.AppUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.dorvovik.bolo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;

public class HashtagBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = "HashtagBottomFrag";

    /**
     * Implemented by the host; receives the tag with one leading '#' removed.
     */
    public interface OnHashtagSelectedListener {
        void onHashtagSelected(String hashtag);
    }

    public static final int defaultFlag = 0;

    /**
     * Set in onAttach; used for the request queue, the keyboard service and the adapter.
     */
    public Context context;
    public EditText searchInput;
    public RecyclerView resultsList;
    public LinearLayout container;
    /**
     * Shared by reference with the adapter, so clearing or refilling this list changes what the
     * grid shows once notifyDataSetChanged runs.
     */
    public ArrayList<String> hashtagResults;
    public HashtagAdapter adapter;
    public ArrayList<String> pendingHashtags;
    /**
     * Suggestions equal to an entry here are left out by HashtagResponseListener. Matching uses
     * equals, so it is case-sensitive, which is why the defaults list several capitalizations.
     */
    public ArrayList<String> blockedHashtags;
    /**
     * True from the moment a suggestion request is queued until the response or error listener
     * resets it.
     */
    public boolean loading = false;
    public ImageView closeIcon, addIcon;
    public LinearLayout searchBar;
    public OnHashtagSelectedListener listener;


    public HashtagBottomSheet() {
        // Required empty public constructor
    }

    /**
     * A single request queue is created on first use and shared by later calls.
     */
    public static void requestHashtagSuggestions(HashtagBottomSheet sheet, String s) {
        RequestQueue queue = AppUtils.getSharedRequestQueue(sheet.context);
        HashtagRequest tagReq = new HashtagRequest(sheet, Request.Method.POST, "https://www.app.example/api/v1/hashtag_suggestion/", new HashtagResponseListener(sheet), new HashtagErrorListener(sheet), s);
        // The request is built on every call but queued only when none is loading, so text typed
        // while a request is pending sends nothing new. For example, typing "ab" quickly may
        // request only "a", and the grid shows the results for "a" until the next change.
        if (!sheet.loading) {
            sheet.loading = true;
            try {
                // 30000 ms timeout with no retries.
                tagReq.setRetryPolicy(new DefaultRetryPolicy(30000, 0, 2.0f));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            queue.add(tagReq);
        }
    }

    public void hideKeyboard(Context context, View view) {
        // A null view makes getWindowToken throw; that is caught and logged so the caller carries
        // on.
        try {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            timber.log.Timber.tag(TAG).e(e, "hideKeyboardFrom: ");
        }
    }

    /**
     * Returns true whenever no exception occurs, even when nothing is sent, so the editor action
     * is consumed. It returns false only after an error, by which point the sheet has been
     * dismissed.
     */
    public final boolean submitHashtag() {
        try {
            String textToSend = this.searchInput.getText().toString().trim();
            // Drops one leading '#' and keeps the text up to the first space: "#summer trip"
            // becomes "summer".
            if (!textToSend.isEmpty() && textToSend.charAt(0) == '#') {
                textToSend = textToSend.substring(1);
            }
            int index = textToSend.indexOf(" ");
            if (index > 0) {
                textToSend = textToSend.substring(0, index);
            }
            if (!textToSend.isEmpty()) {
                this.hideKeyboard(this.context, this.getView());
                if (this.hashtagResults != null) {
                    this.hashtagResults.clear();
                }
                // Clearing the input also runs the TextWatcher's empty branch, which empties the
                // grid and hides the add icon.
                this.searchInput.setText("");
                this.listener.onHashtagSelected(textToSend);
            }
            return true;
        } catch (Exception e) {
            // Any failure closes the sheet and reports the message as an upload_hashtag_error log.
            this.dismiss();
            timber.log.Timber.tag(TAG).e(e, "onEditorAction: ");
            if (this.getActivity() != null) {
                Context applicationContext = this.getActivity().getApplicationContext();
                String message = e.getMessage();
                AppUtils.sendErrorLog(applicationContext, message, "upload_hashtag_error");
            }
            return false;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        try {
            // The host context must implement OnHashtagSelectedListener, because both selection
            // paths call this listener without a null check; otherwise attaching fails with a
            // ClassCastException.
            this.listener = (OnHashtagSelectedListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement HashtagBottomRedFrag");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The add icon submits whatever is typed, the same as the keyboard action.
            case R.id.iv_add_new_ht:
                this.submitHashtag();
                break;
            case R.id.iv_arrow_down:
                this.dismiss();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hashtags_bottom_sheet_cyan, container, false);
        // Gives a transparent window background, no title and no dimming behind the sheet; skipped
        // when the dialog or its window does not exist yet.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every view field is bound here, and the listeners that read these fields assume this has
        // run.
        if (getView() != null) {
            searchInput = getView().findViewById(R.id.et_hashtag_search);
            resultsList = this.getView().findViewById(R.id.rv_hashtags_results);
            container = this.getView().findViewById(R.id.ll_container);
            closeIcon = this.getView().findViewById(R.id.iv_arrow_down);
            addIcon = this.getView().findViewById(R.id.iv_add_new_ht);
            searchBar = this.getView().findViewById(R.id.ll_search_bar_button);

            closeIcon.setOnClickListener(this);
            addIcon.setOnClickListener(this);

            searchInput.requestFocus();

            this.pendingHashtags = new ArrayList();
            this.blockedHashtags = new ArrayList();
            this.hashtagResults = new ArrayList();

            // The stored list is one comma-separated string; for example, "a,b" gives two entries.
            String hashes_list = (String) Paper.book().read("block_hashes");
            if (hashes_list != null) {
                blockedHashtags.addAll(Arrays.asList(hashes_list.split(",")));
            }

            if (this.blockedHashtags == null) {
                this.blockedHashtags = new ArrayList();
            }

            if (this.pendingHashtags == null) {
                this.pendingHashtags = new ArrayList();
            }

            // The defaults apply only when nothing was read from storage.
            if (this.blockedHashtags.size() == 0) {
                this.blockedHashtags.add("trending");
                this.blockedHashtags.add("Trending");
                this.blockedHashtags.add("sampleapp");
                this.blockedHashtags.add("sampleApp");
                this.blockedHashtags.add("Sampleapp");
                this.blockedHashtags.add("SampleApp");
            }

            // The adapter shares hashtagResults; HashtagResponseListener attaches the click
            // listener later.
            this.adapter = new HashtagAdapter(this.hashtagResults, context, true);
            this.resultsList.setAdapter(this.adapter);
            this.resultsList.setLayoutManager(new GridLayoutManager(this.context, 2));

            searchInput.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence text, int start, int before, int count) {
                }

                public void afterTextChanged(Editable editable) {
                    // Clearing the list here notifies the adapter so old rows are removed.
                    if (searchInput.getText().toString().isEmpty()) {
                        hashtagResults.clear();
                        adapter.notifyDataSetChanged();
                        if (addIcon.getVisibility() == View.VISIBLE) {
                            androidx.transition.TransitionManager.beginDelayedTransition(searchBar, null);
                            addIcon.setVisibility(View.INVISIBLE);//hide
                        }
                    }else{
                        // Any text reveals the grid and the add icon, animating only when their
                        // visibility actually changes, then asks for suggestions for the whole
                        // current text.
                        if(resultsList.getVisibility() == View.GONE){
                            androidx.transition.TransitionManager.beginDelayedTransition(container,null);
                            resultsList.setVisibility(View.VISIBLE);//unhide
                        }
                        if (addIcon.getVisibility() == View.INVISIBLE) {
                            androidx.transition.TransitionManager.beginDelayedTransition(searchBar, null);
                            addIcon.setVisibility(View.VISIBLE);//unhide
                        }
                        try {
                            HashtagBottomSheet.requestHashtagSuggestions(HashtagBottomSheet.this, searchInput.getText().toString());
                        } catch (Exception e) {
                            // A failure to request suggestions closes the sheet and reports it in
                            // the same way as submitHashtag.
                            HashtagBottomSheet.this.dismiss();
                            e.printStackTrace();
                            if (HashtagBottomSheet.this.getActivity() != null) {
                                Context applicationContext = HashtagBottomSheet.this.getActivity().getApplicationContext();
                                String message = e.getMessage();
                                AppUtils.sendErrorLog(applicationContext, message, "upload_hashtag_error");
                            }
                        }
                    }
                }
            });
            // The filter lets only letters and digits into the field.
            searchInput.setOnEditorActionListener(new SearchActionListener(this));
            searchInput.setFilters(new InputFilter[]{HashtagInputFilter.INSTANCE});
        }
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }

}
