package com.dorvovik.dorvovik.create;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.textedit.listeners.TextEditDialog;

import com.dorvovik.bolo.R;
import com.dorvovik.dorvovik.AppHarness;
import com.dorvovik.dorvovik.video_edit.EditImagePage;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A photo gets a caption with the text tool and is saved; the saved picture's path is handed back. */
@RunWith(RobolectricTestRunner.class)
public class EditImageTest {
    @Test
    public void captionedPhotoIsSavedAndReturned() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        EditImagePage page = Robolectric.buildActivity(EditImagePage.class,
                new Intent(app, EditImagePage.class).putExtra("filename", photo.getPath())).setup().get();
        RecyclerView tools = page.findViewById(R.id.rvConstraintTools);
        assertTrue(AppHarness.waitFor(() -> tools.getChildCount() > 0, 5000));
        tools.getChildAt(0).performClick(); // Text
        assertTrue(AppHarness.waitFor(() -> page.getSupportFragmentManager().findFragmentByTag(TextEditDialog.TAG) != null, 5000));
        View dialog = page.getSupportFragmentManager().findFragmentByTag(TextEditDialog.TAG).getView();
        ((EditText) dialog.findViewById(R.id.add_text_edit_text)).setText("Happy birthday");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        assertTrue(AppHarness.waitFor(() -> AppHarness.visibleTexts(page).contains(" Happy birthday "), 5000));

        page.findViewById(R.id.iv_save).performClick();
        assertTrue(AppHarness.waitFor(page::isFinishing, 10000));
        assertTrue(new File(shadowOf(page).getResultIntent().getStringExtra("filename")).length() > 0);
    }
}
