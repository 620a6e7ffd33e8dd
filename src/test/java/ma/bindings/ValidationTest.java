/*
 * Tests Validation, which runs one or more Validators over a property or observable and exposes
 * validity as a boolean stream together with the current list of error messages. It also checks
 * the stock Validators and their default texts. The collect and collectErrors helpers merge
 * several validations into one validity stream and one combined error list. A validation follows
 * its source until dispose(), after which it keeps its last result.
 */
package ma.bindings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import ma.bindings.properties.BackingProperty;
import ma.bindings.validators.Validation;
import ma.bindings.validators.Validator;
import ma.bindings.validators.Validators;

import org.junit.Test;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ValidationTest {
    /**
     * Validates one value given through Observable.just, which emits at once, so the errors are
     * ready when create returns.
     */
    private static <T> Collection<String> errorsOf(T value, Validator<? super T> validator) {
        return Validation.create(Observable.just(value), validator).getErrors();
    }

    @Test
    public void validatesAndReportsErrorsUntilDisposed() {
        BackingProperty<String> name = BackingProperty.create("");
        // For the empty start value only required fails, and for abcd only maxLength(3) fails.
        Validation<String> validation = Validation.create(name, Validators.required(), Validators.maxLength(3));
        List<Boolean> validity = new ArrayList<>();
        validation.observe().subscribe(validity::add);
        List<Collection<String>> errors = new ArrayList<>();
        validation.observeErrors().subscribe(errors::add);
        assertFalse(validation.get());
        assertEquals(Collections.singletonList("The value is required"), validation.getErrors());

        name.set("abcd");
        assertEquals(Collections.singletonList("Should have at max 3 characters"), validation.getErrors());
        name.set("abc");
        assertTrue(validation.get());
        assertEquals(Collections.emptyList(), validation.getErrors());
        // The first validity seen is false for the empty start value and the last is true after
        // abc; the list may hold entries in between, so only its ends are checked.
        assertEquals(false, validity.get(0));
        assertEquals(true, validity.get(validity.size() - 1));
        assertEquals(Collections.emptyList(), errors.get(errors.size() - 1));

        validation.dispose();
        // After dispose the empty value is not validated, so the result stays true from abc.
        name.set("");
        assertTrue(validation.get());
    }

    @Test
    public void validatorsAcceptAndRejectByTheirRules() {
        List<String> none = Collections.emptyList();
        assertEquals(none, errorsOf(5, Validators.predicate(i -> i > 3, "small")));
        assertEquals(Collections.singletonList("small"), errorsOf(2, Validators.predicate(i -> i > 3, "small")));
        assertEquals(none, errorsOf("x", Validators.always()));
        assertEquals(Collections.singletonList("no"), errorsOf("x", Validators.never("no")));
        assertEquals(none, errorsOf("x", Validators.equalTo("x")));
        assertEquals(Collections.singletonList("Should be equal to x"), errorsOf("y", Validators.equalTo("x")));
        // required rejects null, maxLength accepts it and regex rejects it, so null handling
        // differs from one validator to the next.
        assertEquals(Collections.singletonList("The value is required"), errorsOf(null, Validators.required()));
        assertEquals(Collections.singletonList("Should have at least 2 characters"), errorsOf("a", Validators.minLength(2)));
        assertEquals(none, errorsOf(null, Validators.maxLength(2)));
        assertEquals(Collections.singletonList("digits"), errorsOf("1a", Validators.regex("[0-9]+", "digits")));
        assertEquals(Collections.singletonList("digits"), errorsOf(null, Validators.regex("[0-9]+", "digits")));
        assertEquals(none, errorsOf("me@example.com", Validators.email()));
        // An address with no suffix after the domain, such as me@example, is rejected with the
        // default text.
        assertEquals(Collections.singletonList("That's not a valid e-mail address"), errorsOf("me@example", Validators.email()));
        // minValue is inclusive: 18 passes and 17 fails with the given text.
        assertEquals(none, errorsOf(18, Validators.minValue(18, "young")));
        assertEquals(Collections.singletonList("young"), errorsOf(17, Validators.minValue(18, "young")));
    }

    @Test
    public void equalToFollowsTheExpectedValue() {
        BehaviorSubject<String> expected = BehaviorSubject.create("a");
        BackingProperty<String> repeat = BackingProperty.create("a");
        // Given an observable, equalTo compares against its latest value and uses a different
        // default message from the form that takes a fixed value.
        Validation<String> validation = Validation.create(repeat, Validators.equalTo(expected));
        assertTrue(validation.get());
        expected.onNext("b");
        // Changing only the expected value triggers a new check, so the unchanged a now fails.
        assertEquals(Collections.singletonList("Incorrect value"), validation.getErrors());
    }

    @Test
    public void notNullWithItsDefaultText() {
        BackingProperty<String> name = BackingProperty.create(null);
        Validation<String> validation = Validation.create(name, Validators.notNull());
        assertFalse(validation.get());
        // notNull's default text differs from required's, although both reject null.
        assertEquals(Collections.singletonList("Should have a value"), validation.getErrors());
        name.set("x");
        assertTrue(validation.get());
    }

    @Test
    public void collectsValidityAndErrors() {
        BackingProperty<String> name = BackingProperty.create("");
        BackingProperty<String> mail = BackingProperty.create("me@example.com");
        Validation<String> first = Validation.create(name, Validators.required());
        Validation<String> second = Validation.create(mail, Validators.email());
        List<Boolean> valid = new ArrayList<>();
        // collect emits one validity for all the validations together: false while any of them
        // fails, true once both pass.
        Validation.collect(first, second).subscribe(valid::add);
        List<Collection<String>> errors = new ArrayList<>();
        Validation.collectErrors(first, second).subscribe(errors::add);

        // The list holds a single false before any change, and one true is added when name becomes
        // valid.
        assertEquals(Collections.singletonList(false), valid);
        name.set("n");
        assertEquals(Arrays.asList(false, true), valid);
        mail.set("x");
        name.set("");
        assertEquals(false, valid.get(valid.size() - 1));
        // Errors are concatenated in the order the validations were passed to collectErrors.
        assertEquals(Arrays.asList("The value is required", "That's not a valid e-mail address"),
                errors.get(errors.size() - 1));
    }

    @Test
    public void collectErrorsBeforeASourceEmitted() {
        BackingProperty<String> name = BackingProperty.create("");
        Validation<String> first = Validation.create(name, Validators.required(), Validators.maxLength(5));
        PublishSubject<String> mail = PublishSubject.create();
        Validation<String> second = Validation.create(mail, Validators.email());
        List<Collection<String>> errors = new ArrayList<>();
        // The error callback turns any onError into a test failure, so collectErrors must not fail
        // while one of its sources has not emitted.
        Validation.collectErrors(first, second).subscribe(errors::add, error -> { throw new AssertionError(error); });
        // A validation whose source has not emitted yet reports no errors, so the collected list
        // holds only first's error until mail emits.
        assertEquals(Collections.emptyList(), second.getErrors());
        assertEquals(Collections.singletonList("The value is required"), errors.get(errors.size() - 1));
        mail.onNext("x");
        assertEquals(Arrays.asList("The value is required", "That's not a valid e-mail address"),
                errors.get(errors.size() - 1));
    }
}
