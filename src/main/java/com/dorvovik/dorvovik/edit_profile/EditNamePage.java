/*
 * Lets the user edit one profile field, chosen by the "field_name" extra and starting from the
 * "field_value" extra, and hands the edited value back to the caller through setResult under
 * "field_value_new". Gender and Income are edited through radio groups, whose selections
 * getGenderValue and getIncomeValue turn into string codes. Bio gets a 160-character limit with a
 * live counter, and any other field is edited as plain text. onCreate must run first, since
 * saveAndExit and onBackPressed read fieldName, originalValue and the views it looks up. Backing
 * out with a changed value raises a confirmation dialog instead of closing directly.
 */
package com.dorvovik.dorvovik.edit_profile;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.editprofile.CancelEditListener;
import app.editprofile.EditNameDialogListener;

import com.dorvovik.bolo.R;

import io.paperdb.Paper;

import app.util.json.JsonUtils;

public class EditNamePage extends AppCompatActivity
        implements View.OnClickListener {
    public EditText nameInput;
    public ImageView backButton, tickButton;
    public String originalValue, fieldName;
    public TextView headingView, charCountView;
    public LinearLayout charCountLayout, textInfoLayout;
    public View genderLayout, incomeLayout;
    public RadioGroup genderGroup, incomeGroup;
    public RadioButton slab1Button, slab2Button, slab3Button, slab4Button, maleButton, femaleButton, otherButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Paper.init(this);
        // The theme has to be chosen before setContentView inflates the layout, otherwise the
        // views would not pick up the dark or light theme attributes.
        if(JsonUtils.isDarkModeEnabled(this))
            setTheme(com.dorvovik.dorvovik.R.style.darkTheme);
        else
            setTheme(com.dorvovik.dorvovik.R.style.AppTheme);
        // Window features must be requested before content is set. Any exception here is only
        // logged, so the screen still opens with the default window.
        try {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }catch (Exception e){
           timber.log.Timber.tag("EditNameAct").e("onCreate:  %s",e.toString());
        }
        setContentView(com.dorvovik.dorvovik.R.layout.activity_edit_name);
        if(getSupportActionBar() != null)
            getSupportActionBar().hide();
        backButton = findViewById(R.id.iv_back);
        tickButton = findViewById(R.id.iv_tick);
        nameInput = findViewById(R.id.et_name);
        headingView = findViewById(R.id.tv_heading_edit_prof);
        charCountView = findViewById(com.dorvovik.dorvovik.R.id.tv_bio_char_count);
        charCountLayout = findViewById(com.dorvovik.dorvovik.R.id.ll_char_count);
        textInfoLayout = findViewById(com.dorvovik.dorvovik.R.id.ll_tv);
        genderLayout = findViewById(com.dorvovik.dorvovik.R.id.layout_gender);
        incomeLayout = findViewById(com.dorvovik.dorvovik.R.id.layout_income);
        slab1Button = findViewById(com.dorvovik.dorvovik.R.id.rb_slab_1);
        slab2Button = findViewById(com.dorvovik.dorvovik.R.id.rb_slab_2);
        slab3Button = findViewById(com.dorvovik.dorvovik.R.id.rb_slab_3);
        slab4Button = findViewById(com.dorvovik.dorvovik.R.id.rb_slab_4);
        maleButton = findViewById(com.dorvovik.dorvovik.R.id.male);
        femaleButton = findViewById(com.dorvovik.dorvovik.R.id.female);
        otherButton = findViewById(com.dorvovik.dorvovik.R.id.other);
        genderGroup = findViewById(R.id.rg_gender);
        incomeGroup = findViewById(com.dorvovik.dorvovik.R.id.rg_income);

        backButton.setOnClickListener(this);
        tickButton.setOnClickListener(this);
        // originalValue is the baseline that onBackPressed compares against. It is also placed in
        // the text box for every field, although for Gender and Income that box sits inside the
        // hidden text layout.
        if(getIntent()!=null){
            originalValue = getIntent().getStringExtra("field_value");
            nameInput.setText(originalValue);
            fieldName = getIntent().getStringExtra("field_name");
            headingView.setText(fieldName);
            switch (fieldName){
                case "Gender" :
                    textInfoLayout.setVisibility(View.INVISIBLE);
                    genderLayout.setVisibility(View.VISIBLE);
                    // Maps the stored code to a radio button: "2" checks female and "3" checks
                    // other. Any other value, such as "1" or an unrecognised code, falls back to
                    // male.
                    switch (originalValue){
                        case "2" : femaleButton.setChecked(true);
                            break;
                        case "3" : otherButton.setChecked(true);
                            break;
                        default:    maleButton.setChecked(true);
                    }
                    break;
                case "Income" :
                    textInfoLayout.setVisibility(View.INVISIBLE);
                    incomeLayout.setVisibility(View.VISIBLE);
                    // Income slabs follow the same pattern: "2" to "4" check the matching slab and
                    // anything else checks slab 1, so a stored "7" shows as slab 1.
                    switch (originalValue){
                        case "2" : slab2Button.setChecked(true);
                            break;
                        case "3" : slab3Button.setChecked(true);
                            break;
                        case "4" : slab4Button.setChecked(true);
                            break;
                        default:    slab1Button.setChecked(true);
                     }
                    break;
                case "Bio" :
                    nameInput.addTextChangedListener(charCountWatcher);
                    charCountLayout.setVisibility(View.VISIBLE);
                    InputFilter[] filterArray = new InputFilter[1];
                    filterArray[0] = new InputFilter.LengthFilter(160);
                    nameInput.setFilters(filterArray);

            }
            if(fieldName.equals("Bio")){
                nameInput.addTextChangedListener(charCountWatcher);
                charCountLayout.setVisibility(View.VISIBLE);
                InputFilter[] filterArray = new InputFilter[1];
                filterArray[0] = new InputFilter.LengthFilter(160);
                nameInput.setFilters(filterArray);
                // The watcher only reacts to later edits, so the counter is seeded here with the
                // starting length; an initial bio of "hello" shows 5.
                charCountView.setText(nameInput.getText().toString().length()+"");
            }else {
                // Non-Bio fields hide the counter row with INVISIBLE, which keeps its space in the
                // layout.
                charCountLayout.setVisibility(View.INVISIBLE);
            }
        }
        // When the text box accepts focus the soft keyboard is forced open; if it refuses, only a
        // debug line is logged.
        if(nameInput.requestFocus()){
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }else{
            timber.log.Timber.tag("EditNameAct").d("onCreate: cant focus");
        }
    }
    public final TextWatcher charCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // The counter shows the full length of the new text rather than a running delta, so it
            // stays correct after pastes and deletions.
            charCountView.setText(String.valueOf(charSequence.length()));
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View view) {
        // Clicks are dispatched by view id. The back arrow reuses onBackPressed, so it goes
        // through the same unsaved-changes check as the system back key.
        switch (view.getId()){
            case R.id.iv_back :
                onBackPressed();
                break;
            case R.id.iv_tick :
                saveAndExit();
                break;
        }
    }

    /**
     * Builds the result for the caller: Income and Gender send their radio codes and every other
     * field sends the raw text. For example, picking the other gender returns "3".
     */
    public void saveAndExit(){
        Intent intent = new Intent();
        if(fieldName.equals("Income")) {
            timber.log.Timber.tag("EditNameAct").d("saveAndExit: Sending income = %s" ,getIncomeValue());
            intent.putExtra("field_value_new",getIncomeValue());
        }
        else if(fieldName.equals("Gender"))
            intent.putExtra("field_value_new",getGenderValue());
        else
            intent.putExtra("field_value_new",nameInput.getText().toString());

        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        if(fieldName.equals("Income")){
            if(!originalValue.equals(getIncomeValue())){
                showExitDialog();
            }else{
                finish();
            }
        }else if(fieldName.equals("Gender")){
            if(!originalValue.equals(getGenderValue()))
                showExitDialog();
             else{
                 finish();
             }
        }else{
            if(nameInput.getText().toString().equals(originalValue))
                finish();
            else{
                showExitDialog();
            }
        }
    }

    /**
     * Both buttons are handed this activity, and what Yes and No then do is decided by
     * EditNameDialogListener and CancelEditListener.
     */
    public void showExitDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("You have made some changes. Do you want to save them?")
                .setPositiveButton("Yes", new EditNameDialogListener(this));

        builder.setNegativeButton("No",new CancelEditListener(this));

        builder.create().show();
    }
    // Gender codes: "1" male, "2" female, "3" other
    public  String getGenderValue(){
        // getCheckedRadioButtonId returns -1 when nothing is checked, which lands in the default
        // branch and yields "1".
        int selected = genderGroup.getCheckedRadioButtonId();
        switch (selected){
            case com.dorvovik.dorvovik.R.id.female :
                return "2";
            case com.dorvovik.dorvovik.R.id.other :
                return "3";
            default:
                return  "1";

        }
    }

    /**
     * Converts the checked slab to its code. Slab 1 and the no-selection id -1 both map to "1", so
     * the result is always one of "1" to "4".
     */
    public final String getIncomeValue(){
        switch (incomeGroup.getCheckedRadioButtonId()){
            case com.dorvovik.dorvovik.R.id.rb_slab_2 :
                return "2";
            case com.dorvovik.dorvovik.R.id.rb_slab_3:
                return "3";
            case com.dorvovik.dorvovik.R.id.rb_slab_4:
                return "4";
            default:
                return "1";
        }
    }

}
