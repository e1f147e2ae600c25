package app.route;

/**
 * Handed along with a route (tab, message) to the router (ChatNavigator.handleRoute).
 */
public interface RouteCallback {
}
