/*
 * Shows categories as a two-column grid in a bottom sheet and reports back to the host activity,
 * which must implement CategorySelectionListener or attaching fails with a ClassCastException. A
 * list given through setCategoryList before the view exists is only stored, and onViewCreated then
 * hands it to the adapter; a list given afterwards goes straight into the adapter. When the list
 * is empty at view creation, a Volley GET is queued, and its reply and errors go to
 * CategoryResponseListener and CategoryErrorListener, each given this sheet. Dismissing the sheet
 * always calls the host's onSheetDismissed2.
 */
package app.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Category;
import app.upload.adapters.CategoryAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

public class CategoryBottomSheet extends BottomSheetDialogFragment implements CategoryAdapter.CategorySelectionListener, View.OnClickListener {

    public Context context;
    /**
     * Host activity, set in onAttach and called by onDismiss, so the sheet must be attached before
     * it is dismissed.
     */
    public CategorySelectionListener listener;
    public GridLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public CategoryAdapter categoryAdapter;
    /**
     * Must be non-null by the time onViewCreated runs, because that method calls isEmpty on it;
     * set it with setCategoryList before the sheet is shown.
     */
    public ArrayList<Category> categories;
    public TextView messageView;
    public ImageView arrowView;
    public ArrayList<String> subCategories;
    /**
     * Passed unchanged to the adapter in onViewCreated.
     */
    public Set<String> selectedCategories;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }

    /**
     * Once onViewCreated has built the adapter, it also has messageView. From then on the adapter
     * gets this same list object, the placeholder message is hidden and the whole grid redraws.
     */
    public void setCategoryList(ArrayList<Category> categories) {
        this.categories = categories;
        if (this.categoryAdapter != null) {
            timber.log.Timber.tag("CategBottomFrag").d("setCategoryList: 1");
            this.messageView.setVisibility(View.INVISIBLE);
            CategoryAdapter adapter = this.categoryAdapter;
            adapter.categories = categories;
            adapter.notifyDataSetChanged();
        } else {
            timber.log.Timber.tag("CategBottomFrag").d("setCategoryList: Adapter is null");
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        timber.log.Timber.tag("CategBottomFrag").d("onAttach: ");

        try {
            this.listener = (CategorySelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LanguageBottomRedFragment");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_arrow_down) {
            this.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_bottom_sheet_red, container, false);
        timber.log.Timber.tag("CategBottomFrag").d("onCreateView: ");
        // Window changes apply only when the sheet runs as a dialog with a window: a transparent
        // background (color 0), feature 1 (Window.FEATURE_NO_TITLE), and clearing flag 2
        // (FLAG_DIM_BEHIND) so the content behind is not dimmed.
        if (this.getDialog() != null && this.getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            this.getDialog().getWindow().requestFeature(1);
            this.getDialog().getWindow().clearFlags(2);
        }

        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The host is told first, then the framework completes the dismissal.
        this.listener.onSheetDismissed2();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.rv_categories);
        this.messageView = view.findViewById(R.id.tv_category_message);
        this.arrowView = view.findViewById(R.id.iv_arrow_down);
        this.arrowView.setOnClickListener(this);
        timber.log.Timber.tag("CategBottomFrag").d("onViewCreated: ");
        String savedCategories = (String) app.util.helpers.AppHelpers.readPaperValue(this.context, "categories");
        // Splits the stored value on commas, so "music,sport" gives two entries; a null or empty
        // value gives an empty list.
        if (savedCategories != null && !savedCategories.isEmpty()) {
            this.subCategories = new ArrayList<>(Arrays.asList(savedCategories.split(",")));
        } else {
            this.subCategories = new ArrayList<>();
        }

        // The adapter gets whatever categories list is current now; a later setCategoryList swaps
        // in the new list and redraws.
        this.categoryAdapter = new CategoryAdapter(this.context, this.categories, this.selectedCategories);
        this.layoutManager = new GridLayoutManager(this.context, 2);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.categoryAdapter);
        this.categoryAdapter.listener = this;
        // Load the categories from the server when none were passed in
        if (this.categories.isEmpty()) {
            this.categories = new ArrayList<>();
            RequestQueue queue = Volley.newRequestQueue(this.context);
            // Method 0 is Volley's GET; both listeners receive this sheet so they can reach its
            // fields.
            StringRequest request = new StringRequest(0, "https://www.videoapp.example/api/v1/get_sub_category", new CategoryResponseListener(this), new CategoryErrorListener(this));
            // The shared helper applies the values 5000, 3 and 2.0 to this request before it is
            // queued.
            app.util.helpers.AppHelpers.setRetryPolicy(5000, 3, 2.0F, request);
            queue.add(request);
        } else {
            // Categories were supplied, so the loading message is hidden at once.
            this.messageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Callbacks the host activity provides; onAttach casts the context to this type.
     */
    public interface CategorySelectionListener {
        void onCategorySelected(String first, String second);

        void onSheetDismissed2();
    }
}
