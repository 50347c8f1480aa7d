/*
 * Static helpers built on Glide and the system picker. Two methods load an image into an
 * ImageView, one from a resource id and one from a string, each with a 60 second timeout and a
 * listener that only logs failures. The third launches the gallery picker for a result. Exceptions
 * thrown while the Glide request is built are caught and printed, so callers never receive them.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import timber.log.Timber;

public class ImageLoader {
    /**
     * Timber tag shared by every log call here, including those in the anonymous listeners.
     */
    public static final String TAG = "j0";

    /**
     * i is a drawable resource id, passed to Glide's load(int).
     */
    public static void loadImageResource(Context context, final ImageView imageView, final int i) {
        Timber.tag(TAG).i("loadImage %s", i);
        try {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).load(i).timeout(60000)).listener(new com.bumptech.glide.request.RequestListener() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    // The exception can be null when the failure has no recorded cause, hence the
                    // check before logging.
                    if (exception != null) {
                        Timber.tag(ImageLoader.TAG).e("loadImage %s", exception.toString());
                    }
                    // Returning false lets Glide carry on with its own failure handling for the
                    // target.
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    // Returning false lets Glide set the loaded resource into the ImageView as
                    // usual.
                    return false;
                }
            }).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as loadImageResource, but str is loaded as a string model.
     */
    public static void loadImageFromUrl(Context context, final ImageView imageView, final String str) {
        Timber.tag(TAG).i("loadImage %s", str);
        try {
            ((com.bumptech.glide.RequestBuilder) com.bumptech.glide.Glide.with(context).asDrawable().load(str).timeout(60000)).listener(new com.bumptech.glide.request.RequestListener() {
                @Override
                public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException exception, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    if (exception != null) {
                        Timber.tag(ImageLoader.TAG).e("loadImage %s", exception.toString());
                    }
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    return false;
                }
            }).into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * i is the request code that comes back to the activity's onActivityResult.
     */
    public static void pickImage(Activity activity, int i) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // intent to trigger media selector chooser
        try {
            // resolveActivity returns null when no installed app handles ACTION_PICK for images;
            // in that case a toast is shown instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivityForResult(intent, i);
            } else {
                // Duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(activity, "You don't have the application to choose Pictures from", 0).show();
            }
        } catch (Exception e) {
            // If the resolve check itself throws, the launch is tried once more without the check,
            // and a second failure is only logged.
            try {
                activity.startActivityForResult(intent, i);
            } catch (Exception e2) {
                Timber.tag(TAG).e("select Image %s", e2.toString());
            }
        }
    }
}
