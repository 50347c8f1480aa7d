package com.dorvovik.dorvovik;
public class CurrentUserProfilePage extends androidx.appcompat.app.AppCompatActivity {
}
