package api;

import app.api.ApiFactory;

/**
 * The app's api lookups (ApiFactory) under the name its callers use.
 */
public class AppHolder extends ApiFactory {
}
