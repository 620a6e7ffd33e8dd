/*
 * Contract for a value that can be read now and observed over time.
 */
package ma.bindings.properties;

import rx.Observable;

public interface ReadableProperty<T> {
    T get();

    Observable<T> observe();
}
