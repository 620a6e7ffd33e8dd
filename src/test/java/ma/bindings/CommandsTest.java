/*
 * Checks RelayCommand in two shapes: a no-argument action with no condition, and an action taking
 * a parameter that is gated by an observable of booleans.
 */
package ma.bindings;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ma.bindings.commands.RelayCommand;
import ma.bindings.properties.BackingProperty;

import org.junit.Test;

import rx.Observable;

public class CommandsTest {
    @Test
    public void runsWithOrWithoutAParameterAndTellsWhetherItCan() {
        List<Object> runs = new ArrayList<>();
        RelayCommand plain = new RelayCommand(() -> {
            runs.add("plain");
            // Returning null from the action still gives an execute() stream that completes with
            // no items, as the empty list below shows.
            return null;
        });
        BackingProperty<Boolean> enabled = BackingProperty.create(false);
        RelayCommand withParameter = new RelayCommand(parameter -> {
            runs.add(parameter);
            return Observable.just(parameter);
        }, enabled.observe());

        assertEquals(Arrays.asList(), plain.execute().toList().toBlocking().single());
        assertEquals(Arrays.asList(7), withParameter.execute(7).toList().toBlocking().single());
        assertEquals(Arrays.asList("plain", 7), runs);

        assertEquals(true, plain.canExecute().toBlocking().single());
        List<Boolean> can = new ArrayList<>();
        // canExecute follows the enabled property, so this subscriber sees the current false first
        // and then true after the set.
        withParameter.canExecute().subscribe(can::add);
        enabled.set(true);
        assertEquals(Arrays.asList(false, true), can);
    }
}
