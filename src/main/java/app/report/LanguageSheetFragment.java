/*
 * Shows a bottom-sheet list of language labels and reports the tapped one to the hosting context,
 * which must implement LanguageSelectListener. onAttach captures that host. onViewCreated finds
 * each label and registers the fragment as its click handler. onClick maps the clicked view id to
 * a fixed code string and passes the label text and that code to the listener. Every click ends
 * with the sheet dismissed, and the sheet window is made transparent, untitled and undimmed when
 * the view is created.
 */
package app.report;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dorvovik.bolo.R;

public class LanguageSheetFragment extends com.google.android.material.bottomsheet.BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set in onAttach from the host context; onClick assumes it is non-null.
     */
    public LanguageSelectListener listener;
    public TextView hindiText, tamilText, teluguText, kannadaText, bengaliText, marathiText;
    public TextView gujratiText, malayalamText, punjabiText, oriyaText, englishText, bhojpuriText;
    public TextView haryanviText, sinhalaText;
    public ImageView arrowDownIcon;

    /**
     * Receives the visible label text, which comes from the layout, together with the code string
     * hard-wired in onClick for that view.
     */
    public interface LanguageSelectListener {
        void onLanguageSelected(String language, String languageCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Casting the context fails at attach time if the host lacks the callback, instead of at
        // the first tap.
        try {
            listener = (LanguageSelectListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement LanguageBottomRedFragment");
        }
    }

    @Override
    public void onClick(View view) {
        // Codes are tied to view ids, not to list position: for example tv_kannada sends "6" while
        // tv_bengali sends "5". Keep each id paired with its code when adding or reordering
        // languages.
        switch (view.getId()) {
            case R.id.tv_hindi:
                listener.onLanguageSelected(hindiText.getText().toString(), "2");
                break;
            case R.id.tv_tamil:
                listener.onLanguageSelected(tamilText.getText().toString(), "3");
                break;
            case R.id.tv_telugu:
                listener.onLanguageSelected(teluguText.getText().toString(), "4");
                break;
            case R.id.tv_kannada:
                listener.onLanguageSelected(kannadaText.getText().toString(), "6");
                break;
            case R.id.tv_bengali:
                listener.onLanguageSelected(bengaliText.getText().toString(), "5");
                break;
            case R.id.tv_marathi:
                listener.onLanguageSelected(marathiText.getText().toString(), "9");
                break;
            case R.id.tv_gujrati:
                listener.onLanguageSelected(gujratiText.getText().toString(), "8");
                break;
            case R.id.tv_malayalam:
                listener.onLanguageSelected(malayalamText.getText().toString(), "7");
                break;
            case R.id.tv_punjabi:
                listener.onLanguageSelected(punjabiText.getText().toString(), "10");
                break;
            case R.id.tv_english:
                listener.onLanguageSelected(englishText.getText().toString(), "1");
                break;
            case R.id.tv_oriya:
                listener.onLanguageSelected(oriyaText.getText().toString(), "11");
                break;
            case R.id.tv_bhojpuri:
                listener.onLanguageSelected(bhojpuriText.getText().toString(), "12");
                break;
            case R.id.tv_sinhala:
                listener.onLanguageSelected(sinhalaText.getText().toString(), "14");
                break;
            case R.id.tv_haryanvi:
                listener.onLanguageSelected(haryanviText.getText().toString(), "13");
                break;
            // The arrow only closes the sheet and never calls the listener; unmatched ids reach
            // default and likewise just close it.
            case R.id.iv_arrow_down:
                dismiss();
                break;
            default:
                break;
        }
        // Runs after every branch, so choosing a language closes the sheet right after the
        // listener returns.
        dismiss();
    }

    @Override
    public int getTheme() {
        return R.style.BottomSheetDialog;
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.language_bottom_sheet_cyan, container, false);
        // The dialog or its window may be absent, so these window changes are guarded; when
        // applied, the background is transparent, no title bar is shown and the content behind is
        // not dimmed.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return view;
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In onViewCreated, getView() returns the view that onCreateView produced; the lookups
        // below assume every id exists in that inflated layout.
        if(getView()!=null) {
            hindiText = getView().findViewById(R.id.tv_hindi);
            tamilText = getView().findViewById(R.id.tv_tamil);
            teluguText = getView().findViewById(R.id.tv_telugu);
            kannadaText = getView().findViewById(R.id.tv_kannada);
            bengaliText = getView().findViewById(R.id.tv_bengali);
            marathiText = getView().findViewById(R.id.tv_marathi);
            gujratiText = getView().findViewById(R.id.tv_gujrati);
            malayalamText = getView().findViewById(R.id.tv_malayalam);
            punjabiText = getView().findViewById(R.id.tv_punjabi);
            oriyaText = getView().findViewById(R.id.tv_oriya);
            englishText = getView().findViewById(R.id.tv_english);
            bhojpuriText = getView().findViewById(R.id.tv_bhojpuri);
            haryanviText = getView().findViewById(R.id.tv_haryanvi);
            sinhalaText = getView().findViewById(R.id.tv_sinhala);
            arrowDownIcon = getView().findViewById(R.id.iv_arrow_down);

            // All labels and the arrow share this fragment as their click handler, so onClick must
            // tell them apart by view id.
            hindiText.setOnClickListener(this);
            tamilText.setOnClickListener(this);
            teluguText.setOnClickListener(this);
            kannadaText.setOnClickListener(this);
            bengaliText.setOnClickListener(this);
            marathiText.setOnClickListener(this);
            gujratiText.setOnClickListener(this);
            malayalamText.setOnClickListener(this);
            punjabiText.setOnClickListener(this);
            englishText.setOnClickListener(this);
            oriyaText.setOnClickListener(this);
            bhojpuriText.setOnClickListener(this);
            sinhalaText.setOnClickListener(this);
            haryanviText.setOnClickListener(this);
            arrowDownIcon.setOnClickListener(this);
        }
    }
}
