/*
 * Empty base type for view models, with no state or behavior.
 */
package ma.bindings.viewmodels;

public class BaseViewModel {
}
