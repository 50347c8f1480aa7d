/*
 * Reads the drafts, stored in Paper as one JSON array string, turns each entry into a DraftVideo
 * and shows them through DraftVideoAdapter. The adapter gets both this activity and the same list.
 * onCreate must build the adapter and find the empty-text view before loadDrafts runs, since
 * loadDrafts refills the list in place and then touches both. A result from any screen opened from
 * here reloads the whole list.
 */
package com.dorvovik.dorvovik;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.DraftVideoAdapter;
import app.model.DraftVideo;
import app.util.json.JsonUtils;

import io.paperdb.Paper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Lists the drafts saved under "saved_draft_videos": a tap opens one to finish and upload, the
 * delete button removes it.
 */
public class DraftPage extends AppCompatActivity implements DraftVideoAdapter.DraftActivityRef {
    /**
     * Final because the adapter holds this very list; loadDrafts clears and refills it rather than
     * replacing it.
     */
    public final ArrayList<DraftVideo> draftVideos = new ArrayList<>();
    public DraftVideoAdapter adapter;
    public String username = "";
    public TextView emptyText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper is set up before any read from its book below.
        Paper.init(this);
        // The theme is chosen before setContentView so the inflated views use it.
        if (JsonUtils.isDarkModeEnabled(this))
            setTheme(R.style.darkTheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_draft);
        String storedName = Paper.book().read("username");
        // A missing stored name becomes an empty string, so username is never null.
        username = storedName == null ? "" : storedName;
        emptyText = findViewById(R.id.tv_no_drafts);
        findViewById(R.id.iv_back).setOnClickListener(view -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.rv_drafts);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DraftVideoAdapter(this, draftVideos, this);
        recyclerView.setAdapter(adapter);
        loadDrafts();
    }

    public final void loadDrafts() {
        draftVideos.clear();
        String saved = Paper.book().read("saved_draft_videos");
        // A missing or empty value leaves the list empty and shows the no-drafts text.
        if (saved != null && !saved.isEmpty()) {
            try {
                JSONArray list = new JSONArray(saved);
                for (int i = 0; i < list.length(); i++) {
                    draftVideos.add(DraftVideo.fromJson(list.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(draftVideos.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An opened draft may have been saved again or uploaded.
        loadDrafts();
    }
}
