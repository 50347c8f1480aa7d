package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.textedit.listeners.TextEditDialog;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.video_edit.EditImagePage;
import com.dorvovik.dorvovik.video_edit.EditVideoPage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A photo from another app gets a caption with the text tool and is saved; the saved picture's path is handed back. */
@RunWith(RobolectricTestRunner.class)
public class EditImageTest {
    @Test
    public void captionedPhotoIsSavedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Another app asks to edit the photo; the manifest sends that to the photo editor. (The
        // photo goes by its path: Robolectric's ImageDecoder can't read a file's URI.)
        Intent edit = new Intent(Intent.ACTION_EDIT).setType("image/png").putExtra("filename", photo.getPath());
        assertEquals(EditImagePage.class.getName(), editorFor(edit));
        EditImagePage page = Robolectric.buildActivity(EditImagePage.class, edit).setup().get();
        RecyclerView tools = page.findViewById(R.id.rvConstraintTools);
        assertTrue(AppHarness.waitFor(() -> tools.getChildCount() > 0, 5000));
        tools.getChildAt(0).performClick(); // Text
        assertTrue(AppHarness.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(TextEditDialog.TAG) != null, 5000));
        View dialog = page.getSupportFragmentManager().findFragmentByTag(TextEditDialog.TAG).getView();
        dialog.findViewById(R.id.iv_font_switch).performClick();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Happy birthday");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains(" Happy birthday "), 5000));

        // The caption held down: the photo editor hands its view and text back to the page, which
        // opens them in the text tool; the edit takes the caption's place.
        View caption = AppHarness.viewWithText(page, " Happy birthday ");
        while (caption.getParent() != page.photoEditorView) {
            caption = (View) caption.getParent();
        }
        page.onEditTextChangeListener(caption, " Happy birthday ", Color.WHITE);
        assertTrue(AppHarness.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(TextEditDialog.TAG) != null, 5000));
        View again = page.getSupportFragmentManager().findFragmentByTag(TextEditDialog.TAG).requireView();
        EditText field = again.findViewById(R.id.add_text_edit_text);
        assertEquals(" Happy birthday ", field.getText().toString());
        field.setText("Happy birthday Asha");
        again.findViewById(R.id.add_text_done_tv).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains(" Happy birthday Asha "), 5000));
        assertFalse(AppHarness.visibleTexts(page).contains(" Happy birthday "));

        page.findViewById(R.id.iv_save).performClick();
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        assertTrue(new File(shadowOf(page).getResultIntent().getStringExtra("filename")).length() > 0);
    }

    /** A picture shared to the app opens the editor with its tools and filters strips. */
    @Test
    public void sharedPictureOpensTheEditor() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
        assertEquals(EditVideoPage.class.getName(), editorFor(send));
        EditVideoPage page = Robolectric.buildActivity(EditVideoPage.class, send).setup().get();
        assertTrue(AppHarness.waitFor(() -> page.toolsRecyclerView.getChildCount() > 0 && page.filterRecyclerView.getChildCount() > 0, 5000));
    }

    static String editorFor(Intent intent) {
        return RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }
}
