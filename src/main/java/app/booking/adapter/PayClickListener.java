/*
 * Opens the in-app web page for paying an order when a booking row's pay button is tapped, using
 * the context held by the row's adapter.
 */
package app.booking.adapter;

import android.content.Intent;
import android.view.View;

import com.dorvovik.dorvovik.bolo_new.ui.bookings.WebViewPage;

import app.util.helpers.AppHelpers;

import shop.order.model.CreateOrderResponse;

public final class PayClickListener implements View.OnClickListener {
    public final BookingAdapter.BookingViewHolder holder;
    public final CreateOrderResponse order;

    public PayClickListener(BookingAdapter.BookingViewHolder bookingViewHolder, CreateOrderResponse createOrderResponse) {
        this.holder = bookingViewHolder;
        this.order = createOrderResponse;
    }

    @Override
    public final void onClick(View view) {
        BookingAdapter.BookingViewHolder bookingViewHolder = this.holder;
        CreateOrderResponse createOrderResponse = this.order;
        BookingAdapter adapter = bookingViewHolder.getParentAdapter();
        // The page address is a fixed order path followed by the order id and "/pay"; the extras
        // carry the page's exit confirmation text and a navigation value read by WebViewPage.
        adapter.context.startActivity(new Intent(adapter.context, WebViewPage.class).putExtra("url", AppHelpers.newBuilderWith("https://www.shop.example/ad/order/").append(createOrderResponse.id).append("/pay").toString()).putExtra("back_title", "Are you sure you want to exit?").putExtra("navigate_to", 2));
    }
}
