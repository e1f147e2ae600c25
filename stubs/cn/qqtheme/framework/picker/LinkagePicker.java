// Stand-in for the AndroidPicker library (cn.qqtheme.framework, not served by Maven Central):
// a picker of two or three linked wheels fed by a Provider; subclasses make the wheels.
package cn.qqtheme.framework.picker;

import android.app.Activity;

import java.util.List;

public abstract class LinkagePicker<Fst, Snd, Trd> extends WheelPicker {
    protected Fst selectedFirstItem;
    protected Snd selectedSecondItem;
    protected Trd selectedThirdItem;
    protected int selectedFirstIndex = 0;
    protected int selectedSecondIndex = 0;
    protected int selectedThirdIndex = 0;
    @SuppressWarnings("rawtypes")
    protected Provider provider;
    protected float firstColumnWeight = 1.0f;
    protected float secondColumnWeight = 1.0f;
    protected float thirdColumnWeight = 1.0f;
    protected OnLinkageListener onLinkageListener;

    public LinkagePicker(Activity activity) {
        super(activity);
    }

    @SuppressWarnings("rawtypes")
    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    public void setOnLinkageListener(OnLinkageListener onLinkageListener) {
        this.onLinkageListener = onLinkageListener;
    }

    /** Selects the given items where the provider's lists hold an equal one. */
    @SuppressWarnings("unchecked")
    public void setSelectedItem(Fst firstItem, Snd secondItem, Trd thirdItem) {
        if (provider == null) {
            throw new IllegalArgumentException("please set data provider at first");
        }
        List<Fst> firsts = provider.initFirstData();
        int i = firsts.indexOf(firstItem);
        if (i >= 0) {
            selectedFirstIndex = i;
            selectedFirstItem = firsts.get(i);
        }
        List<Snd> seconds = provider.linkageSecondData(selectedFirstIndex);
        int j = seconds.indexOf(secondItem);
        if (j >= 0) {
            selectedSecondIndex = j;
            selectedSecondItem = seconds.get(j);
        }
        if (provider.isOnlyTwo()) {
            return;
        }
        List<Trd> thirds = provider.linkageThirdData(selectedFirstIndex, selectedSecondIndex);
        int k = thirds.indexOf(thirdItem);
        if (k >= 0) {
            selectedThirdIndex = k;
            selectedThirdItem = thirds.get(k);
        }
    }

    /**
     * This stub reports the items last set by setSelectedItem, or null for any that were never
     * set, because it builds no wheels that could move them; the library's LinkagePicker builds
     * its wheels in makeCenterView and tracks their selection.
     */
    @Override
    public void onSubmit() {
        if (onLinkageListener != null) {
            onLinkageListener.onPicked(selectedFirstItem, selectedSecondItem, selectedThirdItem);
        }
    }

    public interface OnLinkageListener {
        void onPicked(Object first, Object second, Object third);
    }

    public interface Provider<Fst, Snd, Trd> {
        boolean isOnlyTwo();

        List<Fst> initFirstData();

        List<Snd> linkageSecondData(int firstIndex);

        List<Trd> linkageThirdData(int firstIndex, int secondIndex);
    }
}
