/*
 * Tests Event: fire hands EventArgs with a sender and optional data to the subscribers present at
 * that moment. With THROW_ON_NOT_AUTHORIZED_EXECUTION set, the event refuses a fire from outside
 * the class that holds it.
 */
package ma.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ma.bindings.events.Event;
import ma.bindings.events.EventArgs;

import org.junit.Test;

public class EventsTest {
    @Test
    public void firesToCurrentSubscribersOnly() {
        Event<String> event = Event.create();
        // Fired before anyone subscribes, so nothing records it.
        event.fire(this, "before");
        List<String> seen = new ArrayList<>();
        event.subscribe(args -> seen.add(args.getData()));
        event.observe().map(EventArgs::getSender).subscribe(sender -> seen.add(sender == this ? "me" : "other"));
        event.fire(this, "x");
        // fire without data delivers null as the data, which gives null and then me in the list.
        event.fire(this);
        assertEquals(Arrays.asList("x", "me", null, "me"), seen);
    }

    static class Owner {
        final Event<String> changed = Event.create();

        void fireOne() {
            changed.fire(this);
        }

        void fireTwo() {
            changed.fire(this, "x");
        }
    }

    @Test
    public void onlyTheOwningClassFiresWhenChecked() {
        // The flag is static, so the finally block resets it to keep other tests from inheriting
        // it.
        Event.THROW_ON_NOT_AUTHORIZED_EXECUTION = true;
        try {
            Owner owner = new Owner();
            List<String> seen = new ArrayList<>();
            owner.changed.subscribe(args -> seen.add(args.getData()));
            owner.fireOne();
            owner.fireTwo();
            assertEquals(Arrays.asList(null, "x"), seen);
            try {
                // This fire comes from the test class rather than Owner, so a SecurityException is
                // expected and no subscriber gets y.
                owner.changed.fire(this, "y");
                fail();
            } catch (SecurityException expected) {
                assertEquals(Arrays.asList(null, "x"), seen);
            }
        } finally {
            Event.THROW_ON_NOT_AUTHORIZED_EXECUTION = false;
        }
    }
}
