package ma.bindings.validators;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class Validators {

    /* Create validators */

    public static <T> Validator<T> predicate(@NotNull Func1<T, Boolean> test, @NotNull String errorText) {
        return new RelayValidator<>(test, errorText);
    }

    /* Validator types */

    /**
     * Returns a validator that always accept the value.
     */
    public static Validator<Object> always() {
        // The empty error text is never emitted, because the predicate always passes.
        return predicate(o -> true, "");
    }

    /**
     * Returns a validator that never accept the value.
     */
    public static Validator<Object> never(@NotNull String errorText) {
        return predicate(o -> false, errorText);
    }

    /**
     * Returns a validator that accepts a non-null object.
     */
    public static Validator<Object> notNull(@NotNull String errorText) {
        return predicate(o -> o != null, errorText);
    }

    /**
     * @see #notNull(String)
     */
    public static Validator<Object> notNull() {
        return notNull("Should have a value");
    }

    /**
     * Returns a validator that accepts objects equal to the specified one.
     */
    public static <T> Validator<T> equalTo(@NotNull T value, @NotNull String errorText) {
        return equalTo(Observable.just(value), errorText);
    }

    /**
     * @see #equalTo(Object, String)
     */
    public static <T> Validator<T> equalTo(@NotNull T value) {
        return equalTo(value, "Should be equal to " + value);
    }

    /**
     * Returns a validator that accepts objects equal to the specified one.
     */
    public static <T> Validator<T> equalTo(@NotNull Observable<T> value, @NotNull String errorText) {
        // Re-checks when either the checked value or the expected value changes, and emits nothing
        // until both have emitted. The expected value is the receiver of equals, so a null checked
        // value just fails.
        return v -> Observable.combineLatest(v, value, (a, b) -> b.equals(a) ? null : errorText);
    }

    /**
     * @see #equalTo(Observable, String)
     */
    public static <T> Validator<T> equalTo(@NotNull Observable<T> value) {
        return equalTo(value, "Incorrect value");
    }

    /**
     * Returns a validator that accepts a non-null, non-empty CharSequence.
     */
    public static Validator<CharSequence> required(@NotNull String errorText) {
        // A length of at least 1 rejects both null and an empty sequence.
        return minLength(1, errorText);
    }

    /**
     * @see #required(String)
     */
    public static Validator<CharSequence> required() {
        return required("The value is required");
    }

    /**
     * Returns a validator that accepts a non-null CharSequence with a certain minimum length.
     */
    public static Validator<CharSequence> minLength(int length, @NotNull String errorText) {
        // A null value fails, unlike with maxLength.
        return predicate(s -> s != null && s.length() >= length, errorText);
    }

    /**
     * @see #minLength(int, String)
     */
    public static Validator<CharSequence> minLength(int length) {
        return minLength(length, "Should have at least " + length + " characters");
    }

    /**
     * Returns a validator that accepts a null CharSequence or one with a certain maximum length.
     */
    public static Validator<CharSequence> maxLength(int length, @NotNull String errorText) {
        // A null value passes, so combine with required when a value must exist.
        return predicate(s -> s == null || s.length() <= length, errorText);
    }

    /**
     * @see #maxLength(int, String)
     */
    public static Validator<CharSequence> maxLength(int length) {
        return maxLength(length, "Should have at max " + length + " characters");
    }

    /**
     * Returns a validator that checks a string against a regular expression. Null strings are rejected.
     */
    public static Validator<String> regex(String pattern, String errorText) {
        // String.matches needs the whole string to match, not just a part of it; the pattern is
        // compiled again on every check.
        return predicate(s -> s != null && s.matches(pattern), errorText);
    }

    /**
     * Returns a validator that accepts e-mails.
     */
    public static Validator<String> email(@NotNull String errorText) {
        String pattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,63}";
        return regex(pattern, errorText);
    }

    /**
     * @see #email(String)
     */
    public static Validator<String> email() {
        return email("That's not a valid e-mail address");
    }

    /**
     * Returns a validator that takes values greater than or equals the specified value.
     */
    public static Validator<Integer> minValue(int value, String errorText) {
        // Inclusive bound: with value 18, 18 passes and 17 fails.
        return predicate(i -> i >= value, errorText);
    }
}
