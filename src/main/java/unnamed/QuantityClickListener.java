/*
 * Drives an order summary screen: one mode places the order, the others step the product quantity
 * down or up within 1 to 5. The quantity is kept both in the view model's field and in its live
 * data, so each change writes both and observers stay in step with the stored value.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.recharge.state.Resource;
import app.booking.adapter.CreateOrderCoroutineKt;
import app.booking.adapter.OrderSummaryFragment;
import app.booking.adapter.OrderViewModel;
import app.booking.adapter.PaymentObserver;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;
import app.analytics.WebEngageEvents;

public final class QuantityClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                Context context = ((OrderSummaryFragment) target).getContext();
                OrderSummaryFragment fragment = (OrderSummaryFragment) target;
                // An analytics event carrying the product id is logged before the order is placed.
                new WebEngageEvents().logAdStopVideoEvent("place_order", fragment.getViewModel().getProductId(), "");
                OrderSummaryFragment summaryFragment = (OrderSummaryFragment) target;
                OrderViewModel viewModel = summaryFragment.getViewModel();
                // Each click builds a fresh live data holder set to loading, starts the order
                // coroutine in the view model's scope to fill it, then observes it with a payment
                // observer bound to the fragment's view lifecycle; observing after the launch
                // loses nothing, since live data hands its latest value to a new active observer.
                MutableLiveData orderResult = new MutableLiveData<>();
                orderResult.setValue(new Resource<>(Resource.Status.LOADING, null, null, null, null));
                kotlinx.coroutines.BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> CreateOrderCoroutineKt.createOrder(viewModel, orderResult, continuation));
                orderResult.observe(summaryFragment.getViewLifecycleOwner(), new PaymentObserver<>(summaryFragment));
                return;
            }

            case 1: {
                OrderViewModel viewModel = ((OrderSummaryFragment) target).getViewModel();
                int quantity = viewModel.getQuantity();
                // The quantity never drops below 1: at 1 a click changes nothing and only logs 1.
                if (quantity > 1) {
                    int newQuantity = quantity - 1;
                    viewModel.setQuantity(newQuantity);
                    viewModel.getQuantityLiveData().setValue(newQuantity);
                }

                timber.log.Timber.tag(viewModel.getTag()).i("decreaseQuantity " + viewModel.getQuantity());
                return;
            }

            case 2: {
                OrderViewModel viewModel = ((OrderSummaryFragment) target).getViewModel();
                int quantity = viewModel.getQuantity();
                // The quantity is capped at 5: from 4 a click sets 5, and a further click leaves 5
                // and only logs it.
                if (quantity < 5) {
                    int newQuantity = quantity + 1;
                    viewModel.setQuantity(newQuantity);
                    viewModel.getQuantityLiveData().setValue(newQuantity);
                }

                timber.log.Timber.tag(viewModel.getTag()).i("increaseQuantity " + viewModel.getQuantity());
                return;
            }

            default:
                throw null;

        }
    }

    public QuantityClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }
}
