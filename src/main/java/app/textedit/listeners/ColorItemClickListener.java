/*
 * Click handler for one swatch in the color list. It reads the holder's adapter position at click
 * time, looks up that color in the owning adapter and reports it to the selection listener, if one
 * is set.
 */
package app.textedit.listeners;

import android.view.View;

final public class ColorItemClickListener implements View.OnClickListener {

    public final ColorPickerDialog.ColorViewHolder holder;

    @Override
    final public void onClick(View v) {
        if (holder.dialog.colorSelectListener != null) {
            holder.dialog.colorSelectListener.onColorSelected(holder.dialog.colors.get(holder.getAdapterPosition()));
        }
    }

    public ColorItemClickListener(ColorPickerDialog.ColorViewHolder holder) {
        this.holder = holder;
    }


}
