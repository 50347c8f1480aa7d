/*
 * Lets the signed-in user edit their profile and then save it to the server. onCreate wires the
 * views and two reusable dialogs, then always starts a Volley GET whose listeners fill user and
 * call back into this page. Text fields are edited in separate activities launched with request
 * codes; onActivityResult writes each returned value into user and sets changed. Picture results
 * become JPEG bytes, written to a cache file and posted with OkHttp, and ProfileCallback brings
 * the answer back to the UI thread. saveProfile posts the current user fields together with
 * dateOfBirth and profilePicUrl, and onBackPressed asks before leaving whenever changed is set.
 */
package com.dorvovik.dorvovik.edit_profile;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.editprofile.BackPressClickListener;
import app.editprofile.CameraIntentClickListener;
import app.editprofile.CancelDialogClickListener;
import app.editprofile.DatePickerOkClickListener;
import app.editprofile.DialogDismissClickListener;
import app.editprofile.EditProfileDialogListener;
import app.editprofile.ErrorLogReporter;
import app.editprofile.ImagePickClickListener;
import app.editprofile.ProfileFetchErrorListener;
import app.editprofile.ProfileFetchListener;
import app.editprofile.ProfileJsonParseTask;
import app.editprofile.ProfileSaveListener;
import app.editprofile.SaveErrorListener;
import app.editprofile.UploadProgressInterceptor;
import app.editprofile.UploadProgressListener;
import app.model.User2;
import app.paytm.PaytmNumberDialog;
import app.util.json.JsonUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.dorvovik.dorvovik.R;

import io.paperdb.Paper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Edits the signed-in user's profile: picture (camera or gallery, uploaded at once), name,
 * username, bio, gender and income through EditNamePage, phone number through EditPhoneNumPage,
 * and date of birth through a date picker. The tick saves; the edited user is returned as
 * "changed_user".
 */
public class EditProfileNewPage extends AppCompatActivity implements View.OnClickListener, PaytmNumberDialog.Callback2 {
    public static final int NO_ACTION = 0;

    public Context context;
    public String androidId = "";
    public User2 user;
    /**
     * Stays empty until a fetched user has a picture; saveProfile sends it as profile_pic, so an
     * empty string is posted when none is known.
     */
    public String profilePicUrl = "";
    /**
     * Holds the date exactly as stored under the Paper key d_o_b, and it is posted in that form;
     * only the text box shows the reordered form from formatDateOfBirth.
     */
    public String dateOfBirth = "";
    public Dialog photoDialog;
    public Dialog datePickerDialog;
    public DatePicker datePicker;
    public ProgressDialog progressDialog;
    public LinearLayout progressView;
    public ImageView profilePicView;
    public EditText nameEditText, usernameEditText, bioEditText, genderEditText, phoneEditText, dateOfBirthEditText;
    public TextView paytmNumberText;
    /**
     * Set by a returned field edit and by a successful picture upload; onBackPressed reads it to
     * decide whether to offer saving.
     */
    public boolean changed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paper must be initialised before any Paper.book() read, and the theme check and later
        // methods all depend on that.
        Paper.init(this);
        // The theme has to be applied before setContentView so the inflated views pick it up.
        if (JsonUtils.isDarkModeEnabled(this))
            setTheme(R.style.darkTheme);
        else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_edit_profile_new);
        context = this;
        progressView = findViewById(R.id.progress_view);
        profilePicView = findViewById(R.id.iv_profile_pic);
        nameEditText = findViewById(R.id.et_name);
        usernameEditText = findViewById(R.id.et_username);
        bioEditText = findViewById(R.id.et_bio);
        genderEditText = findViewById(R.id.et_gender);
        phoneEditText = findViewById(R.id.et_phone);
        dateOfBirthEditText = findViewById(R.id.et_dob);
        paytmNumberText = findViewById(R.id.tv_paytm_number);
        findViewById(R.id.iv_back).setOnClickListener(new BackPressClickListener(this));
        findViewById(R.id.iv_tick).setOnClickListener(this);
        findViewById(R.id.tv_change_photo).setOnClickListener(this);
        profilePicView.setOnClickListener(this);
        nameEditText.setOnClickListener(this);
        usernameEditText.setOnClickListener(this);
        bioEditText.setOnClickListener(this);
        genderEditText.setOnClickListener(this);
        phoneEditText.setOnClickListener(this);
        dateOfBirthEditText.setOnClickListener(this);
        paytmNumberText.setOnClickListener(this);

        // Both dialogs are built once here and reused on every click, so choices made in them
        // persist between showings.
        photoDialog = new Dialog(this);
        photoDialog.setContentView(R.layout.dialog_choose_photo);
        photoDialog.findViewById(R.id.take_photo).setOnClickListener(new CameraIntentClickListener(this));
        photoDialog.findViewById(R.id.choose_photo).setOnClickListener(new ImagePickClickListener(this));

        datePickerDialog = new Dialog(this);
        datePickerDialog.setContentView(R.layout.dialog_date_picker);
        datePicker = datePickerDialog.findViewById(R.id.date_picker);
        // Capping the picker at the current time keeps a future birth date from being chosen.
        datePicker.setMaxDate(System.currentTimeMillis());
        datePickerDialog.findViewById(R.id.ok).setOnClickListener(new DatePickerOkClickListener(this));
        datePickerDialog.findViewById(R.id.cancel).setOnClickListener(new DialogDismissClickListener(this));

        // The extra is optional; without it user stays null until the fetch fills it, and until
        // then onClick ignores taps on the four text fields.
        if (getIntent() != null && getIntent().hasExtra("current_user")) {
            user = (User2) getIntent().getSerializableExtra("current_user");
        }
        fetchProfile();
    }

    /** Loads the signed-in user's profile; ProfileFetchListener fills user and the stored fields. */
    public final void fetchProfile() {
        progressView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.GET, "https://www.app-backend.example/api/v1/get_profile",
                new ProfileFetchListener(this), new ProfileFetchErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls this when it sends the request, so the headers are built at send
                // time rather than when the request is created.
                return JsonUtils.getHeaders(EditProfileNewPage.this);
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    /** Shows the fetched user and the values stored with it. */
    public final void populateUserDetails() {
        if (user == null) {
            return;
        }
        // A null picture becomes the empty string, which skips the Glide load here and makes
        // saveProfile send an empty profile_pic.
        profilePicUrl = user.profilePic == null ? "" : user.profilePic;
        if (!profilePicUrl.isEmpty()) {
            Glide.with(this).load(profilePicUrl).into(profilePicView);
        }
        nameEditText.setText(user.name);
        usernameEditText.setText(user.username);
        bioEditText.setText(user.bio);
        genderEditText.setText(User2.genderLabel(user.getGenderCode()));
        // The phone number and birth date come from Paper storage, not from user, so they show
        // whatever was last stored on this device.
        String phone = Paper.book().read("user_phone_no");
        phoneEditText.setText(phone == null ? "" : phone);
        String dob = Paper.book().read("d_o_b");
        dateOfBirth = dob == null ? "" : dob;
        dateOfBirthEditText.setText(formatDateOfBirth(dateOfBirth));
        showPaytmNumber();
    }

    /** Turns a stored M/D/YYYY date into D/M/YYYY for display; other text is shown as it is. */
    public final String formatDateOfBirth(String date) {
        if (date == null) {
            return "";
        }
        // For example, "3/25/1990" splits into three parts and comes back as "25/3/1990";
        // "1990-03-25" gives one part and is returned unchanged, as is the empty string.
        String[] parts = date.split("/");
        if (parts.length != 3) {
            return date;
        }
        return parts[1] + "/" + parts[0] + "/" + parts[2];
    }

    /** Shows the stored Paytm number, once PaytmNumberDialog has saved or verified one. */
    public final void showPaytmNumber() {
        String paytm = Paper.book().read("user_paytm_no");
        paytmNumberText.setText(paytm == null ? "" : paytm);
    }

    @Override
    public void onClick(View view) {
        // Save, photo, date, phone and the PaytmNumberDialog taps work whether or not user is
        // loaded; the four text-field taps need a non-null user.
        int id = view.getId();
        if (id == R.id.iv_tick) {
            saveProfile();
        } else if (id == R.id.iv_profile_pic || id == R.id.tv_change_photo) {
            photoDialog.show();
        } else if (id == R.id.et_dob) {
            datePickerDialog.show();
        } else if (id == R.id.et_phone) {
            // Request code 30 is used here; on return, onActivityResult reads the number back from
            // user_phone_no in Paper, not from the returned Intent.
            String code = Paper.book().read("user_country_code");
            startActivityForResult(new Intent(this, EditPhoneNumPage.class)
                    .putExtra("phone", phoneEditText.getText().toString())
                    .putExtra("country_code", code == null ? "" : code), 30);
        } else if (id == R.id.tv_paytm_number) {
            // Setting callback lets the dialog report back through Callback2; savedPhone is
            // prefilled from storage and may be null if none is stored.
            PaytmNumberDialog paytmDialog = new PaytmNumberDialog(this, true);
            paytmDialog.callback = this;
            paytmDialog.savedPhone = Paper.book().read("user_paytm_no");
            paytmDialog.show();
        } else if (user != null) {
            if (id == R.id.et_name) {
                editField("Name", user.name, 31);
            } else if (id == R.id.et_username) {
                editField("Username", user.username, 32);
            } else if (id == R.id.et_bio) {
                editField("Bio", user.bio, 33);
            } else if (id == R.id.et_gender) {
                // The raw gender code is passed rather than the label shown; the returned value is
                // stored as genderCode and its label is rebuilt with User2.genderLabel.
                editField("Gender", user.getGenderCode(), 34);
            }
        }
    }

    /**
     * One editing page serves all four text fields; the request code (31 to 34) tells
     * onActivityResult which field the returned field_value_new belongs to, and a null value is
     * sent as "".
     */
    public final void editField(String fieldName, String value, int requestCode) {
        startActivityForResult(new Intent(this, EditNamePage.class)
                .putExtra("field_name", fieldName)
                .putExtra("field_value", value == null ? "" : value), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result changes nothing, whatever the request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 30) {
            String phone = Paper.book().read("user_phone_no");
            phoneEditText.setText(phone == null ? "" : phone);
        } else if (requestCode == 20 && data != null && data.getExtras() != null) {
            // The result for code 20 is read as a Bitmap from the "data" extra and re-encoded as
            // JPEG at quality 90 before upload.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            if (photo != null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                uploadProfilePic(out.toByteArray());
            }
        } else if (requestCode == 21 && data != null && data.getData() != null) {
            // For code 21 the content URI is copied into memory in 8 KB chunks until read returns
            // no more bytes; try-with-resources closes the stream, and an IOException is only
            // logged, so nothing is uploaded.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                uploadProfilePic(out.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (data != null && data.hasExtra("field_value_new") && user != null) {
            String value = data.getStringExtra("field_value_new");
            // changed is set before the request code is checked, so any OK result that carries
            // field_value_new marks the page as edited.
            changed = true;
            if (requestCode == 31) {
                user.name = value;
                nameEditText.setText(value);
            } else if (requestCode == 32) {
                user.username = value;
                usernameEditText.setText(value);
            } else if (requestCode == 33) {
                user.bio = value;
                bioEditText.setText(value);
            } else if (requestCode == 34) {
                user.genderCode = value;
                genderEditText.setText(User2.genderLabel(value));
            }
        }
    }

    /** Uploads the picture; ProfileCallback shows the uploaded picture when the server answers. */
    public final void uploadProfilePic(byte[] image) {
        try {
            // The same cache file name is used every time, so each upload overwrites the previous
            // picture file.
            File file = new File(getCacheDir(), "profile_pic.jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(image);
            }
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.uploading));
            progressDialog.show();
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("media", file.getName(), RequestBody.create(file, MediaType.parse("image/jpeg")))
                    .build();
            String token = Paper.book().read("access_token");
            // A new client is built per upload; the network interceptor reports the bytes sent to
            // UploadProgressListener.INSTANCE.
            OkHttpClient client = new OkHttpClient.Builder().addNetworkInterceptor(new UploadProgressInterceptor(UploadProgressListener.INSTANCE)).build();
            client.newCall(new okhttp3.Request.Builder().url("https://www.app-backend.example/api/v1/upload_profile_image/")
                    .header("Authorization", "Bearer " + token).post(body).build()).enqueue(new ProfileCallback(this));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Sends the edited fields; ProfileSaveListener finishes the page on "Profile Saved". */
    public final void saveProfile() {
        // Without a loaded user there is nothing to send, so the page simply closes.
        if (user == null) {
            finish();
            return;
        }
        progressView.setVisibility(View.VISIBLE);
        StringRequest request = new StringRequest(Request.Method.POST, "https://www.app-backend.example/api/v1/update_profile/",
                new ProfileSaveListener(this), new SaveErrorListener(this)) {
            @Override
            public Map<String, String> getHeaders() {
                return JsonUtils.getHeaders(EditProfileNewPage.this);
            }

            @Override
            public Map<String, String> getParams() {
                // Volley builds this map when it sends the request, so it reads user, dateOfBirth
                // and profilePicUrl as they are at that moment; nulls are sent as empty strings.
                Map<String, String> params = new HashMap<>();
                params.put("name", user.name == null ? "" : user.name);
                params.put("username", user.username == null ? "" : user.username);
                params.put("bio", user.bio == null ? "" : user.bio);
                params.put("gender", user.getGenderCode());
                params.put("d_o_b", dateOfBirth == null ? "" : dateOfBirth);
                params.put("profile_pic", profilePicUrl == null ? "" : profilePicUrl);
                return params;
            }
        };
        Volley.newRequestQueue(this).add(request);
    }

    @Override
    public void onBackPressed() {
        // With no edits, back behaves normally and no dialog appears.
        if (!changed) {
            super.onBackPressed();
            return;
        }
        // Yes goes to EditProfileDialogListener and No to CancelDialogClickListener; the page
        // stays open until one of them acts.
        new AlertDialog.Builder(this)
                .setMessage("You have made some changes. Do you want to save them?")
                .setPositiveButton("Yes", new EditProfileDialogListener(this))
                .setNegativeButton("No", new CancelDialogClickListener(this))
                .show();
    }

    /** The picture upload's answer: ProfileJsonParseTask on success, ErrorLogReporter on failure. */
    public static final class ProfileCallback implements Callback {
        /**
         * Keeps the page so that results can be posted to its UI thread and its changed flag can
         * be updated.
         */
        public final EditProfileNewPage page;

        public ProfileCallback(EditProfileNewPage page) {
            this.page = page;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // OkHttp reports network failures on a background thread, so error reporting is moved
            // to the UI thread.
            page.runOnUiThread(new ErrorLogReporter(this, e));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // response.body().string() can be read only once, so the body is captured here before
            // branching and then passed on.
            String body = response.body() == null ? "" : response.body().string();
            if (response.isSuccessful()) {
                // Setting changed here means that, after a successful upload, leaving the page
                // still offers to save the new picture.
                page.changed = true;
                page.runOnUiThread(new ProfileJsonParseTask(this, body));
            } else {
                // A non-2xx answer is wrapped as an IOException carrying the status and body, for
                // example a 500 with body "x" becomes "HTTP 500 x".
                page.runOnUiThread(new ErrorLogReporter(this, new IOException("HTTP " + response.code() + " " + body)));
            }
        }
    }
}
