package com.dorvovik.dorvovik.video_edit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.textedit.listeners.ItemAdapterDialog;
import app.textedit.listeners.ItemPickerDialog;
import app.textedit.listeners.StickerDialog;
import app.video.edit.text.picker.FilterAdapter;
import app.video.edit.text.picker.FilterItem;
import app.video.edit.text.picker.PickerSelectionListener;
import app.video.edit.tools.ToolType;
import app.video.edit.tools.ToolsAdapter;

import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.video_edit.base.BaseActivity;

import ja.burhanrashid52.photoeditor.OnPhotoEditorListener;
import ja.burhanrashid52.photoeditor.PhotoEditor;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.ViewType;

import java.io.File;

import android.view.MotionEvent;

/**
 * Implements the editor, dialog and picker listener interfaces itself, so the adapters and dialogs
 * created in onCreate can be handed this activity.
 */
public class EditVideoPage extends BaseActivity implements OnPhotoEditorListener,
        View.OnClickListener,
        ItemPickerDialog.PropertiesListener,
        ItemAdapterDialog.ItemSelectCallback,
        StickerDialog.StickerSelectListener,
        ToolsAdapter.ToolSelectionListener,
        PickerSelectionListener {
    public ConstraintLayout rootView;


    public PhotoEditor photoEditor;
    public Intent intent;
    public PhotoEditorView photoEditorView;
    public TextView currentToolText;
    public RecyclerView toolsRecyclerView,filterRecyclerView;
    public FilterAdapter filterListAdapter = new FilterAdapter(this);
    public androidx.constraintlayout.widget.ConstraintSet toolState = new androidx.constraintlayout.widget.ConstraintSet();
    public String filename = "";


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_video);

        intent = getIntent();
        // filename comes from the extra when present and stays empty otherwise.
        if (intent != null && intent.hasExtra("filename")) {
            filename = intent.getStringExtra("filename");
            File file =new File(filename);
        }

        photoEditorView = findViewById(R.id.photoEditorView);
        currentToolText = findViewById(R.id.txtCurrentTool);
        toolsRecyclerView = findViewById(R.id.rvConstraintTools);
        filterRecyclerView = findViewById(R.id.rvFilterView);
        rootView = findViewById(R.id.rootView);

        // At 4 bytes per ARGB_8888 pixel, this blank canvas takes 36,000,000 bytes; it stays the
        // source unless an image URI replaces it.
        Bitmap bitmap = Bitmap.createBitmap(3000, 3000, Bitmap.Config.ARGB_8888);

        photoEditorView.getSource().setImageBitmap(bitmap);
        ImageView ivImage = photoEditorView.getSource();
        Intent intent = getIntent();

        if (intent != null) {
            String mode = intent.getType();

            if (mode != null && mode.startsWith("image/")) {
                Uri path = intent.getData();
                if (path != null) {
                    ivImage.setImageURI(path);
                }
            }
        }


        String mTextRobotoTf = "beyond_wonderland.ttf";
        Typeface mRobotoTypeface = Typeface.createFromAsset(getAssets(), mTextRobotoTf);


        ItemPickerDialog fontPickerFragment = new ItemPickerDialog();
        ItemAdapterDialog emojiDialogFragment = new ItemAdapterDialog();
        StickerDialog stickerDialogFragment = new StickerDialog();

        // The dialogs report picks through their public listener fields, which are set before any
        // dialog can be shown.
        stickerDialogFragment.listener = this;
        emojiDialogFragment.listener = this;
        fontPickerFragment.listener = this;
        ToolsAdapter toolsAdapter = new ToolsAdapter(this, true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        toolsRecyclerView.setLayoutManager(layoutManager);
        toolsRecyclerView.setAdapter(toolsAdapter);
        // Each list gets its own LinearLayoutManager, since a layout manager can serve only one
        // RecyclerView.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        filterRecyclerView.setLayoutManager(layoutManager1);
        filterRecyclerView.setAdapter(filterListAdapter);

        PhotoEditor.Builder builder = new PhotoEditor.Builder(this, photoEditorView);
        // The flag must be set before build() because the editor is built from the builder's
        // settings.
        builder.isTextPinchScalable = true;
        photoEditor = builder.build();

        // The editor's view add, remove and change events arrive in the callbacks below.
        photoEditor.setOnPhotoEditorListener(this);


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStartViewChangeListener(ViewType photoLayer) {

    }

    @Override
    public void onAddViewListener(ViewType photoLayer, int i) {

    }

    @Override
    public void onEditTextChangeListener(View view, String s, int i) {

    }

    @Override
    public void onRemoveViewListener(ViewType photoLayer, int i) {

    }

    @Override
    public void onStopViewChangeListener(ViewType photoLayer) {

    }

    public void L0(View view, String s, int i, int i1) {

    }

    @Override
    public void onTouchSourceImage(MotionEvent event) {

    }



    @Override
    public void onClick(View view) {

    }

    @Override
    public void onColorChanged(int colorCode) {
    }

    @Override
    public void onOpacityChanged(int opacity) {

    }

    @Override
    public void onSizeChanged(int size) {

    }

    @Override
    public void onStickerSelected(Bitmap b) {

    }

    @Override
    public void onItemSelected(FilterItem filterItem) {

    }

    @Override
    public void onToolPicked(ToolType toolType) {

    }

    @Override
    public void onEmojiSelected(String e) {
    }
}
