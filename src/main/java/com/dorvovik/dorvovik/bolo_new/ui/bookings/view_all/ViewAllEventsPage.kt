/*
 * Lists all events. onCreate wires a RecyclerView to an EventAdapter that reports taps back
 * through onIndexSelected, and adds an EndlessScrollListener built on the same layout manager.
 * setupLayout observes bookingsState and toggles rv_pb, the empty text and the list by Resource
 * status, then hands the data to the adapter. A tap looks up the event in viewModel.bookings by
 * position, logs it and opens EventDetailsActivity with it as the event_object extra.
 */
package com.dorvovik.dorvovik.bolo_new.ui.bookings.view_all

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import app.analytics.WebEngageEvents
import app.bookings.viewall.EndlessScrollListener
import app.bookings.viewall.EventAdapter
import app.bookings.viewall.ViewAllViewModel
import app.recharge.state.Resource
import app.util.AppUtils
import app.widget.IndexClickListener
import com.dorvovik.dorvovik.R
import com.dorvovik.dorvovik.base.BaseActivity
import com.dorvovik.dorvovik.bolo_new.ui.bookings.event_details.EventDetailsActivity
import kotlinx.android.synthetic.main.activity_rv_with_base.*

class ViewAllEventsPage : BaseActivity(), IndexClickListener {


    companion object{
        const val INITIAL_STATE = 0
        private val TAG = ViewAllEventsPage::class.java.simpleName
    }


    var loading = false
    var eventsAdapter: EventAdapter? = null


    val viewModel: ViewAllViewModel by lazy {
        ViewModelProviders.of(this).get(ViewAllViewModel::class.java)
    }

    override fun onIndexSelected(position: Int) {
        // The position indexes viewModel.bookings rather than the adapter's items, so both must be
        // in the same order. An out-of-range position throws.
        WebEngageEvents().logCheckDetailsEventsClick(viewModel.bookings[position])

        startActivity(
            Intent(this, EventDetailsActivity::class.java).putExtra(
                "event_object",
                viewModel.bookings[position]
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rv_with_base)
        // This screen shows loading with rv_pb, so the full-screen pb stays hidden.
        pb.visibility = View.GONE
        eventsAdapter = EventAdapter(this)
        // This one instance goes to both the RecyclerView and the EndlessScrollListener.
        val linearLayoutManager = LinearLayoutManager(this)
        rv.apply {
            layoutManager = linearLayoutManager
            adapter = eventsAdapter
            // Inside apply, this means the RecyclerView, so this@ViewAllEventsPage is needed to
            // register the activity as the click handler.
            eventsAdapter!!.clickHandler = this@ViewAllEventsPage
        }
        rv.addOnScrollListener(
            EndlessScrollListener(
                this,
                linearLayoutManager
            )
        )
        iv_back.setOnClickListener {
            finish()
        }
        tv_heading_edit_prof.text = getString(R.string.all_events)
    }

    override fun setupLayout() {
        val appLinkIntent = intent

        if (appLinkIntent.action != null) {
            val data = appLinkIntent.data
            if(data.toString().contains("all_events/")){
                val eventsId = data.toString().replace("https://www.videoapp.example/all_events/", "")
            }
        }
        viewModel.bookingsState.observe(this, Observer{
            val state = it?.status
            when(state){
                Resource.Status.LOADING ->{
                    rv_pb.visibility = View.VISIBLE
                    tv_empty.visibility = View.GONE
                }
                Resource.Status.SUCCESS ->{
                    rv_pb.visibility = View.GONE

                    val category_bookings = it.data
                    // isNullOrEmpty treats a null payload and an empty list alike. For example, a
                    // SUCCESS with zero bookings shows the empty text and hides the list.
                    if (category_bookings.isNullOrEmpty()){
                        tv_empty.visibility = View.VISIBLE
                        rv.visibility = View.GONE
                    }else{
                        if (tv_empty.visibility == View.VISIBLE){
                            tv_empty.visibility = View.GONE
                        }
                        if (rv.visibility == View.GONE){
                            rv.visibility = View.VISIBLE
                        }
                    }
                    // The adapter gets the payload even when it is null or empty, and
                    // notifyDataSetChanged redraws every row.
                    eventsAdapter!!.items = category_bookings
                    eventsAdapter!!.notifyDataSetChanged()
                }
                Resource.Status.ERROR -> {
                    rv_pb.visibility = View.GONE
                    // On error the list keeps its previous contents.
                    AppUtils.showShortToast(this, it.exceptionHolder?.exception?.message.toString())
                }
            }
        })
    }

}
