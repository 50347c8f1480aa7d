/*
 * Mirrors each non-null score string onto the page: it stores the string in page.boloScore, shows
 * it in the tv_coins text view, and writes both that string and page.userCoins to Paper's default
 * book under two keys. Null emissions change nothing. Write failures are caught and only logged,
 * so the text view keeps the new value even if saving fails.
 */
package app.action

import android.widget.TextView
import androidx.lifecycle.Observer
import app.base.DEBUG
import app.base.logMsg
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_action.BoloActionPage
import app.base.DEBUG
import app.base.logMsg

class CoinsTextObserver(private val page: BoloActionPage) : Observer<String> {

    override fun onChanged(boloScore: String?) {
        boloScore?.let {
            page.boloScore = it
            page.findViewById<TextView>(R.id.tv_coins).text = page.boloScore
            try {
                io.paperdb.Paper.book().write("total_bolocoins", page.boloScore!!)
                // The raw value is whatever page.userCoins holds right now, since LongObserver
                // sets it separately, so the two saved keys can come from different emissions.
                io.paperdb.Paper.book().write("total_bolocoins_raw", page.userCoins)
            } catch (exception: Exception) {
                "saveBoloScoreToPaper: e= $exception"
                    .logMsg(BoloActionPage.TAG, DEBUG)
            }

        }
    }

}
