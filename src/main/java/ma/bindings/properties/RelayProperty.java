/*
 * A property whose value lives elsewhere and is reached through a getter and a setter. A
 * BehaviorSubject seeded from the getter at construction supplies observe. set calls the setter
 * and then emits the value it was given. When the backing value changes by some other route,
 * changed must be called so that observers hear of it.
 */
package ma.bindings.properties;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.subjects.BehaviorSubject;

public class RelayProperty<T> extends Property<T> {
    private final Action1<T> setter;
    private final Func0<T> getter;
    private final BehaviorSubject<T> subject;

    public RelayProperty(Func0<T> getter, Action1<T> setter) {
        // Both functions are required: a missing getter or a missing setter is rejected.
        if (getter == null || setter == null) {
            throw new IllegalArgumentException("You have to supply at least a getter or a setter");
        }

        this.setter = setter;
        this.getter = getter;
        // The getter runs once here, so observers start from the value held at construction.
        this.subject = BehaviorSubject.create(this.get());
    }

    public static <T> RelayProperty<T> create(@NotNull Func0<T> getter, @NotNull Action1<T> setter) {
        return new RelayProperty<>(getter, setter);
    }

    @Override
    public T get() {
        if (this.getter == null) {
            throw new UnsupportedOperationException("The relay property is not readable");
        }
        return this.getter.call();
    }

    @Override
    public Observable<T> observe() {
        if (this.subject == null) {
            throw new UnsupportedOperationException("The relay property is not readable");
        }
        return this.subject;
    }

    @Override
    public void set(T value) {
        if (this.setter == null) {
            throw new UnsupportedOperationException("The relay property is not writable");
        }
        this.setter.call(value);
        // The value passed in is emitted, not the getter's result, so a setter that adjusts the
        // value leaves observers out of step until changed() is called.
        this.changed(value);
    }

    public void changed(T value) {
        if (this.subject == null) {
            throw new UnsupportedOperationException("The relay property is not readable");
        }
        this.subject.onNext(value);
    }

    public void changed() {
        // Re-reads the getter and emits its result, for changes made outside set.
        this.changed(this.get());
    }
}
