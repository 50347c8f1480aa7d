package com.giphy.sdk.ui.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.giphy.sdk.core.models.Media;
import com.giphy.sdk.ui.GPHContentType;

/**
 * Stand-in for the GIPHY SDK's GIF picker, which can't be had here (its GIF search service is not
 * reachable): the dialog says so, and closing it tells the listener that nothing was picked.
 */
public class GiphyDialogFragment extends DialogFragment {
    /** Told what the user picked, searched for, or that the picker closed. */
    public interface GifSelectionListener {
        void onGifSelected(Media media, String searchTerm, GPHContentType selectedContentType);

        void onDismissed(GPHContentType selectedContentType);

        void didSearchTerm(String term);
    }

    public GifSelectionListener gifSelectionListener;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (gifSelectionListener == null && context instanceof GifSelectionListener) {
            gifSelectionListener = (GifSelectionListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("GIFs")
                .setMessage("GIF search is not available.")
                .setPositiveButton("Close", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (gifSelectionListener != null) {
            gifSelectionListener.onDismissed(GPHContentType.gif);
        }
    }
}
