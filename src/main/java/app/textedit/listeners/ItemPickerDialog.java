/*
 * Passes user edits from a properties bottom sheet to one PropertiesListener. onCreateView only
 * inflates the layout. onViewCreated then looks up the views, registers this fragment as the
 * change listener of both seek bars and gives the horizontal color list a ColorPickerDialog
 * adapter whose selection callback forwards to onColorChanged. Seek bar changes arrive in
 * onProgressChanged and are told apart by view id. Every forward is skipped while listener is
 * null.
 */
package app.textedit.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.R;

/**
 * Bottom sheet with a color list and seek bars for opacity and size
 */
public class ItemPickerDialog extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set by the host after construction; it is read at event time, so assigning it late still
     * takes effect.
     */
    public PropertiesListener listener;

    public ItemPickerDialog() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false; the fragment framework adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_bottom_properties_dialog, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvColors = view.findViewById(R.id.rvColors);
        SeekBar sbOpacity = view.findViewById(R.id.sbOpacity);
        SeekBar sbSize = view.findViewById(R.id.sbSize);
        // Both seek bars share this fragment as their listener, so onProgressChanged must tell
        // them apart by id.
        sbOpacity.setOnSeekBarChangeListener(this);
        sbSize.setOnSeekBarChangeListener(this);

        rvColors.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The list's size does not depend on its contents, so RecyclerView can skip remeasuring it
        // on adapter changes.
        rvColors.setHasFixedSize(true);
        ColorPickerDialog colorPickerViewAdapter = new ColorPickerDialog(getActivity());
        // Bridges the adapter's color callback to the fragment's listener, which is read at tap
        // time rather than copied here.
        colorPickerViewAdapter.colorSelectListener = new ColorPickerDialog.ColorSelectListener() {
            @Override
            public void onColorSelected(int color) {
                if (listener != null) {
                    listener.onColorChanged(color);
                }
            }
        };
        rvColors.setAdapter(colorPickerViewAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The fromUser flag is ignored, so progress set from code is forwarded the same way as a
        // drag; any other seek bar id is ignored.
        switch (seekBar.getId()) {
            case R.id.sbOpacity:
                if (listener != null) {
                    // The raw progress value is forwarded unscaled; its range is whatever maximum
                    // the layout gives the seek bar.
                    listener.onOpacityChanged(progress);
                }
                break;
            case R.id.sbSize:
                if (listener != null) {
                    listener.onSizeChanged(progress);
                }
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public interface PropertiesListener {
        void onColorChanged(int colorCode);

        void onOpacityChanged(int opacity);

        void onSizeChanged(int brushSize);
    }
}
