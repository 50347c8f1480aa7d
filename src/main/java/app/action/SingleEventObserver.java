/*
 * SingleLiveEvent registers this wrapper around each real observer; it forwards a value only if it
 * can flip the event's pending flag from true to false.
 */
package app.action;

import androidx.lifecycle.Observer;

public final class SingleEventObserver implements Observer {
    public final SingleLiveEvent liveEvent;
    public final Observer observer;

    public SingleEventObserver(SingleLiveEvent singleLiveEvent, Observer observer) {
        this.liveEvent = singleLiveEvent;
        this.observer = observer;
    }

    @Override
    public final void onChanged(Object obj) {
        SingleLiveEvent singleLiveEvent = this.liveEvent;
        Observer observer = this.observer;
        // compareAndSet makes delivery one-shot: once the first wrapper consumes a value, other
        // wrappers and redeliveries after re-subscription find false and skip it.
        if (singleLiveEvent.pending.compareAndSet(true, false)) {
            observer.onChanged(obj);
        }
    }
}
