/*
 * Shows the diamond description page inside the diamonds pager. onCreateView inflates
 * diamond_description under the DarkTheme2020 theme. onViewCreated then makes the description text
 * scrollable and wires a button that logs a recharge entry point and opens the purchase screen.
 */
package app.diamonds

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.analytics.WebEngageEvents
import app.base.ThemedFragment
import com.dorvovik.bolo.R
import com.dorvovik.dorvovik.bolo_new.ui.recharge.MakePurchaseActivity

class DescriptionFragment : ThemedFragment() {
    companion object {
        private val TAG: String = DescriptionFragment::class.java.simpleName
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        timber.log.Timber.tag(TAG).i("onViewCreated")
        // View ids come from com.dorvovik.dorvovik.R, while the layout and style come from the
        // imported com.dorvovik.bolo.R. ScrollingMovementMethod lets the TextView scroll its own
        // text.
        requireView().findViewById<TextView>(com.dorvovik.dorvovik.R.id.tv_diamond_descriptn).movementMethod =
            ScrollingMovementMethod()
        requireView().findViewById<Button>(com.dorvovik.dorvovik.R.id.button2).setOnClickListener {
            // The event is logged before the activity starts, and it tags this screen as the
            // "Wallet Diamonds" entry point.
            WebEngageEvents().logRechargeEntryPoint("Wallet Diamonds")
            startActivity(Intent(activity, MakePurchaseActivity::class.java))
        }
    }

    override fun onResume() {
        super.onResume()
        timber.log.Timber.tag(TAG).i("onResume")
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        timber.log.Timber.tag(TAG).i("onCreateView")
        // Cloning the inflater with a ContextThemeWrapper applies DarkTheme2020 to this layout
        // only, whatever theme the activity uses.
        val requirementTextPreContestView: View = inflater.cloneInContext(
            ContextThemeWrapper(
                activity,
                R.style.DarkTheme2020
            )
        ).inflate(R.layout.diamond_description, container, false)
        return requirementTextPreContestView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
