/*
 * Binds the views of an event-creation screen to fields of a CreateNewEventPage and routes their
 * clicks to its methods. The constructor does all the work in one pass. For each id it looks the
 * view up under source, casts it to the field's type and stores it on target. For tappable views
 * it also attaches a DebouncingOnClickListener that calls a no-argument method on target, and
 * keeps that view in one of this binding's own fields. The description string passed with each id
 * only names the field or method in the exception Butter Knife throws when a required view is
 * missing or has the wrong type, so the layout must hold every id used here.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings.createNewEvent;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.dorvovik.dorvovik.R;
import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

/**
 * Implements Unbinder so a caller can hold it and later call unbind, whose body here is empty.
 */
public class CreateNewEventPage_ViewBinding implements Unbinder {
  /**
   * Each View field below keeps a view that was given a click listener in the constructor,
   * including the add, back and slot icons that target has no field for.
   */
  public View startDateView;

  public View endDateView;

  public View photoView;

  public View promotionalBannerView;

  public View promotionalThumbnailView;

  public View addHashtagsView;

  public View termsView;

  public View submitView;

  public View addLanguageView;

  public View backView;

  public View addSlotView;

  /**
   * target must already declare every field written here, with a type the cast accepts, and source
   * is the root searched for each id. Lookups run top to bottom, so a missing id stops the
   * constructor at that point and leaves target only partly bound.
   */
  public CreateNewEventPage_ViewBinding(CreateNewEventPage target, View source) {
    target.sv_event = Utils.castView(Utils.findRequiredView(source, R.id.sv_event, "field 'sv_event'"), R.id.sv_event, "field 'sv_event'", ScrollView.class);
    target.et_title = Utils.castView(Utils.findRequiredView(source, R.id.et_title, "field 'et_title'"), R.id.et_title, "field 'et_title'", EditText.class);
    target.et_desc = Utils.castView(Utils.findRequiredView(source, R.id.et_desc, "field 'et_desc'"), R.id.et_desc, "field 'et_desc'", EditText.class);
    target.et_price = Utils.castView(Utils.findRequiredView(source, R.id.et_price, "field 'et_price'"), R.id.et_price, "field 'et_price'", EditText.class);
    target.spinner_category = Utils.castView(Utils.findRequiredView(source, R.id.spinner_category, "field 'spinner_category'"), R.id.spinner_category, "field 'spinner_category'", AutoCompleteTextView.class);
    // A view that is both a field and a click source is looked up once: the same View is cast into
    // target's field, kept in startDateView and given the listener.
    View view = Utils.findRequiredView(source, R.id.tv_start_date, "field 'tv_start_date' and method 'getStartDate'");
    target.tv_start_date = Utils.castView(view, R.id.tv_start_date, "field 'tv_start_date'", TextView.class);
    startDateView = view;
    // Butter Knife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a quick double tap calls getStartDate once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getStartDate();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_end_date, "field 'tv_end_date' and method 'getEndDate'");
    target.tv_end_date = Utils.castView(view, R.id.tv_end_date, "field 'tv_end_date'", TextView.class);
    endDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getEndDate();
      }
    });
    target.rv_slots = Utils.castView(Utils.findRequiredView(source, R.id.rv_slots, "field 'rv_slots'"), R.id.rv_slots, "field 'rv_slots'", RecyclerView.class);
    target.rv_hashtags = Utils.castView(Utils.findRequiredView(source, R.id.rv_hashtags, "field 'rv_hashtags'"), R.id.rv_hashtags, "field 'rv_hashtags'", RecyclerView.class);
    target.rv_language = Utils.castView(Utils.findRequiredView(source, R.id.rv_language, "field 'rv_language'"), R.id.rv_language, "field 'rv_language'", RecyclerView.class);
    // Tapping the photo field calls checkStoragePermission, which is the only entry point this
    // binding gives for the photo.
    view = Utils.findRequiredView(source, R.id.tv_photo, "field 'tv_photo' and method 'checkStoragePermission'");
    target.tv_photo = Utils.castView(view, R.id.tv_photo, "field 'tv_photo'", TextView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkStoragePermission();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_promotional_banner, "field 'tv_promotional_banner' and method 'choosePromotionalBanner'");
    target.tv_promotional_banner = Utils.castView(view, R.id.tv_promotional_banner, "field 'tv_promotional_banner'", TextView.class);
    promotionalBannerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePromotionalBanner();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_promotional_thumbnail, "field 'tv_promotional_thumbnail' and method 'choosePromotionalThumbnail'");
    target.tv_promotional_thumbnail = Utils.castView(view, R.id.tv_promotional_thumbnail, "field 'tv_promotional_thumbnail'", TextView.class);
    promotionalThumbnailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.choosePromotionalThumbnail();
      }
    });
    // Lines that spell out com.dorvovik.dorvovik.R refer to the same R class as the import, so
    // these ids come from the same place as the rest.
    target.tv_title = Utils.castView(Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.tv_title, "field 'tv_title'"), com.dorvovik.dorvovik.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_desc = Utils.castView(Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.tv_desc, "field 'tv_desc'"), com.dorvovik.dorvovik.R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_duration = Utils.castView(Utils.findRequiredView(source, R.id.tv_duration, "field 'tv_duration'"), R.id.tv_duration, "field 'tv_duration'", TextView.class);
    target.tv_slots = Utils.castView(Utils.findRequiredView(source, R.id.tv_slots, "field 'tv_slots'"), R.id.tv_slots, "field 'tv_slots'", TextView.class);
    target.tv_your_photo = Utils.castView(Utils.findRequiredView(source, R.id.tv_your_photo, "field 'tv_your_photo'"), R.id.tv_your_photo, "field 'tv_your_photo'", TextView.class);
    target.tv_promo_banner = Utils.castView(Utils.findRequiredView(source, R.id.tv_promo_banner, "field 'tv_promo_banner'"), R.id.tv_promo_banner, "field 'tv_promo_banner'", TextView.class);
    target.tv_promo_thumbnail = Utils.castView(Utils.findRequiredView(source, R.id.tv_promo_thumbnail, "field 'tv_promo_thumbnail'"), R.id.tv_promo_thumbnail, "field 'tv_promo_thumbnail'", TextView.class);
    target.tv_price = Utils.castView(Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.tv_price, "field 'tv_price'"), com.dorvovik.dorvovik.R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_hashtags = Utils.castView(Utils.findRequiredView(source, R.id.tv_hashtags, "field 'tv_hashtags'"), R.id.tv_hashtags, "field 'tv_hashtags'", TextView.class);
    target.tv_languages = Utils.castView(Utils.findRequiredView(source, R.id.tv_languages, "field 'tv_languages'"), R.id.tv_languages, "field 'tv_languages'", TextView.class);
    target.tv_heading_edit_prof = Utils.castView(Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.tv_heading_edit_prof, "field 'tv_heading_edit_prof'"), com.dorvovik.dorvovik.R.id.tv_heading_edit_prof, "field 'tv_heading_edit_prof'", TextView.class);
    // The terms text is both a field on target and the trigger for checkPaymentTerms.
    view = Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.tv_terms, "field 'tv_terms' and method 'checkPaymentTerms'");
    target.tv_terms = Utils.castView(view, com.dorvovik.dorvovik.R.id.tv_terms, "field 'tv_terms'", TextView.class);
    termsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkPaymentTerms();
      }
    });
    target.tv_category = Utils.castView(Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.tv_category, "field 'tv_category'"), com.dorvovik.dorvovik.R.id.tv_category, "field 'tv_category'", TextView.class);
    // Submitting is wired only to this button; submit_progress and ll_submit are bound just after
    // it as plain fields with no listener.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submitEvent'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitEvent();
      }
    });
    target.submit_progress = Utils.castView(Utils.findRequiredView(source, R.id.submit_progress, "field 'submit_progress'"), R.id.submit_progress, "field 'submit_progress'", ProgressBar.class);
    target.ll_submit = Utils.castView(Utils.findRequiredView(source, R.id.ll_submit, "field 'll_submit'"), R.id.ll_submit, "field 'll_submit'", LinearLayout.class);
    target.tv_title_char_count = Utils.castView(Utils.findRequiredView(source, R.id.tv_title_char_count, "field 'tv_title_char_count'"), R.id.tv_title_char_count, "field 'tv_title_char_count'", TextView.class);
    target.tv_slots_placeholder = Utils.castView(Utils.findRequiredView(source, R.id.tv_slots_placeholder, "field 'tv_slots_placeholder'"), R.id.tv_slots_placeholder, "field 'tv_slots_placeholder'", TextView.class);
    target.til_promo_layout = Utils.castView(Utils.findRequiredView(source, R.id.til_promo_layout, "field 'til_promo_layout'"), R.id.til_promo_layout, "field 'til_promo_layout'", TextInputLayout.class);
    target.til_thumbnail_layout = Utils.castView(Utils.findRequiredView(source, R.id.til_thumbnail_layout, "field 'til_thumbnail_layout'"), R.id.til_thumbnail_layout, "field 'til_thumbnail_layout'", TextInputLayout.class);
    target.til_photo_layout = Utils.castView(Utils.findRequiredView(source, R.id.til_photo_layout, "field 'til_photo_layout'"), R.id.til_photo_layout, "field 'til_photo_layout'", TextInputLayout.class);
    // From here on the views are icons with no field on target: they are looked up only to attach
    // a listener, so the description names just the method.
    view = Utils.findRequiredView(source, R.id.iv_add_language, "method 'selectLanguage'");
    addLanguageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_hashtags, "method 'addHashTags'");
    addHashtagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addHashTags();
      }
    });
    // The back icon is wired to showExitDialog, and this binding adds nothing else for back
    // handling.
    view = Utils.findRequiredView(source, com.dorvovik.dorvovik.R.id.iv_back, "method 'showExitDialog'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showExitDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_slot, "method 'addSlot'");
    addSlotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addSlot();
      }
    });
  }

  /**
   * With an empty body, listeners stay attached and target keeps its view references after unbind
   * returns.
   */
  @Override
  public void unbind() {
  }

}
