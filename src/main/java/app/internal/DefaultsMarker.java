package app.internal;

/**
 * Marks the constructors that fill in default values: the int argument before it says which
 * arguments take their default.
 */
public final class DefaultsMarker {

    private DefaultsMarker() {
    }
}
