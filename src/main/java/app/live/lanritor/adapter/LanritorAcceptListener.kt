/*
 * Handles taps on the accept text of a lanritor request row. The pending value captured at bind
 * time gates the tap, and only false gets through. The listener's getCurrentLanritor must then
 * also report false before the row turns to Accepted and onAcceptRequest receives the message.
 */
package app.live.lanritor.adapter

import android.os.Build
import android.view.View
import android.widget.Toast
import app.live.lanritor.model.LiveMessage
import com.dorvovik.bolo.R

class LanritorAcceptListener(
    private val holder: LiveMessageAdapter.LanritorRequestViewHolder,
    private val pending: Boolean?,
    private val bean: LiveMessage
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (pending == false) {
            // A null from getCurrentLanritor counts as "has a lanritor" here, so only an explicit
            // false lets the accept go through.
            if (holder.adapter.listener.getCurrentLanritor() != false) {
                Toast.makeText(holder.adapter.context, "Remove existing lanritor to add another", Toast.LENGTH_SHORT).show()
            } else {
                // The text changes in place and stays until the next bind, which recomputes it
                // from isLanritor.
                holder.text.setText("Accepted")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    holder.text.setTextColor(holder.adapter.context.getColor(R.color.credit_green))
                holder.adapter.listener.onAcceptRequest(bean)
            }
        }
    }
}
