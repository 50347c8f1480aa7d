/*
 * A bottom sheet listing fourteen language labels. Tapping one reports its shown text and a fixed
 * numeric code string to the host activity through LanguageListener, and then the sheet closes.
 * Closing the sheet by any means, including after a pick, also calls onLanguageSheetDismissed, so
 * the host sees the selection first and the dismissal second. The host activity must implement
 * LanguageListener.
 */
package app.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorvovik.bolo.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class LanguageBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    /**
     * Bound in onViewCreated; the language name passed to onLanguageSelected is a label's
     * displayed text, not its view id.
     */
    public TextView hindiLabel, tamilLabel, teluguLabel, kannadaLabel, bengaliLabel, marathiLabel, gujaratiLabel, malayalamLabel, punjabiLabel, oriyaLabel,
    englishLabel, bhojpuriLabel, haryanviLabel, sinhalaLabel;
    public ImageView arrowDown;
    public LanguageListener listener;

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Fails at attach time if the host does not implement LanguageListener, rather than on
            // the first tap.
            listener = (LanguageListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement LanguageBottomRedFragment");
        }
    }

    @Override
    public void onClick(View view) {
        // Each case pairs a label with its code string. The codes do not follow the layout order
        // (Kannada sends "6" and Bengali "5"), so check both the ids and the codes when adding a
        // language.
        switch (view.getId()) {
            case R.id.tv_hindi: {
                listener.onLanguageSelected(hindiLabel.getText().toString(), "2");
                break;
            }
            case R.id.tv_tamil: {
                listener.onLanguageSelected(tamilLabel.getText().toString(), "3");
                break;
            }
            case R.id.tv_telugu: {
                listener.onLanguageSelected(teluguLabel.getText().toString(), "4");
                break;
            }
            case R.id.tv_kannada: {
                listener.onLanguageSelected(kannadaLabel.getText().toString(), "6");
                break;
            }
            case R.id.tv_bengali: {
                listener.onLanguageSelected(bengaliLabel.getText().toString(), "5");
                break;
            }
            case R.id.tv_marathi: {
                listener.onLanguageSelected(marathiLabel.getText().toString(), "9");
                break;
            }
            case R.id.tv_gujrati: {
                listener.onLanguageSelected(gujaratiLabel.getText().toString(), "8");
                break;
            }
            case R.id.tv_malayalam: {
                listener.onLanguageSelected(malayalamLabel.getText().toString(), "7");
                break;
            }
            case R.id.tv_punjabi: {
                listener.onLanguageSelected(punjabiLabel.getText().toString(), "10");
                break;
            }
            case R.id.tv_oriya: {
                listener.onLanguageSelected(oriyaLabel.getText().toString(), "11");
                break;
            }
            case R.id.tv_english: {
                // English is the only label mapped to "1"; each code from "1" to "14" is used
                // exactly once.
                listener.onLanguageSelected(englishLabel.getText().toString(), "1");
                break;
            }
            case R.id.tv_bhojpuri: {
                listener.onLanguageSelected(bhojpuriLabel.getText().toString(), "12");
                break;
            }
            case R.id.tv_haryanvi: {
                listener.onLanguageSelected(haryanviLabel.getText().toString(), "13");
                break;
            }
            case R.id.tv_sinhala: {
                listener.onLanguageSelected(sinhalaLabel.getText().toString(), "14");
                break;
            }
            // The arrow only closes the sheet; no language is reported.
            case R.id.iv_arrow_down:
                dismiss();
                break;
        }
        // Every click, pick or arrow, reaches this line, so the sheet closes right after the host
        // is told.
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.language_bottom_sheet_red, container, false);
        // Window styling is skipped when the dialog or its window is missing; the transparent
        // background and absent dim let the sheet float over the page.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called for every dismissal, so the host is told even when no language was picked.
        listener.onLanguageSheetDismissed();
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up through getView(), which returns the root view created in
        // onCreateView.
        hindiLabel = getView().findViewById(R.id.tv_hindi);
        tamilLabel = getView().findViewById(R.id.tv_tamil);
        teluguLabel = getView().findViewById(R.id.tv_telugu);
        kannadaLabel = getView().findViewById(R.id.tv_kannada);
        bengaliLabel = getView().findViewById(R.id.tv_bengali);
        marathiLabel = getView().findViewById(R.id.tv_marathi);
        gujaratiLabel = getView().findViewById(R.id.tv_gujrati);
        malayalamLabel = getView().findViewById(R.id.tv_malayalam);
        punjabiLabel = getView().findViewById(R.id.tv_punjabi);
        oriyaLabel = getView().findViewById(R.id.tv_oriya);
        englishLabel = getView().findViewById(R.id.tv_english);
        bhojpuriLabel = getView().findViewById(R.id.tv_bhojpuri);
        haryanviLabel = getView().findViewById(R.id.tv_haryanvi);
        sinhalaLabel = getView().findViewById(R.id.tv_sinhala);
        arrowDown = getView().findViewById(R.id.iv_arrow_down);

        // All fourteen labels and the arrow share this fragment as their click handler, so onClick
        // needs a case for each id.
        hindiLabel.setOnClickListener(this);
        tamilLabel.setOnClickListener(this);
        teluguLabel.setOnClickListener(this);
        kannadaLabel.setOnClickListener(this);
        bengaliLabel.setOnClickListener(this);
        marathiLabel.setOnClickListener(this);
        gujaratiLabel.setOnClickListener(this);
        malayalamLabel.setOnClickListener(this);
        punjabiLabel.setOnClickListener(this);
        englishLabel.setOnClickListener(this);
        oriyaLabel.setOnClickListener(this);
        bhojpuriLabel.setOnClickListener(this);
        sinhalaLabel.setOnClickListener(this);
        haryanviLabel.setOnClickListener(this);
        arrowDown.setOnClickListener(this);
    }

    public interface LanguageListener {

        /**
         * languageCode is one of the strings "1" to "14" set in onClick; language is the label's
         * visible text.
         */
        void onLanguageSelected(String language, String languageCode);

        void onLanguageSheetDismissed();
    }
}
