/*
 * Immutable pair of the object that fired an event and the payload it carried; either may be null.
 */
package ma.bindings.events;

public class EventArgs<T> {
    private final Object sender;
    private final T data;

    private EventArgs(Object sender, T data) {
        this.sender = sender;
        this.data = data;
    }

    public static <T> EventArgs<T> create(Object sender, T data) {
        return new EventArgs<>(sender, data);
    }

    public Object getSender() {
        return sender;
    }

    public T getData() {
        return data;
    }
}
