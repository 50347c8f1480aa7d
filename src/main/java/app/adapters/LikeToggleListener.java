/*
 * Volley success callback that records a like or an unlike locally once the request for a comment
 * item has returned. Liked ids are kept in Paper under like_user as one comma-separated string.
 * The item's id is toggled in that list, mirrored to the user-actions store from JarvisUtils, and
 * the whole string is written back.
 */
package app.adapters;

import android.content.Context;

import app.util.JarvisUtils;

import com.android.volley.Response;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public final class LikeToggleListener implements Response.Listener {
    public final CommentAdapter adapter;

    public final app.model.Post item;

    @Override
    public final void onResponse(Object response) {
        CommentAdapter adapter = this.adapter;
        app.model.Post item = this.item;
        String response1 = (String) response;
        Context context = adapter.context;
        // The id used is the item's likeCount turned into text.
        String videoID = item.likeCount + "";
        ArrayList likedVideos = new ArrayList();

        Paper.init(context);
        String savedLikes = (String) Paper.book().read("like_user");
        if (savedLikes != null) {
            // split drops trailing empty strings, so the trailing comma written below adds no
            // empty entry: "4,7," splits into "4" and "7".
            likedVideos = new ArrayList(Arrays.asList(savedLikes.split(",")));
        }
        // A stored id is removed and an absent one is added, so each response flips the like state
        // once.
        if (likedVideos.contains(videoID)) {
            likedVideos.remove(videoID);
            JarvisUtils.getUserActions(context).removeLike(videoID);
        } else {
            likedVideos.add(videoID);
            JarvisUtils.getUserActions(context).addLike(videoID);
        }
        // Every id is followed by a comma, including the last, e.g. 4 and 7 are written as "4,7,".
        StringBuilder sb = new StringBuilder();
        Iterator it = likedVideos.iterator();
        while (it.hasNext()) {
            sb.append((String) it.next());
            sb.append(",");
        }
        Paper.book().write("like_user", sb.toString());
    }

    public LikeToggleListener(CommentAdapter adapter, app.model.Post item) {
        this.adapter = adapter;
        this.item = item;
    }
}
