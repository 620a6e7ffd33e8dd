/*
 * A publish/subscribe event. fire wraps a sender and data in EventArgs and pushes them through a
 * PublishSubject, whose buffered view is what observe and subscribe return. Only subscribers
 * present at the time of firing receive the args, since nothing is replayed. When the static flag
 * is on at creation, the creating class is recorded and fire throws SecurityException if it is
 * called from any other class.
 */
package ma.bindings.events;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

public class Event<T> {
    /**
     * Read only in create, so changing it later does not affect events already created.
     */
    public static boolean THROW_ON_NOT_AUTHORIZED_EXECUTION = false;

    /**
     * Null when the flag was off at creation, which lets any class fire.
     */
    private final String owningClass;

    private final PublishSubject<EventArgs<T>> subject = PublishSubject.create();
    /**
     * A single buffered view is shared by all subscribers, so slow consumers queue args instead of
     * failing on backpressure.
     */
    private final Observable<EventArgs<T>> observable = subject.onBackpressureBuffer();

    private Event(String owningClass) {
        this.owningClass = owningClass;
    }

    public static <T> Event<T> create() {
        return new Event<>(THROW_ON_NOT_AUTHORIZED_EXECUTION ? getCallingClass() : null);
    }

    public Observable<EventArgs<T>> observe() {
        return this.observable;
    }

    public Subscription subscribe(Action1<EventArgs<T>> eventHandler) {
        return this.observable.subscribe(eventHandler);
    }

    public void fire(@NotNull Object sender) {
        // Data is null for events fired with a sender only.
        this.fire(sender, null);
    }

    public void fire(Object sender, T data) {
        if (this.owningClass != null && !getCallingClass().equals(this.owningClass)) {
            throw new SecurityException(String.format(
                    "The class %s is not allowed to fire events of %s.", getCallingClass(), this.owningClass));
        }

        EventArgs<T> args = EventArgs.create(sender, data);
        this.subject.onNext(args);
    }

    private static String getCallingClass() {
        // The first frame outside Thread and Event is the class that called create or fire.
        for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
            String name = frame.getClassName();
            if (!name.equals(Thread.class.getName()) && !name.equals(Event.class.getName())) return name;
        }
        return null;
    }
}
