/*
 * Handles taps on the lanritor prompt's Request button. The adapter's requested flag makes it act
 * only once: the first tap rewrites the label and button, notifies the listener and then sets the
 * flag.
 */
package app.live.lanritor.adapter

import android.view.View
import app.util.helpers.AppHelpers

class RequestClickListener(
    private val holder: LiveMessageAdapter.LanritorPromptViewHolder,
    private val state: String
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (holder.adapter.requested) return
        holder.label.setText(
            AppHelpers.newBuilderWith("You requested to join ")
                .append(state)
                .append(" Livestream").toString()
        )
        holder.button.setText("Requested")
        holder.adapter.listener.onRequestSent()
        holder.adapter.requested = true
    }
}
