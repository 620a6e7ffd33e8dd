/*
 * Base type for properties that can be both read and written, offering restricted views of the
 * same property.
 */
package ma.bindings.properties;

public abstract class Property<T> implements ReadableProperty<T>, WritableProperty<T> {
    public final ReadableProperty<T> readOnlyProperty() {
        // Each call returns a new wrapper that delegates to this property and exposes only get and
        // observe.
        return new ReadOnlyProperty<>(this);
    }

    public final WritableProperty<T> writeOnlyProperty() {
        return new WriteOnlyProperty<>(this);
    }
}
