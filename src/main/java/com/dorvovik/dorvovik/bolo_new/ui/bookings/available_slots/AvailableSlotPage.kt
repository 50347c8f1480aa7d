/*
 * Lets the user pick a time slot for an event and book it. onCreate copies the event, plus a name
 * and email when present, from the intent into a shared AvailableSlotsViewModel. It also sets up
 * the date list, whose slot rows call back onSlotSelected. setupLayout has the view model load
 * slots and pushes each successful result into that list. The proceed button books the last
 * selected slot and passes the result to BookingStateObserver.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings.available_slots

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.WebEngageEvents
import app.recharge.state.Resource
import app.event.GetEventsResponse
import app.event.PostBookingResponse
import app.event.SlotData
import app.event.SlotTime
import app.bookings.slots.AvailableSlotsViewModel
import app.bookings.slots.BookingStateObserver
import app.bookings.slots.DateAdapter
import app.bookings.slots.SlotScrollListener
import app.bookings.slots.SlotTimeAdapter
import app.util.AppUtils
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import kotlinx.android.synthetic.main.activity_available_slots.*
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer

class AvailableSlotPage : BaseActivity(), SlotTimeAdapter.SlotSelectListener {

    /**
     * Null until a slot is tapped. Each tap replaces it, so only the latest choice is booked.
     */
    var selectedSlot : SlotTime? = null
    var slotAdapter: DateAdapter? = null
    var hasLoadedSlots = false
    /**
     * Obtained through ViewModelProviders for this activity, so the same instance, with its event,
     * name and email, survives configuration changes.
     */
    val viewModel: AvailableSlotsViewModel by lazy {
        ViewModelProviders.of(this).get(AvailableSlotsViewModel::class.java)
    }

    override fun onSlotSelected(slotTime: SlotTime) {
        WebEngageEvents().logEventSlotSelected(viewModel.event, slotTime)
        selectedSlot = slotTime
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_available_slots)

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        if (intent != null) {
            // The event extra is required: if it is missing, this non-null cast throws.
            val event = intent.getSerializableExtra("event_object") as GetEventsResponse
            viewModel.updateEvent(event)
            // Name and email are copied only when present; otherwise the view model keeps its own
            // values.
            if (intent.hasExtra("name")) {
                val name = intent.getStringExtra("name")
                viewModel.name = name
            }
            if (intent.hasExtra("email")) {
                val email = intent.getStringExtra("email")
                viewModel.email = email
            }
            // The adapter is built only inside this branch, and setupLayout asserts it is non-null
            // when slots arrive.
            slotAdapter = DateAdapter(this, this)
            parent_recyclerview.adapter = slotAdapter
            parent_recyclerview.layoutManager = layoutManager
            parent_recyclerview.addOnScrollListener(SlotScrollListener(this, layoutManager))
        }
        iv_back.setOnClickListener {
            finish()
        }

        tv_heading_edit_prof.text = getString(R.string.available_slots)

        btn_proceed.setOnClickListener {
            // the slot may still be null here; the logger handles that itself
            WebEngageEvents().logEventConfirmAndPay(viewModel.event, selectedSlot)
            if (selectedSlot != null) {
                // Hiding the button before booking stops another tap from starting a second
                // booking while this one runs.
                btn_proceed.visibility = View.GONE
                viewModel.bookEvent(selectedSlot?.id).observe(this, BookingStateObserver<PostBookingResponse>(this))
            } else {
                AppUtils.showShortToast(this, "Please select a slot to proceed")
            }
        }
    }

    override fun setupLayout() {
        viewModel.loadSlots()
        viewModel.slotsLiveData.observe(this, object: Observer<Resource<List<SlotData>>?>{
            override fun onChanged(o: Resource<List<SlotData>>?) {
                when(o?.status) {
                    Resource.Status.SUCCESS -> {
                        // SUCCESS hides the spinner, replaces the adapter's whole date list and
                        // then redraws it.
                        if (pb.visibility == View.VISIBLE) {
                            pb.visibility = View.GONE
                        }
                        slotAdapter!!.dates =  o!!.data
                        slotAdapter!!.notifyDataSetChanged()
                    }
                    Resource.Status.ERROR -> {
                        // Only ERROR shows a toast with the exception text; any other status, or a
                        // null resource, changes nothing.
                        AppUtils.showShortToast(this@AvailableSlotPage, o!!.exceptionHolder?.exception.toString())
                    }
                }
            }
        })
    }
}
