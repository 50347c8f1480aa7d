/*
 * Shows each Typeface in the list as a row_font row whose txtFont view is drawn in that typeface,
 * so the row previews it. Each bind sets a new TypefaceClickListener that holds this adapter and
 * the row's typeface. Through the adapter it can reach the public callback field.
 */
package app.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;

import java.util.List;

/** A strip of typefaces, each shown in itself; a tap sets it on the text being edited. */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {

    /** Whoever edits the text that a picked typeface goes to. */
    public interface FontSelectListener {
    }

    public final List<Typeface> typefaces;
    public final FontSelectListener callback;

    public FontAdapter(List<Typeface> typefaces, FontSelectListener callback) {
        this.typefaces = typefaces;
        this.callback = callback;
    }

    @Override
    public FontViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the parent's context, since the adapter keeps no context of its own.
        return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_font, parent, false));
    }

    @Override
    public void onBindViewHolder(FontViewHolder holder, int position) {
        Typeface typeface = typefaces.get(position);
        // Only the typeface changes per row. The text shown is never set here.
        holder.sample.setTypeface(typeface);
        holder.itemView.setOnClickListener(new TypefaceClickListener(this, typeface));
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder {
        public final TextView sample;

        public FontViewHolder(View itemView) {
            super(itemView);
            sample = itemView.findViewById(R.id.txtFont);
        }
    }
}
