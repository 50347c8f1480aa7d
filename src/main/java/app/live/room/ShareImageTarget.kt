/*
 * Receives a bitmap from Glide at the requested x by y size and sends it to one of two sharing
 * routes. Both routes save the bitmap to a URI named after the creator id, then hand that URI to
 * ShareHelper. page supplies the live event and the fallback, while activity is passed as the
 * context. A load failure shares the text without an image; an exception after loading is only
 * logged.
 */
package app.live.room

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import app.ui.dialog.ShareHelper
import com.dorvovik.dorvovik.bolo_new.ui.go_live.openlive.activities.LivePage

/**
 * Glide target that shares the loaded image, either to WhatsApp or through the share sheet;
 * falls back to sharing without an image when loading fails.
 */
class ShareImageTarget(private val page: LivePage,
                       private val toWhatsapp: Boolean,
                       private val activity: LivePage,
                       private val shareText: String,
                       x: Int,
                       y: Int) : CustomTarget<Bitmap>(x, y) {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        if (toWhatsapp) {
            // A missing creator id becomes the string "null" in the file name.
            val creatorId = (page.liveEvent?.creator?.id).toString()
            try {
                val uri = ShareHelper.saveBitmapToUri(resource, creatorId, activity)
                timber.log.Timber.tag(ShareHelper.TAG).d("showShareDialog URI created: %s", uri)
                ShareHelper.shareToWhatsApp(shareText, activity, uri)
            } catch (e: Exception) {
                // The exception is only logged, so nothing is shared on this path.
                timber.log.Timber.tag(ShareHelper.TAG).e("showShareDialog : e=%s", e.message)
            }
        } else {
            val creatorId = (page.liveEvent?.creator?.id).toString()
            try {
                val uri = ShareHelper.saveBitmapToUri(resource, creatorId, activity)
                timber.log.Timber.tag(ShareHelper.TAG).d("showShareDialog URI created: %s", uri)
                ShareHelper.showShareDialog(activity, shareText, uri, page)
            } catch (e: Exception) {
                timber.log.Timber.tag(ShareHelper.TAG).e("showShareDialog : e=%s", e.message)
            }
        }
    }

    /**
     * The target stores no reference to the bitmap, so clearing has nothing to release.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // Keeps the same destination choice, just without the image.
        page.shareWithoutImage(activity, shareText, toWhatsapp)
    }
}
