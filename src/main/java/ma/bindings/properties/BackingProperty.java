/*
 * A property that stores its value in a field and mirrors every set into a BehaviorSubject.
 * observe therefore replays the current value to each new subscriber, then every later set,
 * including repeated equal values. A property created without a value starts as null, and that
 * null is replayed.
 */
package ma.bindings.properties;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BackingProperty<T> extends Property<T> {
    private T value;
    private final BehaviorSubject<T> subject;

    public BackingProperty() {
        this(null);
    }

    public BackingProperty(T value) {
        this.value = value;
        // The subject is seeded with the same initial value as the field, so get and the first
        // emission agree.
        this.subject = BehaviorSubject.create(value);
    }

    public static <T> BackingProperty<T> create() {
        return new BackingProperty<>();
    }

    public static <T> BackingProperty<T> create(T value) {
        return new BackingProperty<>(value);
    }

    @Override
    public T get() {
        return this.value;
    }

    @Override
    public Observable<T> observe() {
        return this.subject;
    }

    @Override
    public void set(T value) {
        // The field is written before the emission, so a subscriber that calls get during onNext
        // sees the new value.
        this.value = value;
        this.subject.onNext(value);
    }
}
