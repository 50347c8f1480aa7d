package com.dorvovik.dorvovik.KYC;

import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.kyc.BasicInfoDismissListener;
import app.kyc.BasicInfoErrorListener;
import app.kyc.BasicInfoRequest;
import app.kyc.BasicInfoSaveListener;
import app.kyc.BirthDatePickListener;
import app.util.JarvisUtils;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import com.dorvovik.dorvovik.R;

import java.util.Calendar;

import androidx.core.content.res.ResourcesCompat;
import app.util.json.JsonUtils;

public class BasicInfoPage extends AppCompatActivity implements View.OnClickListener {

    public EditText firstNameField,middleNameField,lastNameField,phoneField;

    public EditText emailField;

    public LinearLayout formLayout;

    public Button saveButton;

    public TextView dobView;

    public String firstName, lastName, middleName,phone,dobValue ,email;

    public ProgressBar progressBar;

    public boolean isOnboarding;

    public Dialog dobDialog;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (JsonUtils.isDarkModeEnabled(this)) {
            setTheme(R.style.darkTheme);
        } else
            setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_basic_info);

        firstNameField = findViewById(R.id.et_firstname);
        middleNameField = findViewById(R.id.et_midname);
        lastNameField = findViewById(R.id.et_lastname);
        dobView = findViewById(R.id.tv_dob);
        phoneField = findViewById(R.id.et_phone);
        emailField = findViewById(R.id.et_email);
        saveButton = findViewById(R.id.bt_save);
        progressBar = findViewById(R.id.progress_bar);
        formLayout = findViewById(R.id.ll_form);

        formLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        isOnboarding = getIntent().getBooleanExtra("onks", true);

        dobValue = "";

         dobDialog = new Dialog(this);
        dobDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dobDialog.setContentView(R.layout.dialog_date_picker);

        Button cancel = dobDialog.findViewById(R.id.btn_cancel);
        Button ok = dobDialog.findViewById(R.id.btn_ok);
        DatePicker datePicker = dobDialog.findViewById(R.id.date_picker);

        cancel.setOnClickListener(new BasicInfoDismissListener(this));
        ok.setOnClickListener(new BirthDatePickListener(this,datePicker));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);

        try{
            if(!dobView.getText().toString().isEmpty()){
                String[] arrayOfDobData = dobView.getText().toString().split("/");
                year = Integer.parseInt(arrayOfDobData[2]);
                month = Integer.parseInt(arrayOfDobData[0])-1;
                day = Integer.parseInt(arrayOfDobData[1]);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        datePicker.updateDate(year,month,day);

        dobView.setOnClickListener(this);

        dobView.setPaintFlags(dobView.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);

        if (JsonUtils.isDarkModeEnabled(this)) {
            saveButton.setBackground(ResourcesCompat.getDrawable(getResources(),
                    R.drawable.border_white_outline,getTheme()));
        }

        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_save:
                firstName = firstNameField.getText().toString();
                email = emailField.getText().toString() ;
                phone = phoneField.getText().toString() ;
                middleName = middleNameField.getText().toString() ;
                lastName = lastNameField.getText().toString() ;
                boolean validData = false;

                if(TextUtils.isEmpty(firstName)){
                    firstNameField.setError(getResources().getString(R.string.compulsory_field));
                    firstNameField.requestFocus();
                }
                else if(TextUtils.isEmpty(dobValue)){
                    dobView.setError(getResources().getString(R.string.compulsory_field));
                    dobView.requestFocus();
                }
                else if(TextUtils.isEmpty(phone)){
                    phoneField.setError(getResources().getString(R.string.compulsory_field));
                    phoneField.requestFocus();
                }
                else if(phone.length()<10 || !containsOnlyNumbers(phone)){
                    phoneField.setError(getResources().getString(R.string.valid_phone));
                    phoneField.requestFocus();
                }
                else if(TextUtils.isEmpty(email)){
                    emailField.setError(getResources().getString(R.string.compulsory_field));
                    emailField.requestFocus();
                }
                else if(!email.contains("@")){
                    emailField.requestFocus();
                    emailField.setError(getResources().getString(R.string.valid_email_id));
                }else {
                    validData = true;
                }

                if(validData){
                    progressBar.setVisibility(View.VISIBLE);
                    RequestQueue requestQueue = Volley.newRequestQueue(this);

                    BasicInfoRequest request = new BasicInfoRequest(this,Request.Method.POST,
                            "https://www.app.example/api/v1/save_kyc_basic_info/",
                            new BasicInfoSaveListener(this),new BasicInfoErrorListener(this));

                    request.setRetryPolicy(new DefaultRetryPolicy(15000,3,2));

                    requestQueue.add(request);


                }

                break;
            case R.id.ll_form:
                if(getWindow() != null && getWindow().getDecorView() != null){
                    InputMethodManager imm = (InputMethodManager) getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);
                }
                break;
            case R.id.tv_dob:
                dobDialog.show();
                break;
        }


    }

    // True when every character is an ASCII digit
    private static boolean containsOnlyNumbers(String text) {
        for (int index = 0; index < text.length(); index++) {
            char character = text.charAt(index);
            if (character < '0' || character > '9') {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "PAUSED");
    }

    @Override
    public void onResume() {
        JarvisUtils.getUserActions(this).updateTimeRecord(getClass().getSimpleName(), "STARTED");
        super.onResume();
    }
}
