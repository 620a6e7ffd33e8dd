package ma.bindings.validators;

import rx.Observable;

/**
 * Validation waits for the latest result of every validator, so each must emit at least once.
 */
public interface Validator<T> {
    /**
     * Validates the input data.
     *
     * @param observable Observable with the data.
     * @return Returns an Observable which values could be {@code null}, meaning that the value passed validation,
     * or an error message describing the error.
     */
    Observable<String> validate(Observable<T> observable);
}
