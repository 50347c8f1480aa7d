/*
 * Runs a screen where a user fills in a new event: title, description, category, start and end
 * dates, time slots, three images, price, hashtags and languages. onCreate binds the views, starts
 * a GET request for the category list and wires adapters over the shared lists. Bottom sheets, the
 * date dialog, the time picker and image picks call back into this activity, and each callback
 * appends to paired lists such as slots/slotTimes, hashtags/formattedHashtags and
 * languages/languageIds. submitEvent checks the fields in a fixed order, scrolls to and shakes the
 * label of the first one that is missing, and otherwise shows a confirmation dialog whose Yes
 * button goes to SubmitEventListener.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.ui.create.CategoryItemClickListener;
import app.events.ui.create.CategoryResponseListener;
import app.events.ui.create.CategoryTouchListener;
import app.events.ui.create.DismissDialogListener;
import app.events.ui.create.ErrorLogListener;
import app.events.ui.create.FinishActivityListener;
import app.events.ui.create.SlotAdapter;
import app.events.ui.create.SubmitEventListener;
import app.events.ui.create.TimeRange;
import app.events.ui.create.TitleTextWatcher;
import app.model.AppConfig;
import app.model.Category;
import app.report.HashtagBottomSheet;
import app.report.LanguageSheetFragment;
import app.ui.dialog.DateFormatter;
import app.ui.dialog.DialogUtils;
import app.ui.dialog.ImageLoader;
import app.analytics.WebEngageEvents;
import app.upload.adapters.HashtagAdapter;
import app.util.AppUtils;
import app.util.FeedJsonParser;
import app.util.helpers.AppHelpers;
import app.widget.IndexClickListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorvovik.dorvovik.R;
import com.dorvovik.dorvovik.base.BaseActivity;
import com.dorvovik.dorvovik.bolo_new.ui.bookings.payout.PaymentTermPage;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import app.util.json.JsonUtils;

/**
 * Implements several callback interfaces so that the hashtag and language sheets, the date dialog,
 * the slot and hashtag adapters and the time picker all report their results to this activity,
 * which keeps the collected state.
 */
public class CreateNewEventPage extends BaseActivity implements app.events.ui.create.HashtagAdapter.RemoveListener, IndexClickListener, LanguageSheetFragment.LanguageSelectListener, HashtagBottomSheet.OnHashtagSelectedListener, DialogUtils.DateSelectListener, b.p.a.a.c, DialogUtils.MarkerListener {

    public static final  String      TAG               = CreateNewEventPage.class.getSimpleName();
    /**
     * Starts empty. submitEvent accepts the category only when this value matches the spinner's
     * current text, trimmed and compared ignoring case.
     */
    public              String      categoryName      = "";
    public              FeedJsonParser    util;
    public              LanguageSheetFragment languageSheet;
    public              HashtagBottomSheet    hashtagSheet;
    public              ArrayAdapter<String>          categoryAdapter;
    /**
     * Each name is the last path segment of the matching path field. For example,
     * /storage/pics/a.jpg gives a.jpg.
     */
    public              String photoName, promoBannerName, promoThumbnailName;
    /**
     * Each path is set only in onActivityResult, and only after that image passes its size check
     * and, for the banner and thumbnail, its dimension check. Until then it is null, and
     * submitEvent rejects the form.
     */
    public              String photoPath, promoBannerPath, promoThumbnailPath;
    /**
     * hashtags feeds hashtagAdapter and languages feeds languageAdapter. Each list is filled only
     * by its selection callback.
     */
    public              ArrayList<String> hashtags, languages;

    /**
     * startDate and endDate stay null until the date dialog sets them. getStartDate and getEndDate
     * read them through DateFormatter to limit each other's range.
     */
    public String startDate, endDate, categoryId;
    /**
     * slots and slotTimes are parallel: index i in each describes the same time slot, and u1 and
     * onIndexSelected always change both together.
     */
    public List<String>    slots;
    public List<TimeRange> slotTimes;
    public DialogUtils.MarkerListener         dateCallback;
    public SlotAdapter       slotAdapter;
    public HashtagAdapter    hashtagAdapter;
    /**
     * Each selected tag is stored again wrapped in double quotes with a leading '#'. For example,
     * music is stored as "#music" with the quotes included. submitEvent checks this list, not
     * hashtags, for emptiness.
     */
    public ArrayList<String> formattedHashtags, categories;
    /**
     * Holds at most two ids, matching languages by index. onLanguageSelected refuses a third
     * entry.
     */
    public ArrayList<Integer>  languageIds;
    public app.events.ui.create.HashtagAdapter languageAdapter;
    public ArrayList<Category> mediaItems;
    @BindView(R.id.til_photo_layout)     public TextInputLayout til_photo_layout;
    @BindView(R.id.til_promo_layout)     public TextInputLayout til_promo_layout;
    @BindView(R.id.til_thumbnail_layout) public TextInputLayout til_thumbnail_layout;
    @BindView(R.id.et_title)             public EditText         et_title;
    @BindView(R.id.et_desc)              public EditText         et_desc;
    @BindView(R.id.spinner_category)     public AutoCompleteTextView spinner_category;
    @BindView(R.id.rv_slots)             public RecyclerView     rv_slots;
    @BindView(R.id.rv_hashtags)          public RecyclerView     rv_hashtags;
    @BindView(R.id.rv_language)          public RecyclerView     rv_language;
    @BindView(R.id.btn_submit)           public Button           submit;
    @BindView(R.id.sv_event)             public ScrollView       sv_event;
    @BindView(R.id.tv_heading_edit_prof) public TextView         tv_heading_edit_prof;
    @BindView(R.id.pb_submit)            public ProgressBar      submit_progress;
    @BindView(R.id.tv_terms)             public TextView         tv_terms;
    @BindView(R.id.ll_submit)            public LinearLayout     ll_submit;
    @BindView(R.id.tv_title)             public TextView         tv_title;
    @BindView(R.id.tv_desc)              public TextView         tv_desc;
    @BindView(R.id.tv_your_photo)        public TextView         tv_your_photo;
    @BindView(R.id.tv_promotional_banner) public TextView tv_promotional_banner;
    @BindView(R.id.tv_promotional_thumbnail) public TextView tv_promotional_thumbnail;
    @BindView(R.id.tv_promo_banner) public TextView tv_promo_banner;
    @BindView(R.id.tv_promo_thumbnail) public TextView tv_promo_thumbnail;
    @BindView(R.id.tv_duration) public TextView tv_duration;
    @BindView(R.id.tv_slots) public TextView tv_slots;
    @BindView(R.id.tv_slots_placeholder) public TextView tv_slots_placeholder;
    @BindView(R.id.tv_hashtags) public TextView tv_hashtags;
    @BindView(R.id.tv_languages) public TextView tv_languages;
    @BindView(R.id.tv_price) public TextView tv_price;
    @BindView(R.id.tv_category) public TextView tv_category;
    @BindView(R.id.et_price)  public EditText et_price;
    @BindView(R.id.tv_photo) public TextView tv_photo;
    @BindView(R.id.tv_start_date) public TextView tv_start_date;
    @BindView(R.id.tv_end_date) public TextView tv_end_date;
    @BindView(R.id.tv_title_char_count) public TextView tv_title_char_count;
    /**
     * Shows the placeholder when there are no slots. When slots exist, it swaps back to the list
     * only if the list is hidden, so a list that is already visible is left alone.
     */
    public final void updateSlotPlaceholder(){
        if(slots.isEmpty() ){
            tv_slots_placeholder.setVisibility(View.VISIBLE);
            rv_slots.setVisibility(View.GONE);
        }
        else if(rv_slots.getVisibility() == View.GONE){
            tv_slots_placeholder.setVisibility(View.GONE);
            rv_slots.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Finds the label's vertical offset inside the scroll view, scrolls there, and then plays the
     * shake animation to point at the field that failed.
     */
    public final void scrollToViewAndShake(TextView v) {
        Point pt = new Point();
        accumulateViewOffset(sv_event, v.getParent(), v, pt);
        sv_event.smoothScrollTo(0, pt.y);
        v.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake));
    }

    /**
     * Walks up the parent chain, adding each view's left and top, which are relative to its
     * parent, until the parent is the ancestor. For example, a label at top 20 inside a layout at
     * top 300 inside the scroll view gives y = 320. The caller passes a fresh Point, because
     * values are added to it rather than assigned, and the ancestor must lie above the descendant.
     */
    public final void accumulateViewOffset(ViewGroup ancestor, ViewParent v, View descendant, Point coord) {
        ViewGroup parent = (ViewGroup) v;
        coord.x += descendant.getLeft();
        coord.y += descendant.getTop();

        if (parent.equals(ancestor)) {
            return;
        }

        accumulateViewOffset(ancestor, parent.getParent(), parent, coord);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);
        ButterKnife.bind(this);
        // The activity is its own date callback.
        dateCallback = this;
        tv_heading_edit_prof.setText(R.string.create_new_event);
        SpannableString spannableString = new SpannableString(getString(R.string.check_payout_terms));
        // Underlines the whole payout-terms string, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, getString(R.string.check_payout_terms).length(), 0);
        tv_terms.setText(spannableString);
        til_promo_layout.setHint("*Max. Size: 250 Kb (500*250)");
        til_thumbnail_layout.setHint("*Max. Size: 50 Kb (3:4)");
        til_photo_layout.setHint("*Max. Size: 150 Kb");
        // Shows the same price limit that submitEvent enforces.
        et_price.setHint(AppHelpers.newBuilderWith("up to Rs.").append(AppConfig.eventPriceLimit).toString());
        util = new FeedJsonParser();

        languageSheet = new LanguageSheetFragment();
        hashtagSheet = new HashtagBottomSheet();

        mediaItems = new ArrayList<>();

        // Category fetch
        categories = new ArrayList<>();
        // Category list request. The response goes to CategoryResponseListener, which receives
        // this activity, and errors go to ErrorLogListener.
        StringRequest cat_req = new StringRequest(Request.Method.GET, "https://www.events.example/api/v1/get_sub_category",
                new CategoryResponseListener(this), ErrorLogListener.INSTANCE);
        AppHelpers.setRetryPolicy(5000, 3, 2.0F, cat_req);
        Volley.newRequestQueue(this).add(cat_req);
        // Hashtag adapter
        hashtags = new ArrayList<>();
        formattedHashtags = new ArrayList<>();
        // The adapter is built over the hashtags list, and onHashtagSelected later assigns the
        // same list back before notifying it.
        hashtagAdapter = new HashtagAdapter(hashtags, this, JsonUtils.isDarkModeEnabled(this), true);
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        rv_hashtags.setAdapter(hashtagAdapter);
        rv_hashtags.setLayoutManager(gridLayoutManager1);
        // Language adapter
        languages = new ArrayList<>();
        languageIds = new ArrayList<>();
        // Uses the other HashtagAdapter class to show chosen languages, with this activity as its
        // remove listener.
        languageAdapter = new app.events.ui.create.HashtagAdapter(languages, this);
        GridLayoutManager languageLayoutManager = new GridLayoutManager(this, 2);
        rv_language.setAdapter(languageAdapter);
        rv_language.setLayoutManager(languageLayoutManager);
        // Slots adapter
        slots = new ArrayList<>();
        slotTimes = new ArrayList<>();
        // SlotAdapter keeps its own slots list, which u1 and onIndexSelected update alongside
        // slots and slotTimes.
        slotAdapter = new SlotAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        rv_slots.setAdapter(slotAdapter);
        rv_slots.setLayoutManager(gridLayoutManager);
        categoryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, categories);
        // A threshold of 1 makes the suggestion dropdown filter after a single typed character.
        spinner_category.setThreshold(1);
        spinner_category.setAdapter(categoryAdapter);
        // The touch and item-click listeners receive this activity, so a picked category can reach
        // categoryId and categoryName.
        spinner_category.setOnTouchListener(new CategoryTouchListener(this));
        spinner_category.setOnItemClickListener(new CategoryItemClickListener(this));
        et_title.addTextChangedListener(new TitleTextWatcher(this));
    }


    @OnClick({
            R.id.img_note_hashtag
    })
    public void addHashTags() {
        // The fixed tag "hbf" names the hashtag sheet in the support fragment manager.
        hashtagSheet.show(getSupportFragmentManager(), "hbf");
    }

    @OnClick({
            R.id.img_note_slot
    })
    public void addSlot() {
        String dialogTag = DialogUtils.TAG;
        b.p.a.a timePickerFragment = new b.p.a.a();
        new b.p.a.a();
        timePickerFragment.B = 50;
        timePickerFragment.v = false;
        timePickerFragment.t = R.color.dark_campaign_winners_row;
        timePickerFragment.s = R.color.black;
        timePickerFragment.u = R.color.colorAccent;
        timePickerFragment.l = R.color.colorAccent;

        // Unlike the bottom sheets, this picker is shown through the platform fragment manager.
        // Its chosen times come back through u1.
        timePickerFragment.show(getFragmentManager(), "Select Time");


    }

    @OnClick({
            R.id.tv_terms
    })
    public void checkPaymentTerms() {
        startActivity(new Intent(this, PaymentTermPage.class));
    }

    @OnClick({
            R.id.img_select_photo
    })
    public void checkStoragePermission() {
        // Only the main photo checks storage permission first. On denial it asks with request code
        // 101, and onRequestPermissionsResult then opens the same pick with code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED)
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        else ImageLoader.pickImage(this, 1);
    }

    @OnClick({
            R.id.tv_promotional_banner_edit
    })
    public void choosePromotionalBanner() {
        // Request code 2 routes the result to the banner branch of onActivityResult.
        ImageLoader.pickImage(this, 2);
    }

    @OnClick({
            R.id.tv_promotional_thumbnail_edit
    })
    public void choosePromotionalThumbnail() {
        // Request code 3 routes the result to the thumbnail branch of onActivityResult.
        ImageLoader.pickImage(this, 3);
    }

    @Override
    public void onLanguageSelected(String language, String id) {
        // Allows two languages. The third and any later selection only show a toast, and nothing
        // is added.
        if (languageIds.size() < 2) {
            languages.add(language);
            // The id arrives as a string and is stored as an int, keeping the same index as its
            // language name.
            languageIds.add(Integer.parseInt(id));
            languageAdapter.hashtags = languages;
            languageAdapter.notifyDataSetChanged();
        } else
            Toast.makeText(this, "Only 2 languages are allowed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onHashtagSelected(String hashTag) {
        // The limit of 4 covers the chosen tags, the new one and every '#' typed in the title and
        // description. For example, with 2 chosen, the title "Live #music" and no '#' in the
        // description, the total is 2 + 1 + 1 = 4, which is accepted. One more '#' makes it 5,
        // which is rejected.
        int count = 0;
        int size = hashtags.size();
        String titleText = et_title.getText().toString().trim();
        for (int i = 0; i < titleText.length(); i++)
            if (titleText.charAt(i) == '#')
                count++;
        String descText = et_desc.getText().toString().trim();
        for (int i = 0; i < descText.length(); i++)
            if (descText.charAt(i) == '#')
                count++;
        boolean check = true;
        // Counts the tag being added before the limit test.
        size++;
        size += count;
        if (size > 4) {
            Toast.makeText(this, "You can only select upto 4 hashtags, make sure they are relevant.", Toast.LENGTH_LONG).show();
            check = false;
        }
        if (!check)
            return;
        hashtags.add(hashTag);
        // The quoted, #-prefixed form is kept alongside the plain tag.
        formattedHashtags.add("\"#" + hashTag + "\"");
        hashtagAdapter.hashtags = hashtags;
        hashtagAdapter.notifyDataSetChanged();

    }

    @OnClick({
            R.id.img_select_end_date,
            R.id.tv_end_date
    })
    public void getEndDate() {
        // The earliest end date is the chosen start date, or now if there is none. The latest is
        // that value plus the fixed span 7884000000 ms. The dialog opens on the current end date,
        // or on today.
        long minTime = startDate != null ? DateFormatter.toMillis(startDate) : System.currentTimeMillis();
        long maxTime = minTime + 7884000000L;
        DialogUtils.showDatePicker(false, this, this,
                minTime, maxTime, endDate != null ? DateFormatter.toCalendar(endDate) : Calendar.getInstance());
    }

    @OnClick({
            R.id.img_select_start_date,
            R.id.tv_start_date

    })
    public void getStartDate() {
        // With an end date chosen, the start must fall within the same fixed span before it, but
        // never earlier than now, hence Math.max. Without one, the window runs from now forward by
        // that span.
        if (endDate != null) {
            long maxTime = DateFormatter.toMillis(endDate);
            long minTime = maxTime - 7884000000L;
            DialogUtils.showDatePicker(true, this, this,
                    Math.max(System.currentTimeMillis(), minTime), maxTime,
                    startDate != null ? DateFormatter.toCalendar(startDate) : Calendar.getInstance());
        } else {
            long minTime = System.currentTimeMillis();
            long maxTime = minTime + 7884000000L;
            DialogUtils.showDatePicker(true, this, this,
                    minTime, maxTime,
                    startDate != null ? DateFormatter.toCalendar(startDate) : Calendar.getInstance());
        }
    }

    @Override
    public void onIndexSelected(int pos) {
        // Removes the same index from slots, slotTimes and the adapter's list so the three stay
        // aligned, then refreshes the placeholder in case the last slot went away.
        slots.remove(pos);
        slotTimes.remove(pos);
        slotAdapter.slots.remove(pos);
        slotAdapter.notifyDataSetChanged();
        updateSlotPlaceholder();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick does nothing. Codes 1 to 3 share the path lookup and differ only in the
        // checks that follow.
        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                    if (resultCode == Activity.RESULT_OK) {
                        if (data != null) {
                            Uri selectedImage = data.getData();
                            // The MediaStore DATA column gives the file's path on disk, which File
                            // and BitmapFactory need.
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            if (selectedImage != null) {
                                Cursor cursor = getContentResolver().query(selectedImage,
                                        filePathColumn, null, null, null);
                                if (cursor != null) {
                                    boolean hasRow = cursor.moveToFirst();
                                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                    // The path is null when the cursor has no row or lacks the
                                    // column. The cursor is then closed, and break leaves the
                                    // outer switch.
                                    String picturePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                                    if (picturePath == null) {
                                        cursor.close();
                                        break;
                                    }
                                    File file = new File(picturePath);
                                    // Integer division truncates. 153,599 bytes gives 149 KB and
                                    // 153,600 gives 150, so both pass the 150 KB photo limit,
                                    // while 154,624 bytes gives 151 and fails.
                                    long fileSizeInKB = Long.parseLong(String.valueOf(file.length() / 1024));
                                    timber.log.Timber.tag(TAG).i("request_code= " + requestCode + "|| file size= " + fileSizeInKB);
                                    switch (requestCode) {
                                        case 1:
                                            // The main photo has only a size limit and no
                                            // dimension check.
                                            if (fileSizeInKB <= 150) {
                                                photoPath = picturePath;
                                                String[] temp = picturePath.split("/");
                                                photoName = temp[temp.length - 1];
                                                tv_photo.setText(photoName);
                                            } else {
                                                scrollToViewAndShake(tv_your_photo);
                                                AppUtils.showShortToast(this, "File is too big. Please upload a file upto 150kb");
                                            }
                                            break;
                                        case 2:
                                            if (fileSizeInKB <= 250) {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                // With inJustDecodeBounds set, decodeFile fills only
                                                // outWidth and outHeight and loads no pixel data.
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFile(picturePath, options);
                                                int imageHeight = options.outHeight;
                                                int imageWidth = options.outWidth;
                                                timber.log.Timber.tag(TAG).i(AppHelpers.concatFour("checkImgDimens ", imageHeight, " ", imageWidth));
                                                // The banner must be exactly 500 wide and 250 high.
                                                // Any other size, even with the same 2:1 shape, is
                                                // rejected.
                                                if (imageHeight != 250 || imageWidth != 500) {
                                                    scrollToViewAndShake(tv_promo_banner);
                                                    AppUtils.showShortToast(this, "Please upload a 500*250 file");
                                                } else {
                                                    promoBannerPath = picturePath;
                                                    String[] temp = picturePath.split("/");
                                                    promoBannerName = temp[temp.length - 1];
                                                    tv_promotional_banner.setText(promoBannerName);
                                                }
                                            } else {
                                                scrollToViewAndShake(tv_promo_banner);
                                                AppUtils.showShortToast(this, "File is too big. Please upload a file upto 250kb");
                                            }
                                            break;
                                        case 3:
                                            if (fileSizeInKB <= 50) {
                                                BitmapFactory.Options options = new BitmapFactory.Options();
                                                options.inJustDecodeBounds = true;
                                                BitmapFactory.decodeFile(picturePath, options);
                                                int imageHeight = options.outHeight;
                                                int imageWidth = options.outWidth;
                                                timber.log.Timber.tag(TAG).i(AppHelpers.concatFour("checkImgRatio ", imageHeight, " ", imageWidth));
                                                // For example, 300 wide by 400 high gives 1200 ==
                                                // 1200 and passes, while 300 by 410 gives 1200
                                                // against 1230 and fails.
                                                boolean ratio = false;
                                                // The width times 4 must equal the height times 3. A
                                                // zero height, or an exception that is caught and
                                                // logged, leaves ratio false, which rejects the image.
                                                try {
                                                    ratio = imageHeight != 0 && imageWidth * 4 == imageHeight * 3;
                                                } catch (Exception e) {
                                                    timber.log.Timber.tag(TAG).e("checkImgRatio %s", e.toString());
                                                }
                                                if (ratio) {
                                                    promoThumbnailPath = picturePath;
                                                    String[] temp = picturePath.split("/");
                                                    promoThumbnailName = temp[temp.length - 1];
                                                    tv_promotional_thumbnail.setText(promoThumbnailName);
                                                } else {
                                                    scrollToViewAndShake(tv_promo_thumbnail);
                                                    AppUtils.showShortToast(this, "Please upload a 3:4 file");
                                                }
                                            } else {
                                                scrollToViewAndShake(tv_promo_thumbnail);
                                                AppUtils.showShortToast(this, "File is too big. Please upload a file upto 50kb");
                                            }
                                            break;
                                    }
                                    // On this path the cursor is closed after a row has been read
                                    // from it.
                                    cursor.close();
                                }
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens the exit confirmation instead of leaving directly.
        showExitDialog();

    }

    @OnClick({
            R.id.tv_cancel_event,
            R.id.img_action_back
    })
    public void showExitDialog() {
        // Yes hands the activity to FinishActivityListener, and No goes to DismissDialogListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new FinishActivityListener(this));
        builder.setNegativeButton("No", DismissDialogListener.INSTANCE);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void u1(int startHour, int startMinute, int endHour, int endMinute) {
        timber.log.Timber.tag(TAG).i(AppHelpers.buildFiveMixed("onSelectedTime ", startHour, " ", startMinute, " ").append(endHour).append(" ").append(endMinute).toString());
        TimeRange timeRange = new TimeRange(startHour + ":" + startMinute, endHour + ":" + endMinute);
        boolean check = true;
        for (int i = 0; i < slotTimes.size(); i++) {
            TimeRange current = slotTimes.get(i);
            if (timeRange.startTime.equals(current.startTime) && timeRange.endTime.equals(current.endTime)) {
                check = false;
                break;
            }
        }
        if (check) {
            // Appends to all three slot lists in step, matching the removal order in
            // onIndexSelected.
            slotAdapter.slots.add(timeRange);
            slotAdapter.notifyDataSetChanged();
            slots.add(timeRange.toString());
            slotTimes.add(timeRange);
            updateSlotPlaceholder();
        } else
            Toast.makeText(this, "You have another slot booked for this time range", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 101:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading index 0.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
                    ImageLoader.pickImage(this, 1);
                else Toast.makeText(this, "Storage Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick({R.id.til_languages})
    public void selectLanguage() {
        languageSheet.show(getSupportFragmentManager(), "lbf");
    }

    @OnClick({
            R.id.btn_submit
    })
    public void submitEvent() {
        boolean check = false;
        // The checks run in a fixed order. Only the first failing field is logged and shaken, and
        // check stays false.
        if (et_title.getText().toString().equals("")) {
            AppHelpers.trackEvent(false, "title");
            scrollToViewAndShake(tv_title);
        } else if (et_desc.getText().toString().equals("")) {
            AppHelpers.trackEvent(false, "description");
            scrollToViewAndShake(tv_desc);
        } else if (categoryId == null || categoryId.equals("") || !categoryName.toLowerCase().equals(spinner_category.getText().toString().toLowerCase().trim())) {
            new WebEngageEvents().logCreateEventSubmit(false, "category");
            Toast.makeText(this, "Please select from the category options", Toast.LENGTH_SHORT).show();
            scrollToViewAndShake(tv_category);
        } else if (startDate == null || startDate.equals("")) {
            AppHelpers.trackEvent(false, "duration");
            scrollToViewAndShake(tv_duration);
        } else if (endDate == null || endDate.equals("")) {
            AppHelpers.trackEvent(false, "duration");
            scrollToViewAndShake(tv_duration);
        } else if (slots.isEmpty()) {
            AppHelpers.trackEvent(false, "slots");
            scrollToViewAndShake(tv_slots);
        } else if (photoPath == null || photoPath.equals("")) {
            AppHelpers.trackEvent(false, "your photo");
            scrollToViewAndShake(tv_your_photo);
        } else if (promoBannerPath == null || promoBannerPath.equals("")) {
            AppHelpers.trackEvent(false, "promo banner");
            scrollToViewAndShake(tv_promo_banner);
        } else if (promoThumbnailPath == null || promoThumbnailPath.equals("")) {
            AppHelpers.trackEvent(false, "promo thumbnail");
            scrollToViewAndShake(tv_promo_thumbnail);
        } else if (et_price.getText().toString().equals("")) {
            AppHelpers.trackEvent(false, "price");
            scrollToViewAndShake(tv_price);
        } else if (Long.parseLong(et_price.getText().toString().trim()) > AppConfig.eventPriceLimit) {
            Toast.makeText(this, AppHelpers.newBuilderWith("Please input price less than Rs.").append(AppConfig.eventPriceLimit).toString(), Toast.LENGTH_SHORT).show();
            scrollToViewAndShake(tv_price);
        } else if (formattedHashtags.isEmpty()) {
            AppHelpers.trackEvent(false, "hashtags");
            scrollToViewAndShake(tv_hashtags);
        } else if (languageIds.isEmpty()) {
            AppHelpers.trackEvent(false, "language");
            scrollToViewAndShake(tv_languages);
        } else {
            check = true;
            AppHelpers.trackEvent(true, "");
        }
        // Yes passes the activity to SubmitEventListener. No has a null listener, which simply
        // closes the dialog.
        if (check)
            new AlertDialog.Builder(this, R.style.CustomDialogStyle)
                    .setTitle("Event Confirmation")
                    .setMessage("Are you sure you want to submit this event?")
                    .setPositiveButton("Yes", new SubmitEventListener(this))
                    .setNegativeButton("No", null)
                    .show();
    }

    @Override
    public void setupLayout() {

    }

}
