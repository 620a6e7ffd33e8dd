/*
 * Runs a set of validators over one value stream and exposes the result as a readable boolean
 * property plus an error list. The constructor feeds the deduplicated value into every validator
 * and combines their latest results. It writes validity and errors into two backing properties
 * only when they change. Static helpers merge several validations into one overall flag or one
 * flattened error stream. Call dispose to stop the combined subscription.
 */
package ma.bindings.validators;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ma.bindings.properties.BackingProperty;
import ma.bindings.properties.Property;
import ma.bindings.properties.ReadableProperty;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Subscription;

public class Validation<T> implements ReadableProperty<Boolean> {
    private final ReadableProperty<Boolean> valid;
    private final ReadableProperty<Collection<String>> errors;
    /**
     * Kept so dispose can end the combined validator subscription; it is null after dispose.
     */
    private Subscription subscription;

    @SafeVarargs
    private Validation(@NotNull Observable<? extends T> value, @NotNull Validator<? super T>... validators) {
        Property<Boolean> validProperty = BackingProperty.create(true);
        Property<Collection<String>> errorsProperty = BackingProperty.create(new ArrayList<>());

        // Deduplicating before fan-out means consecutive equal values do not rerun the validators
        // or re-emit their results.
        value = value.distinctUntilChanged();


        List<Observable<String>> results = new ArrayList<>();
        for (Validator<? super T> validator : validators) {
            // The raw cast lets a stream of a subtype of T reach validators declared over a
            // supertype of T.
            results.add(validator.validate((Observable) value));
        }

        // Emits only after every validator has produced a result; null results mean passed and are
        // left out. With no validators nothing is emitted, so valid stays true and errors keeps
        // its initial value, an empty list.
        subscription = Observable.combineLatest(results, args -> {
            List<String> errors = new ArrayList<>();
            for (Object arg : args) if (arg != null) errors.add((String) arg);

            return errors;
        }).subscribe(errorList -> {
            // Setting only on change avoids redundant notifications to observers. Errors compare
            // by list equality, so the same messages in the same order keep the old list.
            boolean isValid = errorList.size() == 0;
            if (validProperty.get() != isValid) validProperty.set(isValid);
            if (!errorList.equals(errorsProperty.get())) errorsProperty.set(errorList);
        });

        valid = validProperty;
        errors = errorsProperty;
    }

    @SafeVarargs
    public static <T> Validation<T> create(@NotNull Observable<? extends T> value, @NotNull Validator<? super T>... validators) {
        return new Validation<>(value, validators);
    }

    @SafeVarargs
    public static <T> Validation<T> create(@NotNull ReadableProperty<? extends T> property, @NotNull Validator<? super T>... validators) {
        return new Validation<>(property.observe(), validators);
    }

    public Collection<String> getErrors() {
        return errors.get();
    }

    public Observable<Collection<String>> observeErrors() {
        return errors.observe();
    }

    /**
     * After the first call the field is cleared, so later calls do nothing.
     */
    public void dispose() {
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * Emits false whenever any validation's latest value is not true, and true otherwise.
     */
    public static Observable<Boolean> collect(Validation<?>... validations) {
        List<Observable<Boolean>> valids = new ArrayList<>(validations.length);

        for (Validation<?> validation : validations) {
            valids.add(validation.observe());
        }

        return Observable.combineLatest(valids, (Object[] values) -> {
            for (Object value : values) if (!value.equals(true)) return false;
            return true;
        });
    }

    /**
     * Concatenates every validation's current error list, in argument order, into a new list on
     * each emission; for example, errors [a] and [b, c] give [a, b, c].
     */
    public static Observable<Collection<String>> collectErrors(Validation<?>... validations) {
        List<Observable<Collection<String>>> errors = new ArrayList<>(validations.length);

        for (Validation<?> validation : validations) {
            errors.add(validation.errors.observe());
        }

        return Observable.combineLatest(errors, values -> {
            Collection<String> collection = new ArrayList<>();
            for (Object value : values) {
                collection.addAll((Collection<String>) value);
            }

            return collection;
        });
    }

    @Override
    public Boolean get() {
        return valid.get();
    }

    @Override
    public Observable<Boolean> observe() {
        return valid.observe();
    }
}
