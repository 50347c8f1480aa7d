/*
 * Each property calls requireView, so reading one before the fragment's view exists or after it is
 * destroyed throws IllegalStateException.
 */
package kotlinx.android.synthetic.main.fragment_live_hosts

import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dorvovik.bolo.R

// The view accessors of fragment_live_hosts that LiveHostsDialogFragment uses.

val Fragment.rv_hosts: RecyclerView
    get() = requireView().findViewById(R.id.rv_hosts)

val Fragment.tv_request_join: TextView
    get() = requireView().findViewById(R.id.tv_request_join)
