/*
 * Wraps a readable property so that holders of it can read and observe but not write, even if the
 * wrapped object is writable.
 */
package ma.bindings.properties;

import rx.Observable;

public class ReadOnlyProperty<T> implements ReadableProperty<T> {
    private final ReadableProperty<T> property;

    public ReadOnlyProperty(ReadableProperty<T> property) {
        this.property = property;
    }

    public static <T> ReadOnlyProperty<T> create(ReadableProperty<T> property) {
        return new ReadOnlyProperty<>(property);
    }

    @Override
    public T get() {
        return this.property.get();
    }

    @Override
    public Observable<T> observe() {
        return this.property.observe();
    }
}
