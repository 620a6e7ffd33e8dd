/*
 * Exercises Binder, which subscribes observables, properties and events to handlers and keeps each
 * resulting subscription so it can be released singly or with all the others. Each test binds
 * through one overload, drives the source by setting a property, pushing to a subject, firing an
 * event or advancing a TestScheduler, and then checks what reached the target. JUnit creates a new
 * test object for each test method, so every test starts with its own empty binder.
 */
package ma.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ma.bindings.events.Event;
import ma.bindings.properties.BackingProperty;

import org.junit.Test;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.TestScheduler;
import rx.subjects.PublishSubject;

public class BinderTest {
    private final Binder binder = new Binder();

    @Test
    public void bindsOneWayWithAndWithoutSchedulers() {
        List<Integer> seen = new ArrayList<>();
        // Observable.just emits as soon as it is subscribed, so both values are already in the
        // list when bind returns.
        binder.bind(Observable.just(1, 2), seen::add);
        assertEquals(Arrays.asList(1, 2), seen);

        BackingProperty<Integer> source = BackingProperty.create(3);
        BackingProperty<Integer> target = BackingProperty.create(0);
        // A property-to-property bind carries later sets across, so after source.set(4) the target
        // reads 4.
        binder.bind(source, target);
        source.set(4);
        assertEquals(Integer.valueOf(4), target.get());

        TestScheduler scheduler = new TestScheduler();
        BackingProperty<Integer> late = BackingProperty.create(0);
        // With a scheduler, delivery waits for the TestScheduler's queued actions, so late stays 0
        // until triggerActions runs and then receives source's value of 4.
        binder.bind(source, late, scheduler);
        // Both scheduler arguments are the same TestScheduler, so the 5 also arrives only after
        // triggerActions.
        binder.bind(Observable.just(5), seen::add, scheduler, scheduler);
        assertEquals(Integer.valueOf(0), late.get());
        scheduler.triggerActions();
        assertEquals(Integer.valueOf(4), late.get());
        assertEquals(Arrays.asList(1, 2, 5), seen);
    }

    @Test
    public void bindsPropertiesBothWaysOrOneWay() {
        BackingProperty<String> a = BackingProperty.create("a");
        BackingProperty<String> b = BackingProperty.create("b");
        // A two-way bind first copies a's value into b, then carries sets in either direction,
        // null included.
        binder.bind(a, b, BindingType.TWO_WAY);
        assertEquals("a", b.get());
        b.set("c");
        assertEquals("c", a.get());
        a.set(null);
        assertEquals(null, b.get());

        BackingProperty<String> c = BackingProperty.create("c");
        BackingProperty<String> d = BackingProperty.create("d");
        // One-way flows only from c to d, so setting d leaves c unchanged.
        binder.bind(c, d, BindingType.ONE_WAY);
        d.set("e");
        assertEquals("c", c.get());
    }

    @Test
    public void actsOnCompletionOnly() {
        PublishSubject<String> source = PublishSubject.create();
        int[] completions = {0};
        // Binding a no-argument action runs it only on completion, so the onNext below leaves the
        // counter at 0.
        binder.bind(source, () -> completions[0]++);
        source.onNext("a");
        assertEquals(0, completions[0]);
        source.onCompleted();
        assertEquals(1, completions[0]);

        PublishSubject<String> failing = PublishSubject.create();
        binder.bind(failing, () -> completions[0]++);
        // An error ends the stream without running the completion action, so the count stays at 1.
        failing.onError(new RuntimeException());
        assertEquals(1, completions[0]);
    }

    @Test
    public void handlesEventsAsArgsOrSenderAndData() {
        Event<String> event = Event.create();
        List<String> seen = new ArrayList<>();
        binder.bind(event, args -> seen.add(args.getSender() + ":" + args.getData()));
        // Handlers bound without a scheduler run inside fire, so their two entries appear at once,
        // while the two scheduled ones add theirs only on triggerActions, giving four in total.
        binder.bind(event, (sender, data) -> seen.add(data));
        TestScheduler scheduler = new TestScheduler();
        binder.bind(event, (sender, data) -> seen.add("later " + data), scheduler);
        binder.bind(event, args -> seen.add("later args"), scheduler);
        event.fire("me", "x");
        assertEquals(Arrays.asList("me:x", "x"), seen);
        scheduler.triggerActions();
        assertEquals(4, seen.size());
    }

    @Test
    public void unbindsOneByOneOrAll() {
        // Observable.never keeps these subscriptions open, so only unbind or unbindAll ends them.
        Subscription first = binder.bind(Observable.never(), v -> { });
        Subscription second = binder.bind(Observable.never(), v -> { });
        assertTrue(binder.unbind(first));
        assertTrue(first.isUnsubscribed());
        // unbind returns false for a subscription the binder no longer holds, both after a single
        // unbind and after unbindAll.
        assertFalse(binder.unbind(first));
        binder.unbindAll();
        assertTrue(second.isUnsubscribed());
        assertFalse(binder.unbind(second));
    }

    @Test
    public void unbindAllKeepsABindingMadeWhileItRuns() {
        Subscription[] late = new Subscription[1];
        // Unsubscribing this binding makes a new binding from inside unbindAll; the test expects
        // that new subscription to outlive the sweep and still be held by the binder.
        binder.bind(Observable.never().doOnUnsubscribe(
                () -> late[0] = binder.bind(Observable.never(), v -> { })), v -> { });
        binder.unbindAll();
        assertFalse(late[0].isUnsubscribed());
        assertTrue(binder.unbind(late[0]));
        assertTrue(late[0].isUnsubscribed());
    }
}
