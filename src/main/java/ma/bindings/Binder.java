/*
 * Keeps track of Rx subscriptions that connect observables, properties and events to handlers, so
 * that they can later be cancelled one at a time or all at once. Each bind overload reduces its
 * input to an observable and a handler, subscribes straight away, and adds the resulting
 * Subscription to a shared set under a lock. Property overloads forward values into
 * WritableProperty.set, and event overloads hand EventArgs or its unpacked sender and data to the
 * handler. The unbind methods unsubscribe and then drop entries from the same set. A subscription
 * stays in the set, even after its source completes, until it is unbound.
 */
package ma.bindings;

import java.util.HashSet;
import java.util.Set;

import ma.bindings.events.Event;
import ma.bindings.events.EventArgs;
import ma.bindings.properties.Property;
import ma.bindings.properties.ReadableProperty;
import ma.bindings.properties.WritableProperty;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

public class Binder {
    /**
     * Every subscription created by a bind call, guarded by subscriptionsLock; only members of
     * this set are affected by unbind.
     */
    protected final Set<Subscription> subscriptions = new HashSet<>();

    protected final Object subscriptionsLock = new Object();

    /**
     * Plain subscription with no scheduler switch, because both schedulers are passed as null.
     */
    public <T> Subscription bind(Observable<? extends T> source, Action1<? super T> target) {
        return this.bind(source, target, null, null);
    }

    public <T> Subscription bind(
            Observable<? extends T> source,
            Action1<? super T> target,
            Scheduler subscribeOn,
            Scheduler observeOn) {
        // Schedulers are applied only when both are given; if just one is non-null, neither is
        // used and the source is subscribed on the calling thread.
        Observable<? extends T> sourceObservable =
                subscribeOn != null && observeOn != null ?
                        source.subscribeOn(subscribeOn).observeOn(observeOn) :
                        source;

        // Subscribing happens before registration, so a source that emits synchronously reaches
        // the target before the subscription is stored.
        Subscription subscription = sourceObservable.subscribe(target);
        synchronized (subscriptionsLock) {
            subscriptions.add(subscription);
        }
        return subscription;
    }

    public <T> Subscription bind(ReadableProperty<? extends T> source, WritableProperty<? super T> target) {
        return this.bind(source.observe(), target::set);
    }

    public <T> Subscription bind(
            ReadableProperty<? extends T> source,
            WritableProperty<? super T> target,
            Scheduler subscribeOn,
            Scheduler observeOn) {
        return this.bind(source.observe().subscribeOn(subscribeOn).observeOn(observeOn), target::set);
    }

    public <T> Subscription bind(
            ReadableProperty<? extends T> source,
            WritableProperty<? super T> target,
            Scheduler observeOn) {
        // Only delivery is moved to observeOn; the subscription itself is made on the calling
        // thread.
        return this.bind(source.observe().observeOn(observeOn), target::set);
    }

    public <T> Subscription bind(Property<T> source, Property<T> target, BindingType type) {
        if (type == BindingType.TWO_WAY) {
            // The source is subscribed first, so when its observable replays the current value (as
            // BehaviorSubject-backed properties do), the target takes the source's value.
            CompositeSubscription subscription = Subscriptions.from(source.observe().subscribe(value -> {
                        // Both null counts as equal and is not forwarded; a null value with a
                        // non-null target is forwarded.
                        if (value == null && target.get() == null) {
                            return;
                        }
                        // The equality check ends the echo loop: source set to 5 makes
                        // target.set(5), the target emits 5, source.get() already equals 5, so
                        // nothing is written back.
                        if (value == null || !value.equals(target.get())) {
                            target.set(value);
                        }
                    }),
                    // skip the target's current value so the source's value is taken first
                    target.observe().skip(1).subscribe(value -> {
                        if (value == null && source.get() == null) {
                            return;
                        }
                        if (value == null || !value.equals(source.get())) {
                            source.set(value);
                        }
                    }));

            // The two inner subscriptions are stored as one composite entry, so a single unbind
            // cancels both directions.
            synchronized (subscriptionsLock) {
                subscriptions.add(subscription);
            }

            return subscription;
        } else {
            // Any type other than TWO_WAY falls back to the one-way source-to-target binding.
            return this.bind(source, target);
        }
    }

    public <T> Subscription bind(Observable<? extends T> source, Action0 onCompleteTarget) {
        // values and errors are ignored, only completion is forwarded
        Subscription subscription = source.subscribe(value -> {
        }, error -> {
        }, onCompleteTarget::call);
        synchronized (subscriptionsLock) {
            subscriptions.add(subscription);
        }
        return subscription;
    }

    public <T> Subscription bind(Event<T> event, Action1<EventArgs<T>> eventHandler) {
        return this.bind(event.observe(), eventHandler);
    }

    public <T> Subscription bind(Event<T> event, Action2<Object, T> eventHandler) {
        // Adapts a two-argument handler by unpacking each EventArgs into sender and data.
        return this.bind(event.observe(), args -> eventHandler.call(args.getSender(), args.getData()));
    }

    public <T> Subscription bind(Event<T> event, Action1<EventArgs<T>> eventHandler, Scheduler scheduler) {
        return this.bind(event.observe().observeOn(scheduler), eventHandler);
    }

    public <T> Subscription bind(Event<T> event, Action2<Object, T> eventHandler, Scheduler scheduler) {
        return this.bind(event.observe().observeOn(scheduler), args -> eventHandler.call(args.getSender(), args.getData()));
    }

    /**
     * Returns false, leaving the subscription untouched, if it was not created by this binder or
     * was already unbound.
     */
    public boolean unbind(Subscription subscription) {
        // The set is read only under the lock, as other threads may change it meanwhile.
        synchronized (subscriptionsLock) {
            if (!subscriptions.contains(subscription)) {
                return false;
            }
            subscription.unsubscribe();
            subscriptions.remove(subscription);
        }
        return true;
    }

    public void unbindAll() {
        Set<Subscription> subscriptionsCopy;
        synchronized (subscriptionsLock) {
            // The copy is taken under the lock so that unsubscribing, which may run handler code,
            // happens outside it.
            subscriptionsCopy = new HashSet<>(subscriptions);
        }
        for (Subscription subscription : subscriptionsCopy) {
            subscription.unsubscribe();
        }
        synchronized (subscriptionsLock) {
            // Only the copied entries are removed, so bindings added while unbindAll was running
            // stay registered.
            subscriptions.removeAll(subscriptionsCopy);
        }
    }
}
