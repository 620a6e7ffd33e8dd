/*
 * Shows the library end to end: a view model holds e-mail and password properties with
 * validations, an event fired on sign-up, and a command whose availability follows both
 * validations. main plays the view by binding its own fields both ways to the view model and
 * printing what it observes. After setting the fields from the arguments, it prints each
 * validation, reads canExecute once, and either runs the command or reports that it cannot.
 */
package ma.bindings.example;

import ma.bindings.Binder;
import ma.bindings.BindingType;
import ma.bindings.commands.RelayCommand;
import ma.bindings.events.Event;
import ma.bindings.properties.BackingProperty;
import ma.bindings.validators.Validation;
import ma.bindings.validators.Validators;
import ma.bindings.viewmodels.BaseViewModel;

import rx.Observable;

/**
 * The library's example, not a test: a sign-up form's view model, fed with an e-mail address and a
 * password from the command line, printing what it reports.
 */
public class SignUpExample {
    static class SignUpViewModel extends BaseViewModel {
        final BackingProperty<String> email = BackingProperty.create("");
        final BackingProperty<String> password = BackingProperty.create("");
        /**
         * Field initializers run in order, so email and password exist before their validations,
         * and both validations exist before the command that collects them.
         */
        final Validation<String> emailValidation =
                Validation.create(email, Validators.required(), Validators.email());
        final Validation<String> passwordValidation =
                Validation.create(password, Validators.required(), Validators.minLength(8));
        final Event<String> signedUp = Event.create();
        final RelayCommand submit =
                new RelayCommand(this::submit, Validation.collect(emailValidation, passwordValidation));

        private Observable<?> submit() {
            signedUp.fire(this, email.get());
            // An empty observable finishes the command at once with no result.
            return Observable.empty();
        }
    }

    public static void main(String[] args) {
        // Only the view model that created signedUp may fire it.
        Event.THROW_ON_NOT_AUTHORIZED_EXECUTION = true;
        SignUpViewModel viewModel = new SignUpViewModel();

        // The view's own text fields, bound both ways to the view model.
        BackingProperty<String> emailField = BackingProperty.create("");
        BackingProperty<String> passwordField = BackingProperty.create("");
        Binder binder = new Binder();
        binder.bind(emailField, viewModel.email, BindingType.TWO_WAY);
        binder.bind(passwordField, viewModel.password, BindingType.TWO_WAY);
        // The fire in submit happens inside SignUpViewModel, so the ownership check allows it.
        binder.bind(viewModel.signedUp, (sender, email) -> System.out.println("signed up: " + email));

        // A missing argument leaves its field empty, which required() rejects.
        emailField.set(args.length > 0 ? args[0] : "");
        passwordField.set(args.length > 1 ? args[1] : "");

        System.out.println("e-mail valid: " + viewModel.emailValidation.get()
                + " " + viewModel.emailValidation.getErrors());
        System.out.println("password valid: " + viewModel.passwordValidation.get()
                + " " + viewModel.passwordValidation.getErrors());
        // first() takes only the current combined errors, so this prints once rather than on every
        // later change.
        binder.bind(Validation.collectErrors(viewModel.emailValidation, viewModel.passwordValidation).first(),
                errors -> System.out.println("errors: " + errors));
        binder.bind(viewModel.submit.canExecute().first(), canSubmit -> {
            if (canSubmit) {
                viewModel.submit.execute().subscribe();
            } else {
                System.out.println("cannot submit");
            }
        });
        // Releases every subscription the binder holds, including the two-way bindings.
        binder.unbindAll();
    }
}
