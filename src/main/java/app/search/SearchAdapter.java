/*
 * Shows search suggestions from a list of Keyword entries, each row with an icon, the text and a
 * close button. bindPosition clears the text through updateView and fills it from the keyword's
 * word. It then picks the icon and close-button visibility from count, and wires the text and the
 * close button to click listeners that carry the row position.
 */
package app.search;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BaseVideoViewHolder;
import app.model.Keyword;
import app.util.helpers.AppHelpers;

import com.bumptech.glide.Glide;

import com.dorvovik.bolo.R;

import java.util.ArrayList;

import androidx.core.content.res.ResourcesCompat;

public class SearchAdapter extends RecyclerView.Adapter {

    public SearchSelectionListener selectionListener;
    public final ArrayList<Keyword> searchItems;
    public final Context context;

    public interface SearchSelectionListener {
        void onSearchSelected(int position, int type);
    }

    public SearchAdapter(ArrayList<Keyword> data, Context context) {
        this.searchItems = data;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = AppHelpers.inflateView(parent, R.layout.item_searched_text, parent, false);
        return new SearchViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseVideoViewHolder)holder).bindPosition(position);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return searchItems != null ? searchItems.size() : 0;
    }

    public class SearchViewHolder extends BaseVideoViewHolder {

        public ImageView searchIcon;
        public TextView searchedText;
        public Button closeButton;
        public final SearchAdapter adapter = SearchAdapter.this;

        public SearchViewHolder(View itemView) {
            super(itemView);
            searchIcon = itemView.findViewById(R.id.iv_search_icon);
            searchedText = itemView.findViewById(R.id.searched_text);
            closeButton = itemView.findViewById(R.id.close);
        }

        @Override
        public void bindPosition(int position) {
            this.position = position;
            updateView();
            // fromHtml turns entities into characters, and the regex then keeps only the inner
            // text of any literal anchor tags. For example, "&lt;a href=x&gt;cat&lt;/a&gt;"
            // becomes "<a href=x>cat</a>", then "cat".
            Spanned s = Html.fromHtml(searchItems.get(position).word);
            searchedText.setText(s.toString().replaceAll("<a[^>]*>(.*?)</a>", "$1"));
            // A count of 1 shows the clock icon with a visible close button. Any other count shows
            // the search icon and hides the button with INVISIBLE, which keeps its space in the
            // row.
            if (searchItems.get(position).count == 1) {
                Glide.with(context)
                        .load(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_access_time_black_24dp, context.getTheme()))
                        .into(searchIcon);
                closeButton.setVisibility(View.VISIBLE);
            } else {
                Glide.with(context)
                        .load(ResourcesCompat.getDrawable(context.getResources(), R.drawable.ic_search_grey_24dp, context.getTheme()))
                        .into(searchIcon);
                closeButton.setVisibility(View.INVISIBLE);
            }
            // Both listeners are replaced on every bind, so a recycled row reports its current
            // position.
            searchedText.setOnClickListener(new NegativeActionClickListener(this, position));
            closeButton.setOnClickListener(new PositiveActionClickListener(this, position));
        }

        @Override
        public void updateView() {
            searchedText.setText("");
        }
    }
}
