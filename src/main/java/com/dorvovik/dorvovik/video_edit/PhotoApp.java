/*
 * Application subclass whose onCreate only runs the platform default.
 */
package com.dorvovik.dorvovik.video_edit;

import android.app.Application;

public class PhotoApp extends Application {
  @Override
  public void onCreate() {
    super.onCreate();
  }
}
