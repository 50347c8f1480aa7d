/*
 * Glide listener that shows a short toast on the CouponPage when a coupon picture fails to load,
 * and lets successful loads pass through unchanged.
 */
package app.action;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.dorvovik.dorvovik.bolo_action.CouponPage;

public class CouponImageRequestListener implements RequestListener<Drawable> {
    public final CouponPage page;

    public CouponImageRequestListener(CouponPage page) {
        this.page = page;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Toast.makeText(page, "Error loading coupon picture", Toast.LENGTH_SHORT).show();
        // Returning false leaves Glide's own handling in place, so the target still gets its
        // failure callback after the toast.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
