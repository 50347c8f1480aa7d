/*
 * Shows each non-null score string it receives in the page's coinsText, then saves it with Paper
 * under "total_bolocoins"; a failed save is only logged under the page's TAG, so the shown text
 * stays.
 */
package app.action;

import com.dorvovik.dorvovik.bolo_action.CouponPage;

import io.paperdb.Paper;

import androidx.lifecycle.Observer;

public final class CoinScoreObserver implements Observer {
    public final CouponPage page;

    public CoinScoreObserver(CouponPage couponPage) {
        this.page = couponPage;
    }

    @Override
    public final void onChanged(Object obj) {
        CouponPage page = this.page;
        String score = (String) obj;
        // A null value changes neither the text nor the stored score.
        if (score != null) {
            page.coinsText.setText(score);
            try {
                Paper.book().write("total_bolocoins", score);
            } catch (Exception e) {
                timber.log.Timber.tag(page.TAG).i("saveBoloScoreToPaper: e=%s", e.toString());
            }
        }
    }
}
