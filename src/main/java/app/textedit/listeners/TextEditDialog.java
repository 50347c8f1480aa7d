/*
 * Runs a full-screen text editor inside a DialogFragment. onViewCreated inflates the layout, puts
 * text and textColor into the field, and hands this dialog to one listener object per control.
 * Those listeners and the two horizontal lists share their state through this class's public
 * fields: colours arrive through TextColorListener, and the four system typefaces through
 * FontAdapter and TextEditorCallback. text and textColor reach the field only in onViewCreated, so
 * a caller sets them before the view is created for them to show.
 */
package app.textedit.listeners;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FontAdapter;

import com.dorvovik.dorvovik.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen dialog for writing a text: its colour, background, font, style and alignment; on
 * done the text goes to submitCallback.
 */
public class TextEditDialog extends DialogFragment {
    public static final String TAG = "TextEditDialog";

    /** Gets the finished text with how it is to look. */
    public interface TextSubmitCallback {
        void applyTextStyle(String text, int textColor, int bgColor, String fontName, Typeface typeface, int alignIndex);
    }

    /**
     * Not assigned in this class; the code that creates the dialog sets it.
     */
    public TextSubmitCallback submitCallback;
    public EditText editText;
    public TextView fontLabel;
    public TextView alignButton;
    public View toggleButton;
    public InputMethodManager inputMethodManager;
    /**
     * Typeface.DEFAULT is also the first entry of the font list built in onViewCreated, so the
     * starting face matches that list's first item.
     */
    public Typeface typeface = Typeface.DEFAULT;
    public String fontName = "Normal";
    public int textColor = Color.WHITE;
    /** The text being edited, shown in the field; null for a new text. */
    public String text;
    /** 1 means no background. */
    public int backgroundColor = 1;
    public boolean backgroundEnabled = false;
    public int alignIndex = 0;
    public int cycleIndex = 0;
    public int switchIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, and onCreate comes before that, so the
        // full-screen theme without a title takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment adds the returned view to its container
        // itself.
        return inflater.inflate(R.layout.add_text_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireActivity throws if the fragment is detached; once the view exists the fragment is
        // attached.
        inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        editText = view.findViewById(R.id.add_text_edit_text);
        fontLabel = view.findViewById(R.id.tv_font_style);
        alignButton = view.findViewById(R.id.tv_align);
        toggleButton = view.findViewById(R.id.iv_text_background);
        editText.setTextColor(textColor);
        // A null text, as for a new text, leaves the field empty.
        editText.setText(text);

        // This listener gets the root view as well as the dialog.
        view.findViewById(R.id.add_text_done_tv).setOnClickListener(new SubmitTextListener(this, view));
        fontLabel.setOnClickListener(new FontCycleListener(this));
        view.findViewById(R.id.iv_font_switch).setOnClickListener(new FontSwitchListener(this));
        alignButton.setOnClickListener(new AlignCycleListener(this));
        toggleButton.setOnClickListener(new TextBackgroundToggleListener(this));
        view.findViewById(R.id.iv_keyboard).setOnClickListener(new KeyboardToggleListener(this));
        view.findViewById(R.id.iv_close_text).setOnClickListener(new DismissListener(this));

        RecyclerView colors = view.findViewById(R.id.add_text_color_picker_recycler_view);
        colors.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // This object serves as the colour list's adapter, and its colorSelectListener sends a
        // picked colour back to this dialog through TextColorListener.
        ColorPickerDialog colorAdapter = new ColorPickerDialog(getActivity());
        colorAdapter.colorSelectListener = new TextColorListener(this);
        colors.setAdapter(colorAdapter);

        // FontAdapter receives these four system typefaces, in this order, together with a
        // TextEditorCallback bound to this dialog.
        List<Typeface> typefaces = new ArrayList<>();
        typefaces.add(Typeface.DEFAULT);
        typefaces.add(Typeface.SANS_SERIF);
        typefaces.add(Typeface.SERIF);
        typefaces.add(Typeface.MONOSPACE);
        RecyclerView fonts = view.findViewById(R.id.rv_fonts);
        fonts.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        fonts.setAdapter(new FontAdapter(typefaces, new TextEditorCallback(this)));
    }
}
