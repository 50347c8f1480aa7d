/*
 * LiveData whose values reach observers once per setValue. setValue raises pending, and every
 * observer is wrapped in SingleEventObserver, which clears pending as it delivers.
 */
package app.action;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

public class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {

        // With several observers, only the first wrapper to run sees pending as true, which is the
        // reason for this warning.
        if (hasActiveObservers()) {
            timber.log.Timber.tag("SingleLiveEvent").w("Multiple observers registered but only one will be notified of changes.");
        }

        // Observe the internal MutableLiveData
        super.observe(owner, new SingleEventObserver(this, observer));
    }

    @Override
    public void setValue(T t) {
        // pending must be set before super.setValue, because the parent dispatches to active
        // observers during that call.
        pending.set(true);
        super.setValue(t);
    }

}
