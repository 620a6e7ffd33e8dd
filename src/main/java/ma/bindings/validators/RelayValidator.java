/*
 * Turns a boolean predicate plus a fixed message into a Validator whose output has one result for
 * each input value.
 */
package ma.bindings.validators;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class RelayValidator<T> implements Validator<T> {
    private final Func1<T, Boolean> validate;
    private final String errorText;

    public RelayValidator(@NotNull Func1<T, Boolean> validate, @NotNull String errorText) {
        this.validate = validate;
        this.errorText = errorText;
    }

    @Override
    public Observable<String> validate(Observable<T> value) {
        // Passing values map to null, which Validation reads as "no error".
        return value.map(v -> validate.call(v) ? null : errorText);
    }
}
