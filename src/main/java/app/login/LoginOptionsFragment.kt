/*
 * ThemedFragment that inflates the options layout and sets up two buttons. It must be hosted by
 * LoginPage: both the phone button and onViewCreated cast activity to LoginPage, and the cast
 * throws for any other host.
 */
package app.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.ThemedFragment
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.bolo_new.ui.login.LoginPage

/**
 * The first step of LoginPage: continue with a phone number (PhoneNumberFragment) or close the
 * page. The partner group (group_gaana) is shown by LoginPage.setupLayout when ads are enabled.
 */
class LoginOptionsFragment : ThemedFragment() {

    /**
     * True from onViewCreated until onDestroyView, so code that holds the fragment can tell
     * whether its views exist.
     */
    var isViewCreated = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_login_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        isViewCreated = true
        // The findViewById results are asserted non-null, so the layout must contain both ids.
        view.findViewById<View>(R.id.btn_login_phone)!!.setOnClickListener {
            (activity as LoginPage).replaceFragment(PhoneNumberFragment::class.java.simpleName, PhoneNumberFragment(), true, 1)
        }
        // activity?.finish() closes LoginPage and does nothing once the fragment is detached.
        // setupLayout runs last, after both listeners are set.
        view.findViewById<View>(R.id.iv_close)!!.setOnClickListener { activity?.finish() }
        (activity as LoginPage).setupLayout()
    }

    override fun onDestroyView() {
        isViewCreated = false
        super.onDestroyView()
    }
}
