package app.refresh.api;

/**
 * Views marked with this are never treated as scrollable content.
 */
public interface ScrollIgnoreMarker {
}
