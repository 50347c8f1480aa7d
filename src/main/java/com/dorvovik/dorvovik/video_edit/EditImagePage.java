/*
 * Hosts a photo editor: the picture comes from the launching intent, tool taps lead to text,
 * filter, emoji and music features, and saving hands the written file's path back. onCreate must
 * run before any callback, because every callback uses the PhotoEditor and filter strip that
 * onCreate builds. Text and emoji dialogs report back through listener objects or this activity's
 * own callbacks, and filter picks go straight to the editor. Music goes out to a chooser activity
 * and comes back through onActivityResult into playMusic. The one MediaPlayer field is shared by
 * playMusic and onDestroy, and each of them releases it in turn.
 */
package com.dorvovik.dorvovik.video_edit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.Sound;
import app.textedit.listeners.FinishClickListener;
import app.textedit.listeners.ItemAdapterDialog;
import app.textedit.listeners.ReplayOnCompletionListener;
import app.textedit.listeners.ResetClickListener;
import app.textedit.listeners.TextAddListener;
import app.textedit.listeners.TextEditDialog;
import app.textedit.listeners.TextEditListener;
import app.video.edit.text.picker.FilterAdapter;
import app.video.edit.text.picker.FilterItem;
import app.video.edit.text.picker.PickerSelectionListener;
import app.video.edit.tools.ToolType;
import app.video.edit.tools.ToolsAdapter;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.add_music.ChooseMusicWithTab;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;

/**
 * Edits a photo (the intent's data, or its "filename" extra): text, filters, emoji and music;
 * saving writes the edited picture and returns its path as "filename".
 */
public class EditImagePage extends AppCompatActivity implements ToolsAdapter.ToolSelectionListener,
        PickerSelectionListener, ItemAdapterDialog.ItemSelectCallback, OnPhotoEditorListener {

    /**
     * Request code that ties the chooser's reply in onActivityResult to the music tool; replies
     * with other request codes are ignored there.
     */
    private static final int REQUEST_MUSIC = 11;

    public PhotoEditorView photoEditorView;
    public PhotoEditor photoEditor;
    public RecyclerView filterRecyclerView;
    /**
     * Null until music is first picked, and null again after onDestroy; playMusic releases the old
     * player before replacing it.
     */
    public MediaPlayer musicPlayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_image);
        photoEditorView = findViewById(R.id.photoEditorView);
        Intent intent = getIntent();
        // A data URI takes precedence over the "filename" extra; with neither, the editor opens on
        // an empty source.
        if (intent.getData() != null) {
            photoEditorView.getSource().setImageURI(intent.getData());
        } else if (intent.hasExtra("filename")) {
            Bitmap bitmap = BitmapFactory.decodeFile(intent.getStringExtra("filename"));
            // decodeFile returns null for a missing or unreadable file, and the source is then
            // left empty instead of failing.
            if (bitmap != null) {
                photoEditorView.getSource().setImageBitmap(bitmap);
            }
        }
        // Built after the source image is set; pinch scaling lets added text be resized.
        photoEditor = new PhotoEditor.Builder(this, photoEditorView).setPinchTextScalable(true).build();
        // Registering this activity sends text-edit requests to onEditTextChangeListener.
        photoEditor.setOnPhotoEditorListener(this);

        RecyclerView tools = findViewById(R.id.rvConstraintTools);
        tools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tools.setAdapter(new ToolsAdapter(this, true));
        filterRecyclerView = findViewById(R.id.rvFilterView);
        filterRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecyclerView.setAdapter(new FilterAdapter(this));
        findViewById(R.id.iv_save).setOnClickListener(v -> saveImage());
        findViewById(R.id.iv_back).setOnClickListener(v -> onBackPressed());
    }

    @Override
    public void onToolPicked(ToolType toolType) {
        switch (toolType) {
            case TEXT:
                TextEditDialog dialog = new TextEditDialog();
                dialog.submitCallback = new TextAddListener(this);
                dialog.show(getSupportFragmentManager(), TextEditDialog.TAG);
                break;
            case FILTER:
                // Each filter tap toggles the strip: VISIBLE becomes GONE, and GONE or INVISIBLE
                // becomes VISIBLE.
                filterRecyclerView.setVisibility(filterRecyclerView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case EMOJI:
                ItemAdapterDialog emojis = new ItemAdapterDialog();
                // The dialog reports the picked emoji to onEmojiSelected on this activity.
                emojis.listener = this;
                emojis.show(getSupportFragmentManager(), "emoji");
                break;
            case ADD_MUSIC:
                // The reply comes back through onActivityResult with REQUEST_MUSIC.
                startActivityForResult(new Intent(this, ChooseMusicWithTab.class), REQUEST_MUSIC);
                break;
            // Tool types without a case here do nothing.
            default:
                break;
        }
    }

    @Override
    public void onItemSelected(FilterItem filterItem) {
        photoEditor.setFilterEffect(filterItem.filter);
    }

    @Override
    public void onEmojiSelected(String emoji) {
        photoEditor.addEmoji(emoji);
    }

    @Override
    public void onEditTextChangeListener(View rootView, String text, int colorCode) {
        // Opens a new text dialog prefilled with the tapped text and colour; TextEditListener gets
        // rootView, so the submitted text is tied to that existing view.
        TextEditDialog dialog = new TextEditDialog();
        dialog.textColor = colorCode;
        dialog.text = text;
        dialog.submitCallback = new TextEditListener(this, rootView);
        dialog.show(getSupportFragmentManager(), TextEditDialog.TAG);
    }

    /**
     * This callback and the ones after it are not used by the page and are left empty.
     */
    @Override
    public void onAddViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onRemoveViewListener(ViewType viewType, int numberOfAddedViews) {
    }

    @Override
    public void onStartViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onStopViewChangeListener(ViewType viewType) {
    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks, other request codes and a null intent leave any playing music as it is.
        if (requestCode == REQUEST_MUSIC && resultCode == Activity.RESULT_OK && data != null) {
            String path = data.getStringExtra("audio_path_trim");
            Sound sound = (Sound) data.getSerializableExtra("music_item");
            // Without a trimmed path, a field of the returned Sound is used instead; if both are
            // absent, path stays null and playMusic returns at once.
            if (path == null && sound != null) {
                path = sound.duration;
            }
            playMusic(path);
        }
    }

    /** Plays the picked music in a loop while the photo is edited. */
    public void playMusic(String path) {
        if (path == null) {
            return;
        }
        try {
            // Releasing the previous player first keeps only one track playing when music is
            // picked twice.
            if (musicPlayer != null) {
                musicPlayer.release();
            }
            musicPlayer = new MediaPlayer();
            musicPlayer.setDataSource(this, Uri.parse(path));
            musicPlayer.setOnCompletionListener(new ReplayOnCompletionListener(this));
            // prepare() is synchronous, so loading finishes on the calling thread before start().
            musicPlayer.prepare();
            musicPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Writes the edited photo and returns its path to the caller. */
    public void saveImage() {
        // Files go to a saved_images folder at the root of external storage; mkdirs returns false
        // when the folder already exists, and that result is not checked.
        File dir = new File(Environment.getExternalStorageDirectory() + "/saved_images");
        dir.mkdirs();
        // The millisecond timestamp gives each save its own name, such as edited_<millis>.png.
        final File file = new File(dir, "edited_" + System.currentTimeMillis() + ".png");
        photoEditor.saveAsFile(file.getAbsolutePath(), new PhotoEditor.OnSaveListener() {
            @Override
            public void onSuccess(String imagePath) {
                // The caller reads the saved path under the same "filename" key that this page
                // accepts as input.
                setResult(Activity.RESULT_OK, new Intent().putExtra("filename", imagePath));
                finish();
            }

            @Override
            public void onFailure(Exception exception) {
                // The page stays open, so saving can be tried again.
                Toast.makeText(EditImagePage.this, "Could not save the picture", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back never closes the page directly because super is not called; the outcome is left to
        // ResetClickListener for Save and to FinishClickListener for Discard.
        new AlertDialog.Builder(this)
                .setMessage("Save the changes?")
                .setPositiveButton("Save", new ResetClickListener(this))
                .setNegativeButton("Discard", new FinishClickListener(this))
                .show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Setting the field to null after release stops a later call from releasing the same
        // player twice.
        if (musicPlayer != null) {
            musicPlayer.release();
            musicPlayer = null;
        }
    }
}
