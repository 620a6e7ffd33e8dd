/*
 * Adapts a function into a Command: execute forwards an optional parameter to the function and
 * returns the observable it yields, and canExecute returns a fixed observable given at
 * construction. When none is given, that observable is Observable.just(true), so the command
 * always reports that it can run. The function runs as soon as execute is called, not when the
 * returned observable is subscribed.
 */
package ma.bindings.commands;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class RelayCommand implements Command {
    private final Func1<Object, Observable<?>> execute;
    private final Observable<Boolean> canExecute;

    /**
     * Commands built without an availability observable report true once and then complete.
     */
    public RelayCommand(@NotNull Func1<Object, Observable<?>> execute) {
        this(execute, Observable.just(true));
    }

    public RelayCommand(@NotNull Func1<Object, Observable<?>> execute, @NotNull Observable<Boolean> canExecute) {
        this.execute = execute;
        this.canExecute = canExecute;
    }

    public RelayCommand(@NotNull Func0<Observable<?>> execute) {
        this(execute, Observable.just(true));
    }

    /**
     * The parameterless function is wrapped so that any parameter passed to execute is ignored.
     */
    public RelayCommand(@NotNull Func0<Observable<?>> execute, @NotNull Observable<Boolean> canExecute) {
        this.execute = o -> execute.call();
        this.canExecute = canExecute;
    }

    @Override
    public Observable<?> execute() {
        return this.execute(null);
    }

    @Override
    public Observable<?> execute(Object sender) {
        Observable<?> observable = this.execute.call(sender);
        // A null result becomes an empty observable, so callers can always subscribe and receive
        // an immediate completion.
        return observable != null ? observable : Observable.empty();
    }

    @Override
    public Observable<Boolean> canExecute() {
        return this.canExecute;
    }
}
