package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import timber.log.Timber;

/**
 * Static helpers that load images into views and open the system picture picker; failures are
 * logged, never thrown to the caller.
 */
public class ImageLoader {
    public static final String TAG = "j0";

    public static void loadImageResource(Context context, final ImageView imageView, final int i) {
        Timber.tag(TAG).i("loadImage %s", i);
        try {
            ((b.e.a.h) b.e.a.b_2.e(context).n(i).o(60000)).z(new b.e.a.q.e() {
                @Override
                public boolean a(b.e.a.m.s.r_2 exception, Object model, b.e.a.q.j.h target, boolean isFirstResource) {
                    if (exception != null) {
                        Timber.tag(ImageLoader.TAG).e("loadImage %s", exception.toString());
                    }
                    return false;
                }

                @Override
                public boolean b(Object resource, Object model, b.e.a.q.j.h target, b.e.a.m.a dataSource, boolean isFirstResource) {
                    return false;
                }
            }).y(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadImageUrl(Context context, final ImageView imageView, final String str) {
        Timber.tag(TAG).i("loadImage %s", str);
        try {
            ((b.e.a.h) b.e.a.b_2.e(context).j().A(str).o(60000)).z(new b.e.a.q.e() {
                @Override
                public boolean a(b.e.a.m.s.r_2 exception, Object model, b.e.a.q.j.h target, boolean isFirstResource) {
                    if (exception != null) {
                        Timber.tag(ImageLoader.TAG).e("loadImage %s", exception.toString());
                    }
                    return false;
                }

                @Override
                public boolean b(Object resource, Object model, b.e.a.q.j.h target, b.e.a.m.a dataSource, boolean isFirstResource) {
                    return false;
                }
            }).y(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void pickImage(Activity activity, int i) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // intent to trigger media selector chooser
        try {
            // Checked first so a device with no picker app gets a toast instead of a crash.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, i);
            } else {
                Toast.makeText(activity, "You don't have the application to choose Pictures from", 0).show();
            }
        } catch (Exception e) {
            // If the resolve check itself throws, the launch is tried once more without it; a
            // second failure is only logged.
            try {
                activity.startActivityForResult(intent, i);
            } catch (Exception e2) {
                Timber.tag(TAG).e("select Image %s", e2.toString());
            }
        }
    }
}
