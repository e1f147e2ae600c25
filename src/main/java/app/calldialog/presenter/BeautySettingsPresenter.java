/*
 * Keeps three beauty filter values (smoothness, lightening and redness) both in fields and in
 * SPManager preferences, and lets one slider edit whichever value is selected. The constructor
 * builds the key list first and then loads each value, falling back to 100, 100 and 50.
 * selectIndex records the chosen key and pushes its stored value to the view's slider.
 * applySetting saves the slider value under that key and reports all three values to the view.
 */
package app.calldialog.presenter;

import app.base.BaseController;
import app.base.view.BaseView;
import app.calldialog.view.BeautySettingsView;

import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

public class BeautySettingsPresenter extends BaseController {

    public BeautySettingsView view;
    public int lightening;
    public int smoothness;
    public int redness;
    public int selectedIndex = 0;
    /**
     * The list order fixes slider indices: 0 is smoothness, 1 is lightening and 2 is redness.
     */
    public List<String> settingKeys;

    public BeautySettingsPresenter(BeautySettingsView view) {
        this.view = view;
        settingKeys = new ArrayList<>();
        // Must run before anything reads settingKeys, because getSettingKey indexes this list.
        initSettingKeys();
        lightening = loadLightening();
        smoothness = loadSmoothness();
        redness = loadRedness();
    }

    public int loadRedness() {
        return SPManager.getInstance().getInt("redness", 50);
    }

    public final void initSettingKeys() {
        settingKeys.add("smoothness");
        settingKeys.add("lightening");
        settingKeys.add("redness");
    }

    public void setRedness(int value) {
        SPManager.getInstance().putInt("redness", value);
        redness = value;
    }

    public void setSmoothness(int value) {
        SPManager.getInstance().putInt("smoothness", value);
        smoothness = value;
    }

    public List<String> getSettingKeys() {
        return settingKeys;
    }

    /**
     * An index outside 0..2 makes ArrayList.get throw IndexOutOfBoundsException.
     */
    public String getSettingKey(int index) {
        return settingKeys.get(index);
    }

    public void setLightening(int value) {
        SPManager.getInstance().putInt("lightening", value);
        lightening = value;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public int loadSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Until selectIndex is called, this edits index 0 (smoothness). For example, with
     * selectedIndex 2 and value 70, setRedness stores 70 in preferences and in the field, and the
     * view then receives all three values.
     */
    public void applySetting(int value) {
        String settingKey = getSettingKey(selectedIndex);
        if ("smoothness".equals(settingKey)) {
            setSmoothness(value);
        } else if ("lightening".equals(settingKey)) {
            setLightening(value);
        } else if ("redness".equals(settingKey)) {
            setRedness(value);
        }
        view.onBeautyValuesChanged(lightening, smoothness, redness);
    }

    public void selectIndex(int i) {
        selectedIndex = i;
        String key = getSettingKey(i);
        // A key that matches none of the branches leaves the slider at 0.
        float progress = 0;
        if ("smoothness".equals(key)) {
            progress = smoothness;
        } else if ("lightening".equals(key)) {
            progress = lightening;
        } else if ("redness".equals(key)) {
            progress = redness;
        }
        view.setProgress(progress);
    }

    public int loadLightening() {
        return SPManager.getInstance().getInt("lightening", 100);
    }

}
