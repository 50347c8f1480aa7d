/*
 * A RecyclerView adapter that shows a fixed palette of twelve colors as round swatches and reports
 * the tapped one. The constructor resolves each color resource into a color int against the given
 * context. Binding wraps a position's color in a layered drawable. Each view holder installs a
 * ColorItemClickListener, which maps the holder's adapter position back into the colors list and
 * calls colorSelectListener. The owner assigns that public field after construction, and it may
 * stay null.
 */
package app.textedit.listeners;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends RecyclerView.Adapter {

    public Context context;
    public LayoutInflater inflater;
    /**
     * Resolved color ints in display order: item i in the RecyclerView is entry i here, and the
     * click listener indexes this list by adapter position.
     */
    public List<Integer> colors;
    /**
     * Optional receiver of taps; while it is null, the click listener reports nothing.
     */
    public ColorSelectListener colorSelectListener;

    public ColorPickerDialog(Context context) {
        // The order of these additions is the order the swatches appear on screen.
        List<Integer> colorList = new ArrayList<>();

        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.blue_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.brown_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.green_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.orange_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.red_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.black));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.red_orange_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.sky_blue_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.violet_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.white));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.yellow_color_picker));
        colorList.add(androidx.core.content.ContextCompat.getColor(context, R.color.yellow_green_color_picker));

        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.colors = colorList;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ColorViewHolder instances.
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;

        ColorDrawable colorDrawable;
        colorDrawable = new ColorDrawable(colors.get(position));

        // LayerDrawable draws its first layer lowest, so the solid color fills the swatch and
        // layout_bg is drawn over it.
        Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(context.getResources(), R.drawable.layout_bg, context.getTheme());

        LayerDrawable drawableLayout = new LayerDrawable(new Drawable[]{colorDrawable, drawable});

        colorViewHolder.colorImage.setImageDrawable(drawableLayout);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent is passed only so the item's layout params are resolved.
        View view = inflater.inflate(R.layout.color_picker_item_list, parent, false);
        return new ColorViewHolder(view);
    }

    public interface ColorSelectListener {
        void onColorSelected(int colorCode);
    }

    /**
     * An inner, non-static class, so each holder keeps a reference to the adapter that created it.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView colorImage;

        // Owning adapter, read by the item click listener
        final ColorPickerDialog dialog = ColorPickerDialog.this;

        public ColorViewHolder(View itemView) {
            super(itemView);
            colorImage = itemView.findViewById(R.id.color_picker_view);
            // The same layout_bg is set as background, so the swatch frame shows even before
            // binding sets the layered image.
            colorImage.setBackgroundResource(R.drawable.layout_bg);
            // One listener per holder; since it reads the adapter position at click time, it stays
            // correct after the holder is rebound to another position.
            itemView.setOnClickListener(new ColorItemClickListener(this));
        }



    }



}
