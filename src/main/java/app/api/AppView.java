package app.api;

/**
 * The app router as the screens' hooks see it (app.gift.WebLoginActivityBase); ViewActions holds
 * the defaults.
 */
public interface AppView {

    void showMessage(String msg);
}
