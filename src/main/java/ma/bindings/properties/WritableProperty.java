/*
 * Contract for a target that only accepts new values.
 */
package ma.bindings.properties;

public interface WritableProperty<T> {
    void set(T value);
}
