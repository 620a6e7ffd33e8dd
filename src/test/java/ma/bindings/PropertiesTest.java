/*
 * Covers the property kinds: BackingProperty holds its own value, RelayProperty reads and writes
 * through supplied functions, the read-only and write-only wrappers pass calls to an underlying
 * property, and ComputedProperty derives a value from two inputs. Several tests rely on observe()
 * giving a new subscriber the current value first and then emitting on every set, even when the
 * value does not change.
 */
package ma.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ma.bindings.properties.BackingProperty;
import ma.bindings.properties.ComputedProperty;
import ma.bindings.properties.ReadOnlyProperty;
import ma.bindings.properties.ReadableProperty;
import ma.bindings.properties.RelayProperty;
import ma.bindings.properties.WritableProperty;
import ma.bindings.properties.WriteOnlyProperty;

import org.junit.Test;

import rx.subjects.PublishSubject;

public class PropertiesTest {
    @Test
    public void backingPropertyGivesNewObserversTheCurrentValueThenEverySet() {
        BackingProperty<String> name = BackingProperty.create("a");
        name.set("b");
        List<String> seen = new ArrayList<>();
        // Subscribing after set("b") yields b first, then c twice, because a set that repeats the
        // value still emits.
        name.observe().subscribe(seen::add);
        name.set("c");
        name.set("c");
        assertEquals(Arrays.asList("b", "c", "c"), seen);
        assertEquals("c", name.get());
    }

    @Test
    public void relayPropertyRelaysAndTellsOfOutsideChanges() {
        String[] field = {"a"};
        RelayProperty<String> name = RelayProperty.create(() -> field[0], v -> field[0] = v);
        List<String> seen = new ArrayList<>();
        name.observe().subscribe(seen::add);
        name.set("b");
        assertEquals("b", field[0]);
        field[0] = "c";
        // A change made directly to the backing field is not seen until changed() is called, which
        // makes observers receive the value read through the getter, c here.
        name.changed();
        assertEquals(Arrays.asList("a", "b", "c"), seen);
        assertEquals("c", name.get());
    }

    @Test(expected = IllegalArgumentException.class)
    public void relayPropertyNeedsBothFunctions() {
        // Passing a null setter is rejected with IllegalArgumentException at creation.
        RelayProperty.create(() -> "a", null);
    }

    @Test
    public void readOnlyAndWriteOnlyWrappersHandOnToTheProperty() {
        BackingProperty<String> name = BackingProperty.create("a");
        ReadableProperty<String> readOnly = name.readOnlyProperty();
        WritableProperty<String> writeOnly = name.writeOnlyProperty();
        // The read-only view is not a WritableProperty, so it cannot be cast back to set values.
        assertFalse(readOnly instanceof WritableProperty);
        writeOnly.set("b");
        assertEquals("b", readOnly.get());
        WriteOnlyProperty.create(name).set("c");
        assertEquals("c", ReadOnlyProperty.create(name).get());
    }

    @Test
    public void computedPropertyRecomputesOnChangeUntilDisposed() {
        BackingProperty<Integer> a = BackingProperty.create(1);
        BackingProperty<Integer> b = BackingProperty.create(2);
        int[] runs = {0};
        // The combiner runs once at creation, giving 1 + 2 = 3, and again when b changes to 5,
        // giving 6.
        ComputedProperty<Integer> sum = ComputedProperty.create(a, b, (x, y) -> {
            runs[0]++;
            return x + y;
        });
        assertEquals(Integer.valueOf(3), sum.get());
        b.set(5);
        assertEquals(Integer.valueOf(6), sum.get());
        a.set(1);
        // The test expects a.set(1), which repeats a's current value, not to run the combiner
        // again, so runs stays at 2.
        assertEquals(2, runs[0]);
        sum.dispose();
        a.set(10);
        // After dispose the inputs are no longer followed, so the sum stays 6 although a is now
        // 10.
        assertEquals(Integer.valueOf(6), sum.get());
    }

    @Test
    public void computedFromObservablesStaysNullUntilEveryInputEmitted() {
        PublishSubject<String> first = PublishSubject.create();
        PublishSubject<String> second = PublishSubject.create();
        // With plain observables as inputs, the value stays null until each input has emitted at
        // least once.
        ComputedProperty<String> joined = ComputedProperty.create(first, second, (x, y) -> x + y);
        first.onNext("a");
        assertNull(joined.get());
        second.onNext("b");
        assertEquals("ab", joined.get());
    }
}
