/*
 * Settings screen contract; it adds nothing to MvpView, which itself adds nothing to BaseView.
 */
package app.settings;

public interface SettingsView extends MvpView{
}
