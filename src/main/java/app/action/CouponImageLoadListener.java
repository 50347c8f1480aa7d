/*
 * Glide listener for CouponAdapter banners: a failed load shows a short toast in the adapter's
 * context, and a successful load passes through unchanged.
 */
package app.action;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class CouponImageLoadListener implements RequestListener<Drawable> {
    public final CouponAdapter adapter;

    public CouponImageLoadListener(CouponAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Toast.makeText(adapter.context, "Error loading coupon picture", Toast.LENGTH_SHORT).show();
        // Returning false tells Glide the event is not consumed, so its default failure handling
        // on the target still runs after the toast.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
