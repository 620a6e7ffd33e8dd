package ma.bindings;

/**
 * The kinds of binding that Binder.bind(Property, Property, BindingType) tells apart.
 */
public enum BindingType {
    ONE_WAY,
    TWO_WAY
}
