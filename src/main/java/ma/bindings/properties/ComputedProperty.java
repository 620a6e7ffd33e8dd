/*
 * A property whose value is recomputed from several observables. The constructor wraps each source
 * with distinctUntilChanged, combines them with combineLatest, and feeds each result of the
 * combining function into the inherited set. As a result, get and observe behave as in
 * BackingProperty, starting from null. The create overloads take one to five observables or
 * readable properties and typed functions, and unpack combineLatest's argument array by position.
 * dispose cancels the subscription and leaves the last computed value in place.
 */
package ma.bindings.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.Func3;
import rx.functions.Func4;
import rx.functions.Func5;
import rx.functions.FuncN;

public class ComputedProperty<T> extends BackingProperty<T> {
    /**
     * Subscription to the combined sources; null after dispose.
     */
    private Subscription subscription;

    public ComputedProperty(List<Observable<?>> properties, FuncN<? extends T> f) {
        List<Observable<?>> observables = new ArrayList<>();
        for (Observable<?> property : properties) {
            // Each source drops values equal to its previous one, so re-setting an input to the
            // same value does not recompute.
            observables.add(property.distinctUntilChanged());
        }

        // combineLatest emits only once every source has emitted, so the value stays null until
        // then. With a at 1 and b at 2 as BehaviorSubject-backed properties and f = x + y,
        // subscribing computes 3 before the constructor returns; a later a.set(5) yields 7.
        this.subscription = Observable.combineLatest(observables, f).subscribe(this::set);
    }

    /**
     * The array passed to the lambda holds the sources' latest values in list order, so args[0]
     * belongs to observable1; the casts rely on that order.
     */
    public static <T, X1> ComputedProperty<T> create(
            @NotNull Observable<? extends X1> observable1,
            @NotNull Func1<X1, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(observable1),
                args -> f.call(((X1) args[0])));
    }

    public static <T, X1, X2> ComputedProperty<T> create(
            @NotNull Observable<? extends X1> observable1,
            @NotNull Observable<? extends X2> observable2,
            @NotNull Func2<X1, X2, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(observable1, observable2),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1])));
    }

    public static <T, X1, X2, X3> ComputedProperty<T> create(
            @NotNull Observable<? extends X1> observable1,
            @NotNull Observable<? extends X2> observable2,
            @NotNull Observable<? extends X3> observable3,
            @NotNull Func3<X1, X2, X3, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(observable1, observable2, observable3),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1]),
                        ((X3) args[2])));
    }

    public static <T, X1, X2, X3, X4> ComputedProperty<T> create(
            @NotNull Observable<? extends X1> observable1,
            @NotNull Observable<? extends X2> observable2,
            @NotNull Observable<? extends X3> observable3,
            @NotNull Observable<? extends X4> observable4,
            @NotNull Func4<X1, X2, X3, X4, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(observable1, observable2, observable3, observable4),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1]),
                        ((X3) args[2]),
                        ((X4) args[3])));
    }

    public static <T, X1, X2, X3, X4, X5> ComputedProperty<T> create(
            @NotNull Observable<? extends X1> observable1,
            @NotNull Observable<? extends X2> observable2,
            @NotNull Observable<? extends X3> observable3,
            @NotNull Observable<? extends X4> observable4,
            @NotNull Observable<? extends X5> observable5,
            @NotNull Func5<X1, X2, X3, X4, X5, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(observable1, observable2, observable3, observable4, observable5),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1]),
                        ((X3) args[2]),
                        ((X4) args[3]),
                        ((X5) args[4])));
    }

    /**
     * Property overloads combine each property's observe stream, which for BackingProperty and
     * RelayProperty replays the current value, so the result is computed at once.
     */
    public static <T, X1> ComputedProperty<T> create(
            @NotNull ReadableProperty<? extends X1> property1,
            @NotNull Func1<X1, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(property1.observe()),
                args -> f.call(((X1) args[0])));
    }

    public static <T, X1, X2> ComputedProperty<T> create(
            @NotNull ReadableProperty<? extends X1> property1,
            @NotNull ReadableProperty<? extends X2> property2,
            @NotNull Func2<X1, X2, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(property1.observe(), property2.observe()),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1])));
    }

    public static <T, X1, X2, X3> ComputedProperty<T> create(
            @NotNull ReadableProperty<? extends X1> property1,
            @NotNull ReadableProperty<? extends X2> property2,
            @NotNull ReadableProperty<? extends X3> property3,
            @NotNull Func3<X1, X2, X3, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(property1.observe(), property2.observe(), property3.observe()),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1]),
                        ((X3) args[2])));
    }

    public static <T, X1, X2, X3, X4> ComputedProperty<T> create(
            @NotNull ReadableProperty<? extends X1> property1,
            @NotNull ReadableProperty<? extends X2> property2,
            @NotNull ReadableProperty<? extends X3> property3,
            @NotNull ReadableProperty<? extends X4> property4,
            @NotNull Func4<X1, X2, X3, X4, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(property1.observe(), property2.observe(), property3.observe(), property4.observe()),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1]),
                        ((X3) args[2]),
                        ((X4) args[3])));
    }

    public static <T, X1, X2, X3, X4, X5> ComputedProperty<T> create(
            @NotNull ReadableProperty<? extends X1> property1,
            @NotNull ReadableProperty<? extends X2> property2,
            @NotNull ReadableProperty<? extends X3> property3,
            @NotNull ReadableProperty<? extends X4> property4,
            @NotNull ReadableProperty<? extends X5> property5,
            @NotNull Func5<X1, X2, X3, X4, X5, ? extends T> f) {
        return new ComputedProperty<>(
                Arrays.asList(property1.observe(), property2.observe(), property3.observe(), property4.observe(), property5.observe()),
                args -> f.call(
                        ((X1) args[0]),
                        ((X2) args[1]),
                        ((X3) args[2]),
                        ((X4) args[3]),
                        ((X5) args[4])));
    }

    /**
     * Safe to call more than once: after the first call the subscription is null and nothing
     * happens.
     */
    public void dispose() {
        if (this.subscription != null) {
            this.subscription.unsubscribe();
            this.subscription = null;
        }
    }
}
