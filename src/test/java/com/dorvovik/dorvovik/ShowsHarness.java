/*
 * Builds on AppHarness for the shows tests. login leaves a signed-in user and returns the token,
 * and call and postEvent talk to the server over HttpURLConnection with that token. row and
 * rowWith force a RecyclerView to lay out before reading its children, and toast, pick and image
 * stand in for what a user sees or does.
 */
package com.dorvovik.dorvovik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent.CreateNewEventPage;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.List;
import javax.imageio.ImageIO;

import io.paperdb.Paper;

import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** A user signed in on the stand-in server, calls to it, and picks in lists, for the shows tests. */
public final class ShowsHarness {
    private ShowsHarness() {
    }

    /** Signs a new user in (AppHarness.signIn) with English chosen; the user's access token. */
    public static String login() {
        AppHarness.signIn("Asha");
        Paper.book().write("language", "English");
        // The token is read back from Paper, where signIn wrote it.
        return Paper.book().read("access_token");
    }

    /** The server's answer to a call with the user's token and a form body (none for null). */
    public static String call(String method, String url, String token, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getInputStream throws an IOException for an error status such as 401 or 500, so a
        // refused call fails the test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Posts the user's event with one free slot tomorrow, 10 to 11, as the create form does. */
    public static void postEvent(String token, String title) throws Exception {
        // Tomorrow in the JVM's default zone, so the slot always lies in the future.
        String day = LocalDate.now().plusDays(1).toString();
        // slots is a JSON object URL-encoded as one form value; the times keep unpadded minutes,
        // such as 10:0.
        call("POST", "https://www.app-server.example/api/v2/events/", token, "price_per_user=99&title="
                + URLEncoder.encode(title, "UTF-8") + "&slots=" + URLEncoder.encode("{\"start_date\":\"" + day
                + "\",\"end_date\":\"" + day + "\",\"time\":[{\"start_time\":\"10:0\",\"end_time\":\"11:0\"}]}", "UTF-8"));
    }

    /** The list's row at the position once it is laid out, or null. */
    public static View row(RecyclerView list, int position) {
        // measure(0, 0) measures with no limit; a 1080 x 19200 layout is tall enough for many rows
        // to be bound, and getChildAt gives null past the last row laid out.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 19200);
        return list.getChildAt(position);
    }

    /** The list's row whose view of the given id shows the text, or null. */
    public static View rowWith(RecyclerView list, int id, String text) {
        // Lays the list out again at each step and stops at the first missing row; each row must
        // contain a TextView with the given id.
        for (int i = 0; row(list, i) != null; i++) {
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The text of the last toast shown, the app's own toast layout included; null if none. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Toasts built on the app's layout keep their text in R.id.text; a plain toast falls back
        // to ShadowToast's text.
        TextView text = toast == null || toast.getView() == null ? null : toast.getView().findViewById(R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Picks the item at the position from the field's drop-down, as a tap on it does. */
    public static void pick(AutoCompleteTextView field, int position) {
        field.showDropDown();
        // Waits up to 2 s for the popup and goes on even if it never shows.
        AppHarness.waitFor(field::isPopupShowing, 2000);
        field.setListSelection(position);
        // performCompletion takes the selected list item, which runs the field's item-click
        // handling as a tap does.
        field.performCompletion();
    }

    /** The gallery's answer: a picked image of the given size, found through the media store. */
    public static void image(CreateNewEventPage page, int request, int width, int height) throws Exception {
        File file = new File(page.getCacheDir(), request + ".png");
        // A black image of the given size, named by the request code: request 3 writes 3.png in
        // the cache folder.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of("_data"));
        cursor.setResults(new Object[][] {{file.getPath()}});
        // Every query on the page's content resolver now gets this one-row cursor, whose _data
        // column holds the file's path.
        shadowOf(page.getContentResolver()).setCursor(cursor);
        page.onActivityResult(request, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.example/" + request)));
    }
}
