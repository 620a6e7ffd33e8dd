package ma.bindings.commands;

import rx.Observable;

/**
 * A command object that can be executed and the availability of the command can be observed
 */
public interface Command {
    /**
     * Executes the command and notifies the caller when the command ends.
     *
     * @return a notification observable that completes when the command completes. Can return an error state.
     */
    Observable<?> execute();

    /**
     * Executes the command and notifies the caller when the command ends.
     *
     * @param parameter The parameter passed to the command
     * @return A notification observable that completes when the command completes. Can return an error state.
     */
    Observable<?> execute(Object parameter);

    /**
     * Returns an observable which we can use to determine if a command can be executed now or not.
     *
     * @return An observable of the ability to execute the command.
     */
    Observable<Boolean> canExecute();
}
