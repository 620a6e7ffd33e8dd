/*
 * Wraps a writable property so that holders can set values but cannot read or observe them; each
 * set goes straight through to the wrapped property.
 */
package ma.bindings.properties;

public class WriteOnlyProperty<T> implements WritableProperty<T> {
    private final WritableProperty<T> property;

    public WriteOnlyProperty(WritableProperty<T> property) {
        this.property = property;
    }

    public static <T> WriteOnlyProperty<T> create(WritableProperty<T> property) {
        return new WriteOnlyProperty<>(property);
    }

    @Override
    public void set(T value) {
        this.property.set(value);
    }
}
