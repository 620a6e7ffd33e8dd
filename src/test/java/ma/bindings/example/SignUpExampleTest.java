/*
 * Drives the example view model directly, without a view: a short password blocks submission, and
 * a long enough one lets execute fire signedUp with the e-mail address.
 */
package ma.bindings.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ma.bindings.Binder;

import org.junit.Test;

public class SignUpExampleTest {
    @Test
    public void aViewModelOnTheLibraryRejectsThenSubmits() {
        SignUpExample.SignUpViewModel viewModel = new SignUpExample.SignUpViewModel();
        List<String> signedUp = new ArrayList<>();
        Binder binder = new Binder();
        binder.bind(viewModel.signedUp, (sender, email) -> signedUp.add(email));
        viewModel.email.set("me@example.com");
        viewModel.password.set("short");
        assertEquals(Collections.singletonList("Should have at least 8 characters"),
                viewModel.passwordValidation.getErrors());
        // toBlocking().first() takes the first value canExecute emits, here false because the
        // password is shorter than 8 characters.
        assertEquals(false, viewModel.submit.canExecute().toBlocking().first());

        viewModel.password.set("long enough");
        assertTrue(viewModel.submit.canExecute().toBlocking().first());
        // The handler was bound without a scheduler, so it records the e-mail during execute and
        // the list can be checked straight after.
        viewModel.submit.execute().subscribe();
        assertEquals(Collections.singletonList("me@example.com"), signedUp);
    }
}
