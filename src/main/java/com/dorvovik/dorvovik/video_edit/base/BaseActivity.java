/*
 * Activity base that passes runtime-permission results for request code 52 to an overridable hook.
 * The hook reports only whether the first requested permission was granted, together with that
 * permission's name.
 */
package com.dorvovik.dorvovik.video_edit.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
  public ProgressDialog progressDialog;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // 52 is the request code of the runtime permission request
    if (requestCode == 52 && grantResults.length > 0) {
      onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
    }
  }

  /**
   * Does nothing by default; subclasses override it to react to the result.
   */
  public void onPermissionResult(boolean isGranted, String permission) {
  }
}
