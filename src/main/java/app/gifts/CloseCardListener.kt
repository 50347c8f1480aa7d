/*
 * Hides the gifts fragment's card view when tapped and clears the view model's initialized flag,
 * so onViewCreated keeps the card hidden afterwards.
 */
package app.gifts

import android.view.View
import androidx.cardview.widget.CardView
import com.dorvovik.dorvovik.R

class CloseCardListener(private val fragment: GiftsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        fragment.viewModel.initialized = false
        val cardView = fragment.requireView().findViewById<CardView>(R.id.cardView)
        cardView.visibility = View.GONE
    }
}
